import java.awt.MenuItem;

class CommandMenuItem extends MenuItem implements Activatable {

     DiceRoller app;
     String command;

     CommandMenuItem(DiceRoller esp, String aLabel, String aCommand) {
          super(aLabel);
          app = esp;
          command = aCommand;
     }


     @Override
     public void activate() {
          app.execute(command);
     }

}
