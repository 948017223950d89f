/*
 * Runs a hosting and a joining game in one JVM over a local socket, checking that answers, die
 * rolls and words read on one side arrive unchanged on the other. The host accepts on its own
 * thread, and the test polls until its server socket exists before the client connects. Closing
 * the host session must end the client's Worker, clear its input, and leave a later connect with
 * no streams.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class NetworkTest {
    /**
     * Binding port 0 lets the system pick a free port; it is closed at once, and its number is
     * published as the session.port system property.
     */
    static void usePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("session.port", "" + s.getLocalPort());
        }
    }

    @Test
    void hostAndJoinPassAnswersAndRollsThenClosingEndsThePeer() throws Exception {
        usePort();
        Game host = Answers.newGame("x");
        Game client = Answers.newGame("x");
        // as run()'s host branch: the host waits in connect() until the client joins, then listen()
        host.hosting = true;
        SoloSession hostSession = new SoloSession(host);
        host.session = hostSession;
        Thread accepting = new Thread(hostSession::connect);
        accepting.start();
        // Waits until the host's server socket is set so the client's connect has something to
        // reach.
        while (hostSession.server == null) {
            Thread.sleep(20);
        }
        // as run()'s join branch: connect, then the client's Worker
        client.joined = true;
        client.session = new Session(client, false);
        client.session.connect();
        accepting.join(5000);
        assertNotNull(hostSession.getInput());
        hostSession.listen();
        client.receiver = new Worker(client);
        client.receiver.start();
        // Seat 1 stays local on the host and seat 2 on the client, so each read below is answered
        // on one side and received by the other.
        host.seatAt(2).setLocal(false);
        client.seatAt(1).setLocal(false);

        String answer = host.readInput(host.seatAt(1));
        int roll = host.rollDie(1000000);
        assertEquals(answer, client.readInput(client.seatAt(1)));
        assertEquals(roll, client.rollDie(1000000));
        String back = client.readWord(client.seatAt(2));
        assertEquals(back, host.readWord(host.seatAt(2)));

        hostSession.close();
        client.receiver.join(5000);
        assertFalse(client.receiver.isAlive());
        assertNull(client.session.getInput());

        // With the host gone, a new client session connects with neither input nor output.
        Session again = new Session(client, false);
        again.connect();
        assertNull(again.getInput());
        assertNull(again.getOutput());
    }
}
