/** The edges that meet at one Territory, 1-based. */
class BorderList extends Constants {
	Territory owner;

	BorderList(DiceRoller app, Territory owner) {
		super(app);
		this.owner = owner;
	}

	Edge edgeAt(int i) {return (Edge) get(i);}

	void addEdge(Edge edge) {add(edge);}

	/**
	 * A node already present is skipped, so this path adds no duplicates.
	 */
	void add(Node node) {
		if (indexOf(node) == 0) addEdge(node);
	}

	/**
	 * Compares by identity; 0 means absent, matching the 1-based positions.
	 */
	int indexOf(Edge edge) {
		for (int i = 1; i <= size(); i++)
			if (get(i) == edge) return i;
		return 0;
	}

	/**
	 * Walks from the end so removals don't shift unchecked entries; every copy goes.
	 */
	void discard(Edge edge) {
		for (int i = size(); i >= 1; i--)
			if (get(i) == edge) remove(i);
	}
}
