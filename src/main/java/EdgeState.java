/** An Edge's flags, as saved by Edge.saveState. */
class EdgeState {
	/**
	 * Start and end flags are stored separately, and only the two selected flags have getters, so
	 * the marked flags are read as fields.
	 */
	final boolean startSelected, endSelected, startMarked, endMarked;

	EdgeState(boolean startSelected, boolean endSelected, boolean startMarked, boolean endMarked) {
		this.startSelected = startSelected;
		this.endSelected = endSelected;
		this.startMarked = startMarked;
		this.endMarked = endMarked;
	}

	boolean isStartSelected() {return startSelected;}
	boolean isEndSelected() {return endSelected;}
}
