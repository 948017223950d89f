/** A named area of the map; its pieces are the board pieces whose region it is. */
class Region {
	Game game;
	String name;
	BattlePanel owner;
	boolean linkedSpecial = false;
	boolean revealed = false;
	boolean highlighted = false;

	Region(Game game, String name, BattlePanel owner) {
		this.game = game;
		this.name = name;
		this.owner = owner;
	}

	String getName() {return name;}
	BattlePanel getOwner() {return owner;}
	void setOwner(BattlePanel side) {owner = side;}
	boolean isLinkedSpecial() {return linkedSpecial;}
	boolean isRevealed() {return revealed;}
	void setRevealed(boolean b) {revealed = b;}
	void setHighlighted(boolean b) {highlighted = b;}

	int pieceCount() {
		int n = 0;
		DrawBoard board = game.getBoard();
		for (int i = 1; i <= board.size(); i++)
			if (board.pieceAt(i).getRegion() == this) n++;
		return n;
	}

	/** True when some board piece lies in this region. */
	boolean hasPieces() {return pieceCount() > 0;}

	/** True when no board piece of this region holds cards. */
	boolean isEmpty() {
		DrawBoard board = game.getBoard();
		for (int i = 1; i <= board.size(); i++)
			if (board.pieceAt(i).getRegion() == this && board.pieceAt(i).attachmentSize() > 0) return false;
		return true;
	}
}
