import java.awt.TextField;

/**
 * A text field whose activation sends its current text to the application as a command; an empty
 * field sends nothing.
 */
class InputField extends TextField implements Activatable {

     DiceRoller app;

     InputField(DiceRoller app) {
          this.app = app;
     }


     InputField(DiceRoller app, int width) {
          super(width);
          this.app = app;
     }


     @Override
     public void activate() {
          String command = getText();
          if (command.length() > 0)
               app.execute(command);
     }

}
