import java.awt.TextField;

class InputField extends TextField implements Activatable {

     DiceRoller app;

     InputField(DiceRoller esp) {
          app = esp;
     }


     InputField(DiceRoller esp, int width) {
          super(width);
          app = esp;
     }


     @Override
     public void activate() {
          String command = getText();
          if (command.length() > 0)
               app.execute(command);
     }

}
