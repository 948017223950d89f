/*
 * Opens a TCP connection to a host and port read from system properties and wraps it in UTF-8 line
 * reader and writer streams. connect feeds the socket to open, send writes one line while a writer
 * exists, and close tears everything down so later sends do nothing.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/** The joining side's connection to the other side of a network game: one text line per message. */
class Session {

    DiceRoller app;
    boolean networked;
    Socket socket = null;
    BufferedReader input = null;
    PrintWriter output = null;

    Session(DiceRoller app, boolean networked) {
        this.app = app;
        this.networked = networked;
    }

    static String address() {
        return System.getProperty("session.host", "127.0.0.1");
    }

    static int port() {
        // Integer.getInteger falls back to 4321 when the property is absent or not a number.
        return Integer.getInteger("session.port", 4321);
    }

    void connect() {
        try {
            open(new Socket(address(), port()));
        }
        catch (IOException ex) {
            // A failed connect leaves all three fields null, so send then drops its lines.
            close();
        }
    }

    void open(Socket peer) throws IOException {
        socket = peer;
        input = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
        // Autoflush is on, so each println goes out at once.
        output = new PrintWriter(new OutputStreamWriter(peer.getOutputStream(), "UTF-8"), true);
    }

    BufferedReader getInput() {
        return input;
    }

    PrintWriter getOutput() {
        return output;
    }

    /**
     * Synchronized with close, so a line is never written while the fields are being cleared.
     */
    synchronized void send(String line) {
        if (output != null) {
            output.println(line);
        }
    }

    synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        }
        catch (IOException ex) {
        }
        // Cleared even when closing the socket threw.
        socket = null;
        input = null;
        output = null;
    }
}
