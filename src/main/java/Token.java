// A token piece placed on the map (Piece.showDetails prints no control line for it).
class Token extends Piece {
    Token(Game game, DrawBoard drawBoard, String name, int col, int row) {
        super(game, drawBoard, name, col, row);
    }
}
