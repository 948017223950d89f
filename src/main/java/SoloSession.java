import java.io.IOException;
import java.net.ServerSocket;

/** The hosting side's connection: waits for the joining side, then reads its lines on a Worker of its own. */
class SoloSession extends Session {

    ServerSocket server = null;
    Worker reader = null;

    SoloSession(DiceRoller app) {
        super(app, true);
    }

    @Override
    void connect() {
        try {
            server = new ServerSocket(port());
            open(server.accept());
        }
        catch (IOException ex) {
            close();
        }
    }

    void listen() {
        reader = new Worker(app);
        reader.start();
    }

    @Override
    synchronized void close() {
        super.close();
        try {
            if (server != null) {
                server.close();
            }
        }
        catch (IOException ex) {
        }
        server = null;
        if (reader != null && reader != Thread.currentThread()) {
            reader.interrupt();
        }
    }
}
