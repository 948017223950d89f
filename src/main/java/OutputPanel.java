// The second text sink: keeps the text written to it.
class OutputPanel {

    DiceRoller app;
    StringBuilder text = new StringBuilder();

    OutputPanel(DiceRoller app) {
        this.app = app;
    }

    void appendText(String part) {
        text.append(part);
    }

    void appendLine(String line) {
        text.append(line).append('\n');
    }

    void appendPair(String key, String value) {
        appendLine(key + " " + value);
    }
}
