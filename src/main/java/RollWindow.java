/*
 * Builds a dialog with a prompt label on top, answer buttons in the middle and a typed-answer
 * field at the bottom. Each button sends its command to app.setLastInput, and Enter in the field
 * sends the typed text the same way. Labels and commands are kept in matching lists, so buildMenu
 * can offer the same answers as menu items. Closing the window closes the app's second or third
 * dialog when it is one of them, and otherwise sends an empty answer.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

// The prompt window: a prompt line, one button per answer and a field for a typed answer; each answer goes to setLastInput.
class RollWindow extends java.awt.Dialog {

    DiceRoller app;
    Label promptLabel = new Label();
    Panel buttons = new Panel(new FlowLayout());
    TextField input = new TextField(20);
    ArrayList<String> labels = new ArrayList<String>();
    ArrayList<String> commands = new ArrayList<String>();
    boolean skip = false;
    /**
     * This is the caret position wanted in the input field. focusInput clamps it to the text
     * length, so 10 on a 4-letter text puts the caret at 4.
     */
    int caretPosition = 0;

    RollWindow(DiceRoller app) {
        this(app, app.getFrame(), app.getRollDialogPos());
    }

    RollWindow(DiceRoller app, AppFrame frame, Point position) {
        super(frame);
        this.app = app;
        setLayout(new BorderLayout());
        add(promptLabel, BorderLayout.NORTH);
        add(buttons, BorderLayout.CENTER);
        add(input, BorderLayout.SOUTH);
        input.addActionListener(e -> answerTyped());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                close();
            }
        });
        setLocation(position);
        pack();
    }

    void setPrompt(String prompt) {
        promptLabel.setText(prompt);
        pack();
    }

    void addButton(String label, String command) {
        labels.add(label);
        commands.add(command);
        Button button = new Button(label);
        button.addActionListener(e -> app.setLastInput(command));
        buttons.add(button);
        pack();
    }

    void allowSkip() {
        skip = true;
    }

    void setCaretPosition(int caretPosition) {
        this.caretPosition = caretPosition;
    }

    void focusInput() {
        input.requestFocus();
        input.setCaretPosition(Math.min(caretPosition, input.getText().length()));
    }

    void answerTyped() {
        String text = input.getText();
        // Empty text is sent only after allowSkip; otherwise Enter on an empty field does nothing.
        // The field is cleared before the answer goes out.
        if (text.length() > 0 || skip) {
            input.setText("");
            app.setLastInput(text);
        }
    }

    ContextMenu buildMenu() {
        ContextMenu menu = new ContextMenu(app);
        for (int i = 0; i < labels.size(); i++)
            menu.addItem(e -> menu.handleAction(e), labels.get(i), commands.get(i));
        return menu;
    }

    void close() {
        if (this == app.getSecondDialog())
            app.closeSecondDialog();
        else if (this == app.getThirdDialog())
            app.closeThirdDialog();
        else
            app.setLastInput("");
    }
}
