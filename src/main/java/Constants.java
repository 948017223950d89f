/*
 * Holds items in a 1-based list and tracks two selection lists beside it: taken removes items from
 * the candidates, and chosen records what the current choice picked. pick repeatedly offers the
 * remaining candidates as numbered buttons, reads an answer through the app's readWord and moves
 * the picked item into both lists. Items stay taken across calls until resetSelection or remove
 * drops them.
 */
import java.util.ArrayList;

// The general 1-based list, with a chooser that asks a seat through the engine's prompts.
class Constants {

    static int flag = 0;
    static int guard = 0;

    DiceRoller app;
    ArrayList<Object> items = new ArrayList<Object>();
    ArrayList<Object> taken = new ArrayList<Object>();
    ArrayList<Object> chosen = new ArrayList<Object>();

    Constants(DiceRoller app) {
        this.app = app;
    }

    int size() {
        return items.size();
    }

    Object get(int index) {
        return items.get(index - 1);
    }

    void add(Object item) {
        items.add(item);
    }

    void remove(int index) {
        Object item = items.remove(index - 1);
        taken.remove(item);
        chosen.remove(item);
    }

    /**
     * Indices count from 1; the two items trade places while taken and chosen are untouched.
     */
    void swap(int i, int j) {
        Object item = items.get(i - 1);
        items.set(i - 1, items.get(j - 1));
        items.set(j - 1, item);
    }

    void resetSelection() {
        taken.clear();
        chosen.clear();
    }

    void markTaken(int index) {
        taken.add(get(index));
    }

    int candidateCount() {
        return candidates().size();
    }

    ArrayList<Object> candidates() {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object item : items)
            if (!taken.contains(item))
                list.add(item);
        return list;
    }

    void chooseIndex(int index) {
        // The index counts among the candidates, not the whole list; the item also becomes taken
        // and replaces the whole chosen list.
        Object item = candidates().get(index - 1);
        taken.add(item);
        chosen.clear();
        chosen.add(item);
    }

    void chooseItem(int count, String prompt, GamePanel who, boolean required) {
        chosen.clear();
        // Passes true for required whatever the caller gave, so an answer off the buttons repeats
        // the question unless the app reports a stop.
        pick(count, prompt, who, true);
    }

    void chooseItems(int count, String prompt, GamePanel who, boolean required) {
        chosen.clear();
        pick(count, prompt, who, required);
    }

    void pick(int count, String prompt, GamePanel who, boolean required) {
        while (chosen.size() < count && candidates().size() > 0) {
            ArrayList<Object> list = candidates();
            RollWindow window = null;
            // A window is shown only for a local or unspecified seat when a frame exists, but the
            // answer is read through readWord either way.
            if (app.getFrame() != null && (who == null || who.isLocal()))
                window = new RollWindow(app);
            if (window != null) {
                window.setPrompt(prompt);
                for (int i = 1; i <= list.size(); i++)
                    window.addButton(labelOf(list.get(i - 1)), "" + i);
                if (!required)
                    window.allowSkip();
                app.showRollDialog(window);
            }
            int index = app.parseAnswer(app.readWord(who).trim());
            if (index >= 1 && index <= list.size()) {
                taken.add(list.get(index - 1));
                chosen.add(list.get(index - 1));
            } else if (!required || app.isStopRequested())
                return;
        }
    }

    static String labelOf(Object item) {
        if (item instanceof Describable)
            return ((Describable) item).describe();
        if (item instanceof GamePanel)
            return ((GamePanel) item).getLabel();
        // String.valueOf gives "null" for a null item.
        return String.valueOf(item);
    }

    Object chosenItem() {
        if (chosen.isEmpty())
            return null;
        return chosen.get(chosen.size() - 1);
    }

    int countChosen() {
        return chosen.size();
    }

    Object firstChosen() {
        if (chosen.isEmpty())
            return null;
        return chosen.get(0);
    }
}
