// A step of the whole moving stack, recorded without a card of its own; undo takes the stack back.
class PieceEffect extends Slot {
    CardStack cards;
    Piece[] holders;

    PieceEffect(Game game, CardGameBoard board, Piece from, Piece to) {
        super(game, board, null, from, to);
        if (board.source != null && board.source.getQueue() != null)
            cards = board.source.getQueue().copy();
        else
            cards = new CardStack(game);
        holders = new Piece[cards.size()];
        for (int i = 1; i <= cards.size(); i++)
            holders[i - 1] = cards.getEntry(i).holder;
        if (cards.size() > 0)
            card = cards.getEntry(1);
    }

    void restore() {
        for (int i = 1; i <= cards.size(); i++)
            putBack(cards.getEntry(i), holders[i - 1]);
    }
}
