// The second text sink: keeps the text written to it.
class OutputPanel {

    DiceRoller app;
    StringBuilder text = new StringBuilder();

    OutputPanel(DiceRoller app) {
        this.app = app;
    }

    void appendText(String s) {
        text.append(s);
    }

    void appendLine(String s) {
        text.append(s).append('\n');
    }

    void appendPair(String key, String value) {
        appendLine(key + " " + value);
    }
}
