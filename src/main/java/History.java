// A 1-based list of text lines.
class History extends Constants {

    History(DiceRoller app) {
        super(app);
    }

    History(DiceRoller app, String text) {
        super(app);
        add(text);
    }

    String textAt(int index) {
        return (String) get(index);
    }
}
