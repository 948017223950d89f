/*
 * Shows a labelled drop-down in a control panel and, when the user picks an entry, chooses the
 * matching ability in the battle panel's ability deck and refreshes the application. The label
 * text is computed once when the class loads. The constructor lays the panel out as a grid, adds
 * the label and the drop-down, and places the panel where the application asks. Adding the
 * drop-down also registers this panel as its item listener, which is how selections reach the
 * handler.
 */
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

class ChoicePanel extends ControlPanel {

     Choice choice;
     BattlePanel controller;
     private static final String label;


     static {
          char[] nom = "".toCharArray();
          char[] tromboNom = new char[nom.length];
          for (int i = 0; i < nom.length; i++) {
               // Each character is XORed with one of seven key values, picked by its position
               // modulo 7, so the key repeats every seven characters.
               switch (i % 7) {
                    case 0:
                         tromboNom[i] = (char) (99 ^ nom[i]);
                         break;
                    case 1:
                         tromboNom[i] = (char) (40 ^ nom[i]);
                         break;
                    case 2:
                         tromboNom[i] = (char) (70 ^ nom[i]);
                         break;
                    case 3:
                         tromboNom[i] = (char) (71 ^ nom[i]);
                         break;
                    case 4:
                         tromboNom[i] = (char) (82 ^ nom[i]);
                         break;
                    case 5:
                         tromboNom[i] = (char) (46 ^ nom[i]);
                         break;
                    case 6:
                         tromboNom[i] = (char) (1 ^ nom[i]);
               }
          }
          label = ((new String(tromboNom)).intern());
     }


     ChoicePanel(DiceRoller app, GamePanel conductor) {
          super(app);
          // The conductor passed in must be a BattlePanel, or this cast throws ClassCastException;
          // the selection handler relies on it for the ability deck.
          controller = ((BattlePanel) conductor);
          setLayout(new GridLayout(2, columnCount));
          addLabel(label);
          choice = new Choice();
          attachChoice(choice);
          setLocation(app.getPanelLocation());
     }


     void addItem(String aLabel) {
          choice.add(aLabel);
     }


     /**
      * Registers the drop-down in the shared controls list, adds it to the panel, listens for its
      * selections and makes the panel 30 pixels taller; the grid gains a row only when rowCount is
      * already above zero.
      */
     void attachChoice(Choice aChoice) {
          controls.add(aChoice);
          add(aChoice);
          aChoice.addItemListener(this);
          setSize(getWidth(), (getHeight() + 30));
          if (rowCount > 0)
               setLayout(new GridLayout(++rowCount, columnCount));
     }


     @Override
     public synchronized void itemStateChanged(ItemEvent event) {
          // Events from any other item source are ignored, so only this panel's own drop-down
          // drives ability selection.
          if (event.getSource() == choice) {
               controller.getAbilityDeck().find(((Choice) (event.getItemSelectable())).getSelectedItem()).choose();
               app.refresh();
          }
     }

}
