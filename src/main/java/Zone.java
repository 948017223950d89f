/** A player's zone: the piece that holds it, and whether it is blocked. */
class Zone {
	Piece ownerPiece;
	boolean blocked = false;

	Zone(Piece ownerPiece) {
		this.ownerPiece = ownerPiece;
	}

	Piece getOwnerPiece() {return ownerPiece;}
	boolean isBlocked() {return blocked;}
}
