/**
 * Links two Territory nodes and keeps, for each end, a selected flag and a marked flag. The
 * constructor registers the edge with both nodes, and removeFromNodes detaches it again. saveState
 * records the four flags as an EdgeState in history, optionally clearing them, and restoreState
 * copies a recorded entry back.
 */
class Edge implements Describable {
	Territory start, end;    // nodes on the two ends of this edge
	boolean startSelected = false, endSelected = false, startMarked = false, endMarked = false;
	DiceRoller app;
	Constants history;
	float startWidth = 0, endWidth = 0;
	int crossingCost = 0;
	Edge(DiceRoller app, Territory start, Territory end) {
		this.app = app;
		this.start = start;
		this.end = end; 
		// Both endpoints hold this edge from construction on, so removeFromNodes is what drops it
		// from their border sets.
		start.addBorder(this);
		end.addBorder(this);
		history = new Constants(app);
	}
	Territory getStart() { return start; }
	Territory getEnd() { return end; }
	boolean isStartSelected() { return startSelected; }
	boolean isEndSelected() { return endSelected; }
	float getStartWidth() { return startWidth; }
	float getEndWidth() { return endWidth; }
	void setStartSelected(boolean b) { startSelected = b; }
	void setEndSelected(boolean b) { endSelected = b; }
	void setStartWidth(float w) { startWidth = w; }
	void setEndWidth(float w) { endWidth = w; }
	Territory otherEndpoint(Territory n) {
		if (n == start) return end;
		// Any node that is not start, even one off this edge, yields start.
		return start;
	}
	Territory sharedNode(Edge e) {
		Territory shared = null;
		// Start is tested first, so two edges joining the same pair report start; null means no
		// node in common.
		if (start == e.getStart() || start == e.getEnd()) shared = start;
		else if (end == e.getStart() || end == e.getEnd()) shared = end;
		return shared;
	}
	boolean connects(Territory n, Territory m) {
		return (n == start && m == end) || (m == start && n == end);
	}
	void removeFromNodes() {
		start.getBorders().discard(this);
		end.getBorders().discard(this);
	}
	// returns true if this edge touches the given node
	boolean touches(Territory n) {
		return start == n || end == n;
	}
	int getCrossingCost() {
		return crossingCost;
	}
	
	void clearMarks() {
		startSelected = false;
		endSelected = false;
		startMarked = false;
		endMarked = false;
	}
	void mark(Territory n) {
		setMark(n, true);
	}
	// mark or unmark one end of the edge
	void setMark(Territory n, boolean marked) {
		// For a self-loop where start equals end, only the start flag changes because of the early
		// return.
		if (n == start) {
			startMarked = marked;
			return;
		}
		if (n == end) {
			endMarked = marked;
		}
	}

	boolean isMarked(Territory n) {
		boolean marked = false;
		if (n == start && startMarked) marked = true;
		if (n == end && endMarked) marked = true;
		return marked;
	}
	
	void restoreState() {
		// Reads and then removes the entry at history.size(); widths and crossing cost are not
		// saved, so they are left as they are.
		EdgeState old = (EdgeState) history.get(history.size());
		history.remove(history.size());
		startSelected = old.isStartSelected();
		endSelected = old.isEndSelected();
		startMarked = old.startMarked;
		endMarked = old.endMarked;
	}
	
	void saveAndReset() {
		saveState(true);
	}
	
	void saveState(boolean reset) {
		history.add(new EdgeState(startSelected, endSelected, startMarked, endMarked));
		if (reset) {
			startSelected = false;
			endSelected = false;
			startMarked = false;
			endMarked = false;
		}
	}

	@Override
	public String describe() {
		// The names are joined with no separator, so "A" and "B" give "AB".
		return start.getName() + "" + end.getName();
	}
}
