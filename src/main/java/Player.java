/** A 1-based list of Territories with its edges and a selection. */
class Player extends Constants {
	Constants edges;
	Constants selection;

	Player(DiceRoller app) {
		super(app);
		edges = new Constants(app);
		selection = new Constants(app);
	}

	Territory territoryAt(int i) {return (Territory) get(i);}

	void select(Territory t) {
		// Null and already selected territories are skipped, so the selection holds each territory
		// once, compared by identity.
		if (t != null && !isSelected(t)) selection.add(t);
	}

	boolean isSelected(Territory t) {
		for (int i = 1; i <= selection.size(); i++)
			if (selection.get(i) == t) return true;
		return false;
	}

	int selectionSize() {return selection.size();}

	Territory selectedAt(int i) {return (Territory) selection.get(i);}

	void clearSelection() {
		while (selection.size() > 0) selection.remove(selection.size());
	}

	void setAllMarked(boolean b) {
		for (int i = 1; i <= size(); i++) territoryAt(i).setMarked(b);
	}
}
