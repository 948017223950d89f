import java.util.ArrayList;

// The lines of a side's status row.
class StatusBar {
    Game game;
    ArrayList<String> lines = new ArrayList<String>();

    StatusBar(Game game) {
        this.game = game;
    }

    void addLine(String line) {
        lines.add(line);
    }
}
