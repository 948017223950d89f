/*
 * Reads the file line by line into the app's pending rolls for replay. The reader is closed even
 * when a read fails. An IO error simply ends loading and keeps the lines already queued.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** A game record or transcript file; load() reads a record back for replay. */
class SaveFile extends java.io.File {

    DiceRoller app;

    SaveFile(DiceRoller app, String directory, String name) {
        super(directory, name);
        this.app = app;
    }

    void load() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(this));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    app.getPendingRolls().add(line);
                }
            }
            finally {
                reader.close();
            }
        }
        catch (IOException ex) {
        }
    }
}
