// One step between two pieces: its cost and whether it ends the move.
class MoveResult {
    Piece from;
    Piece to;
    int cost;
    boolean ends;

    MoveResult(Piece from, Piece to, int cost, boolean ends) {
        this.from = from;
        this.to = to;
        this.cost = cost;
        this.ends = ends;
    }

    boolean endsMove() {
        return ends;
    }
}
