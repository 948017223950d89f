/** A border between two map pieces; closed while its end is selected, as in Territory's walks. */
class Node extends Edge {
	Node(DiceRoller game, Territory start, Territory end) {
		super(game, start, end);
	}

	boolean permits(CardStack cards, Piece destination) {return touches(destination) && !isEndSelected();}

	boolean allows(Card2 card, Piece p) {return touches(p) && !isEndSelected();}
}
