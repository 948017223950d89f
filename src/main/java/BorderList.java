/** The edges that meet at one Territory, 1-based. */
class BorderList extends Constants {
	Territory owner;

	BorderList(DiceRoller game, Territory owner) {
		super(game);
		this.owner = owner;
	}

	Edge edgeAt(int i) {return (Edge) get(i);}

	void addEdge(Edge e) {add(e);}

	void add(Node node) {
		if (indexOf(node) == 0) addEdge(node);
	}

	int indexOf(Edge e) {
		for (int i = 1; i <= size(); i++)
			if (get(i) == e) return i;
		return 0;
	}

	void discard(Edge e) {
		for (int i = size(); i >= 1; i--)
			if (get(i) == e) remove(i);
	}
}
