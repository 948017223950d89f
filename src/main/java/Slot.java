/*
 * Records a card, its old holder, and the path of pieces it moved along, from the start piece to
 * the current one. includes and holds ignore a slot once it is spent. resolve runs once: it marks
 * the slot spent, puts the card back, drops the slot from the board's list and lets the board
 * revert what is no longer referenced.
 */
import java.util.ArrayList;

// One move record of the journal (CardGameBoard): a card taken along a path of pieces, undoable until ready.
class Slot {
    Game game;
    CardGameBoard board;
    Card2 card;
    Piece holder;
    ArrayList<Piece> path = new ArrayList<Piece>();
    boolean ready;
    boolean spent;
    boolean flagged;
    boolean blocked;
    boolean queued;

    Slot(Game game, CardGameBoard board, Card2 card, Piece from, Piece to) {
        this(game, board, card, from);
        path.add(to);
    }

    Slot(Game game, CardGameBoard board, Card2 card, Piece from) {
        this.game = game;
        this.board = board;
        this.card = card;
        if (card != null)
            this.holder = card.holder;
        path.add(from);
    }

    Card2 getCard() {
        return card;
    }

    Piece getPieceAt(int i) {
        // Positions are 1-based, and anything below 1 reads as 1, so getPieceAt(0) gives the start
        // piece.
        return path.get(Math.max(i, 1) - 1);
    }

    int getIndex() {
        return path.size();
    }

    Piece getPiece() {
        return path.get(path.size() - 1);
    }

    void setPiece(Piece piece) {
        path.add(piece);
    }

    boolean includes(Piece piece) {
        return !spent && piece != null && path.contains(piece);
    }

    boolean holds(Piece piece) {
        Piece from = getPieceAt(1);
        // A piece is held when it is the start piece, or the cargo of a Carrier that is the start
        // piece.
        return !spent && piece != null && (from == piece || (from instanceof Carrier && ((Carrier) from).getCargo() == piece));
    }

    boolean hasKeyword(Object flag) {
        // The flag matches a path piece by identity or matches that piece's region; a null flag
        // never matches.
        for (Piece piece : path)
            if (flag != null && (piece == flag || piece.getRegion() == flag))
                return true;
        return false;
    }

    boolean hasSelectable() {
        return getSelectable() != null;
    }

    SelectableTerritory getSelectable() {
        for (Piece piece : path)
            if (piece instanceof SelectableTerritory)
                return (SelectableTerritory) piece;
        return null;
    }

    boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    boolean isSpent() {
        return spent;
    }

    void reset() {
        blocked = card.isDestroyed();
        queued = card.isExhausted();
    }

    boolean isBlocked() {
        return blocked;
    }

    boolean isQueued() {
        return queued;
    }

    boolean isActive() {
        return card.isActive();
    }

    void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    boolean isFlagged() {
        return flagged;
    }

    String getMessage() {
        return card.getName() + " " + getPiece().getName() + " > " + getPieceAt(1).getName();
    }

    void resolve() {
        if (spent)
            return;
        spent = true;
        restore();
        ManaPool slots = board.getSlots();
        // The list is walked backwards, so removing an entry does not shift the ones still to be
        // checked.
        for (int i = slots.size(); i >= 1; i--)
            if (slots.get(i) == this)
                slots.remove(i);
        board.revertUnreferenced();
    }

    void restore() {
        putBack(card, holder);
    }

    void putBack(Card2 moved, Piece heldBy) {
        Piece from = getPieceAt(1);
        // The card is moved only if the start piece does not already hold it, so a card that is
        // already back is not moved twice. Its holder is restored either way.
        if (from.getAttachments().positionOf(moved) == 0)
            moved.moveTo(from);
        moved.setHolder(heldBy);
    }
}
