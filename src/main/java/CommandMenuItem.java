/*
 * A menu item that holds a command string and passes it to the application's execute method when
 * activated.
 */
import java.awt.MenuItem;

class CommandMenuItem extends MenuItem implements Activatable {

     DiceRoller app;
     String command;

     CommandMenuItem(DiceRoller app, String aLabel, String aCommand) {
          super(aLabel);
          this.app = app;
          command = aCommand;
     }


     @Override
     public void activate() {
          app.execute(command);
     }

}
