/** A Territory's flags and path cost, as saved by Territory.saveState. */
class SavedState {
	final boolean marked, locked, frozen;
	final int pathCost;

	SavedState(boolean marked, boolean locked, boolean frozen, int pathCost) {
		this.marked = marked;
		this.locked = locked;
		this.frozen = frozen;
		this.pathCost = pathCost;
	}

	boolean isMarked() {return marked;}
	boolean isLocked() {return locked;}
	boolean isFrozen() {return frozen;}
	int getPathCost() {return pathCost;}
}
