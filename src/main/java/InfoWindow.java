/*
 * Shows a History's lines read-only in a scrolling area, reusing the prompt window without its
 * buttons and input field. It reopens in the second window slot.
 */
import java.awt.BorderLayout;
import java.awt.TextArea;

// An information window showing the lines of a History, in the second window slot.
class InfoWindow extends RollWindow {

    TextArea area;

    InfoWindow(DiceRoller app, History history) {
        super(app, app.getFrame(), app.getSecondDialogPos());
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= history.size(); i++)
            text.append(history.textAt(i)).append('\n');
        // The area is one row taller than the line count, capped at 20 rows; for example, 5 lines
        // give 6 rows.
        area = new TextArea(text.toString(), Math.min(history.size() + 1, 20), 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
        area.setEditable(false);
        remove(buttons);
        remove(input);
        add(area, BorderLayout.CENTER);
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible)
            setLocation(app.getSecondDialogPos());
        super.setVisible(visible);
    }
}
