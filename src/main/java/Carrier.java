/** A map piece that carries another piece (its cargo). */
class Carrier extends Piece {
	Piece cargo;

	Carrier(Game game, DrawBoard drawBoard, String name, int col, int row, Piece cargo) {
		super(game, drawBoard, name, col, row);
		this.cargo = cargo;
	}

	Piece getCargo() {return cargo;}
}
