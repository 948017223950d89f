/** The losses carried over in a move, which feed the other side's points. */
class Resources {
    Game game;
    int counters = 0;
    int discount = 0;
    boolean locked = false;

    Resources(Game game) {
        this.game = game;
    }

    Fortress getAiPlayer() {
        return game.getAiPlayer();
    }

    int getDiscount() {
        return discount;
    }

    void addCounters(int n) {
        if (!locked)
            counters += n;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }
}
