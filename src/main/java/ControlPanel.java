import java.awt.Label;

// A small window of controls placed beside the main window; subclasses add their controls and handle the item events.
abstract class ControlPanel extends java.awt.Frame implements java.awt.event.ItemListener {

    DiceRoller app;
    Constants controls;
    int rowCount = 0;
    int columnCount = 1;

    ControlPanel(DiceRoller app) {
        this.app = app;
        controls = new Constants(app);
        setSize(200, 30);
    }

    void addLabel(String text) {
        Label caption = new Label(text);
        controls.add(caption);
        add(caption);
        rowCount++;
        setSize(getWidth(), getHeight() + 30);
    }
}
