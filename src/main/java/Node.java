/** A border between two map pieces; closed while its end is selected, as in Territory's walks. */
class Node extends Edge {
	Node(DiceRoller app, Territory start, Territory end) {
		super(app, start, end);
	}

	boolean permits(CardStack cards, Piece destination) {return touches(destination) && !isEndSelected();}

	boolean allows(Card2 card, Piece p) {return touches(p) && !isEndSelected();}
}
