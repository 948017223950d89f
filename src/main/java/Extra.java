// A journal side record of a piece's state that an undo puts back.
abstract class Extra {
    Game game;
    Piece piece;

    Extra(Game game, Piece piece) {
        this.game = game;
        this.piece = piece;
    }

    Piece getPiece() {
        return piece;
    }

    abstract void release();
}
