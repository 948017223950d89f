/*
 * Collects a prompt and labelled buttons with their command strings. show turns them into a
 * RollWindow for a local or unspecified seat when a frame exists, and reads the seat's answer word
 * either way.
 */
import java.util.ArrayList;

// A button chooser shown to one seat; the answer goes through the engine's readWord, so it is recorded and sent.
class Dialog {

    DiceRoller app;
    GamePanel who;
    String prompt = "";
    ArrayList<String> labels = new ArrayList<String>();
    ArrayList<String> commands = new ArrayList<String>();
    boolean skip = false;
    String choice = null;

    Dialog(DiceRoller app, GamePanel who) {
        this.app = app;
        this.who = who;
    }

    void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    void addButton(String label, String command) {
        labels.add(label);
        commands.add(command);
    }

    void allowSkip() {
        skip = true;
    }

    String show() {
        RollWindow window = null;
        if (app.getFrame() != null && (who == null || who.isLocal()))
            window = new RollWindow(app);
        if (window != null) {
            window.setPrompt(prompt);
            for (int i = 0; i < labels.size(); i++)
                window.addButton(labels.get(i), commands.get(i));
            if (skip)
                window.allowSkip();
            app.showRollDialog(window);
        }
        choice = app.readWord(who);
        return choice;
    }

    String getChoice() {
        // Shows the dialog only while no answer is stored, so later calls return the first answer.
        if (choice == null)
            show();
        return choice;
    }
}
