/*
 * Builds a pop-up menu of command items and routes a menu action back to the item that raised it.
 * Items are kept in a list as well as in the menu, so the action handler can find the source and
 * activate it.
 */
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContextMenu extends PopupMenu {

     DiceRoller app;
     Constants items;


     ContextMenu(DiceRoller app) {
          this.app = app;
          items = new Constants(app);
     }


     void addItem(ActionListener listener, String label, String command) {
          // A separator goes before every item except the first.
          if (items.size() > 0)
               addSeparator();
          CommandMenuItem item = new CommandMenuItem(app, label, command);
          items.add(item);
          add(item);
          item.addActionListener(listener);
     }


     void handleAction(ActionEvent event) {
          boolean done = false;
          int index = 1;
          // The list is read from index 1 through size inclusive, and the scan stops at the first
          // item matching the event source.
          while ((index <= items.size()) && (!done)) {
               if (event.getSource() == commandAt(index)) {
                    commandAt(index).activate();
                    done = true;
               }
               index++;
          }
     }


     Activatable commandAt(int index) {
          return ((Activatable) items.get(index));
     }

}
