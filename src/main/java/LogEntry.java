// A save point: the length of the game record at that moment and its label.
class LogEntry implements Describable {

    int count;
    String text;

    LogEntry(int count, String text) {
        this.count = count;
        this.text = text;
    }

    int getCount() {
        return count;
    }

    String getText() {
        return text;
    }

    public String describe() {
        return text;
    }
}
