/** A capital piece of the map. */
class Capital extends Piece {
	Capital(Game game, DrawBoard drawBoard, String name, int col, int row) {
		super(game, drawBoard, name, col, row);
	}
}
