// The state of one mana colour on a piece: fresh, drained, locked or reserved.
class ManaSlot {
    Game game;
    Piece piece;
    char color;
    /**
     * All four flags start false and are set independently; reset clears all four together.
     */
    boolean fresh;
    boolean drained;
    boolean locked;
    boolean reserved;

    ManaSlot(Game game, Piece piece, char color) {
        this.game = game;
        this.piece = piece;
        this.color = color;
    }

    char getColor() {
        return color;
    }

    boolean isFresh() {
        return fresh;
    }

    boolean isDrained() {
        return drained;
    }

    boolean isLocked() {
        return locked;
    }

    boolean isReserved() {
        return reserved;
    }

    void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    void setDrained(boolean drained) {
        this.drained = drained;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    boolean hasSlotFlag(char where) {
        // The letters 'f', 'd' and 'l' pick fresh, drained and locked. Any other letter, not only
        // 'r', reads reserved; for example, hasSlotFlag('x') returns the reserved flag.
        if (where == 'f')
            return fresh;
        if (where == 'd')
            return drained;
        if (where == 'l')
            return locked;
        return reserved;
    }

    void reset() {
        fresh = false;
        drained = false;
        locked = false;
        reserved = false;
    }
}
