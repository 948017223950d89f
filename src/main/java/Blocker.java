// A journal entry tied to a piece that can be taken back when no move justifies it any more.
interface Blocker {
    Piece getPiece();

    void release();
}
