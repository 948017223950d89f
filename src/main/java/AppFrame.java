/*
 * An AWT frame titled by the app's displayTitle(false); actionPerformed hands any event whose
 * source is Activatable to its activate and ignores the rest. The layout methods only invalidate,
 * so refreshContents must follow to lay out and repaint.
 */
import java.awt.event.ActionEvent;

// The main window; the input line's Enter runs its command.
class AppFrame extends java.awt.Frame implements java.awt.event.ActionListener {

    DiceRoller app;

    AppFrame(DiceRoller app) {
        super(app.displayTitle(false));
        this.app = app;
    }

    void clearContents() {
        removeAll();
    }

    void useWideLayout() {
        invalidate();
    }

    void useCompactLayout() {
        invalidate();
    }

    void refreshContents() {
        validate();
        repaint();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof Activatable)
            ((Activatable) event.getSource()).activate();
    }
}
