// A seat of the game: where its answers come from, its turn order and its time.
class GamePanel {

    Game game;
    Queue queue = new Queue();
    boolean local = true;
    /**
     * A value below zero means the order is not yet set; getOrder then works it out from the
     * seat's position.
     */
    int order = -1;
    int expected = 0;
    int readCount = 0;
    int elapsed = 0;
    String name = "";

    GamePanel(Game game) {
        this.game = game;
    }

    boolean isLocal() {
        return local;
    }

    void setLocal(boolean local) {
        this.local = local;
    }

    boolean isLive() {
        // The seat is live once it has read at least as many lines as it expects. With both counts
        // at their start value of zero, it is live at once.
        return readCount >= expected;
    }

    Queue getQueue() {
        return queue;
    }

    int getExpected() {
        return expected;
    }

    void setExpected(int expected) {
        this.expected = expected;
    }

    int getReadCount() {
        return readCount;
    }

    void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    int getId() {
        Constants seats = game.getSeats();
        // Seats are compared by identity, counting from 1. A seat not in the list, or a game with
        // no seat list, gives 0.
        for (int i = 1; seats != null && i <= seats.size(); i++)
            if (seats.get(i) == this)
                return i;
        return 0;
    }

    int getOrder() {
        // Worked example: a seat at position 3 keeps order 2. A seat that is not found gets -1, so
        // order stays below zero and is looked up again on the next call.
        if (order < 0)
            order = getId() - 1;
        return order;
    }

    void setOrder(int order) {
        this.order = order;
    }

    public String getLabel() {
        return name;
    }

    String getHeader() {
        return getLabel() + "\n";
    }

    void addElapsed(int ms) {
        elapsed += ms;
    }

    void stop() {
        game.finish(this);
    }

    String askChoice(String question) {
        RollWindow window = null;
        // A prompt window opens only when there is a frame and the seat is local. In every case
        // the answer comes from game.readInput, trimmed.
        if (game.getFrame() != null && isLocal())
            window = new RollWindow(game);
        if (window != null) {
            window.setPrompt(question);
            // allowSkip lets an empty typed answer through, so the player can skip the question.
            window.allowSkip();
            game.showRollDialog(window);
        }
        return game.readInput(this).trim();
    }
}
