// The cards a move sent from a piece to their owner's recycler (Piece.collectFrom); release puts them back.
class Action implements Blocker {
    Game game;
    Piece piece;
    CardStack cardStack;

    Action(Game game, Piece piece) {
        this.game = game;
        this.piece = piece;
        this.cardStack = new CardStack(game);
    }

    CardStack getCardStack() {
        return cardStack;
    }

    public Piece getPiece() {
        return piece;
    }

    public void release() {
        for (int i = 1; i <= cardStack.size(); i++)
            cardStack.getEntry(i).moveTo(piece);
        cardStack.clear();
    }
}
