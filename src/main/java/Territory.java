/**
 * A graph node whose links are Edge borders in a BorderList, indexed from 1, and whose neighbours
 * are each border's other endpoint. Searches recurse over the borders, skipping any border whose
 * isEndSelected is true and any locked neighbour, and a frozen territory leaves by none. canReach
 * and canReachWithin test movement budgets, reaches and markReachable spread the marked flag, and
 * propagatePathCost lowers neighbours' costs. saveState pushes marked, locked, frozen and pathCost
 * onto history and restoreState pops them, so the two calls pair up like a stack.
 */
class 
Territory implements Describable
{
	DiceRoller app;
	Player owner;
	String name;
	BorderList borders;
	boolean marked = false;
	boolean locked = false;
	boolean frozen = false;
	int moveCost = 1;
	int row = 0;
	int col = 0;
	int pathCost = 9999;
	Constants history;

	Territory (DiceRoller app, Player aPlayer, String aName) {
		this.app = app;
		owner = aPlayer;
		name = aName;
		initBorders();
		history = new Constants (app);
	}

	BorderList getBorders() {return borders;}
	int getRow() {return row;}
	int getCol() {return col;}
	int getPathCost() {return pathCost;}
	int getMoveCost() {return moveCost;}
	String getName() {return name;}
	boolean isMarked() {return marked;}
	boolean isLocked() {return locked;}
	boolean isFrozen() {return frozen;}
	boolean isSelectable() {return true;}
	boolean isOccupied() {return false;}
	void setPathCost (int protoPathCost) {pathCost = protoPathCost;}
	void setMarked (boolean b) {marked = b;}
	void setLocked (boolean b) {locked = b;}
	void setFrozen (boolean b) {frozen = b;}

	int getBorderCount() {return borders.size();}

	boolean hasMarkedNeighbor() {
		boolean foundMarkedNeighbor = false;
		for (int i = 1; i <= getBorderCount() && !foundMarkedNeighbor; i++) {
			if (getNeighbor (i).isMarked()) foundMarkedNeighbor = true;
		}
		return foundMarkedNeighbor;
	}

	boolean isAdjacentToBoth (Territory first, Territory second) {
		boolean foundFirst = false;
		boolean foundSecond = false;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getNeighbor (i) == first) foundFirst = true;
			if (getNeighbor (i) == second) foundSecond = true;
		}
		return foundFirst && foundSecond;
	}
	
	Edge getBorder (int i) {return borders.edgeAt (i);}

	Edge findBorder(String neighborName) {
		Edge foundBorder = null;
		for (int i = 1; i <= borders.size() && foundBorder == null; i++) {
			if (getNeighbor (i).getName().equals (neighborName)) foundBorder = getBorder (i);
		}
		return foundBorder;
	}

	boolean canReach (Territory target, int maxCost) {
		return canReachAvoiding (target, maxCost, null);
	}

	/**
	 * True at once when target is this; otherwise the first open border whose cost fits the budget
	 * and leads on to the target wins. waypoint is a neighbour not to step into.
	 */
	boolean canReachAvoiding (Territory target, int maxCost, Territory waypoint) {
		boolean reachable = false;
		if (target == this) reachable = true;
		for (int i = 1; i <= getBorderCount() && !reachable; i++) {
			 if (!getBorder (i).isEndSelected()  &&
				 !getNeighbor (i).isLocked() &&
				  getNeighbor (i) != waypoint &&
				 !frozen) {
				// Example: maxCost 3, border cost 1, neighbour moveCost 1 gives 1 left for the
				// rest of the path.
				int costLeft = maxCost - (getBorder (i).getCrossingCost() + getNeighbor (i).getMoveCost());
				if (costLeft >= 0) {
					// A free step leaves the budget unchanged, so it passes this as the waypoint
					// and cannot bounce straight back; a costly step shrinks the budget, and that
					// alone bounds the recursion.
					if (costLeft == maxCost) {
						reachable = getNeighbor (i).canReachAvoiding (target, costLeft, this);
					} else reachable = getNeighbor (i).canReach (target, costLeft);
				}
			}
		} 
		return reachable;
	}

	/**
	 * Succeeds only when a path arrives with exactly 0 left. Example: with every step costing 1
	 * and maxCost 2, a target two steps away succeeds, while a direct neighbour counts only if
	 * some two-step route also ends on it.
	 */
	boolean canReachWithin (Territory target, int maxCost) {
		boolean reachable = false;
		if (target == this && maxCost == 0) reachable = true; 
		for (int i = 1; i <= getBorderCount() && !reachable; i++) {
			 if (!getBorder (i).isEndSelected()  &&
				 !getNeighbor (i).isLocked() &&
				 !frozen) {
				int costLeft = maxCost - (getBorder (i).getCrossingCost() + getNeighbor (i).getMoveCost());
				if (costLeft >= 0) {
					reachable = getNeighbor (i).canReachWithin (target, costLeft);
				}
			}
		} 
		return reachable;
	}
	
	Territory getNeighbor (int i) {return getBorder (i).otherEndpoint (this);}
	
	void addBorder (Edge aBorder) {borders.addEdge (aBorder);}

	void initBorders() {borders = new BorderList (app, this);} 

	String getLabel() {return name;}

	/**
	 * The parameters shadow the fields. Example: row field 10, yPadTop 3 and yPadBottom 5 accept
	 * rows 7 to 15 inclusive.
	 */
	boolean isInside (int row, int col, int yPadTop, int yPadBottom, int xPadLeft, int xPadRight) {
		return isInsideScaled (row, col, yPadTop, yPadBottom, xPadLeft, xPadRight, 1f);
	}

	/**
	 * scale multiplies only the territory's own position, not the pads: with scale 2, row field 10
	 * accepts rows 17 to 25.
	 */
	boolean isInsideScaled (int row, int col, int yPadTop, int yPadBottom, int xPadLeft, int xPadRight, float scale) {
		return row >= this.row * scale - yPadTop &&
			row <= this.row * scale + yPadBottom &&
			col >= this.col * scale - xPadLeft &&
			col <= this.col * scale + xPadRight;
	}

	/**
	 * Marks itself on entry and skips marked neighbours, so each territory is explored at most
	 * once; the marks stay set, so reachesFrom clears the owner's marks first.
	 */
	boolean reaches(Territory target) {
		boolean reachable = false;
		marked = true;
		if (target == this) reachable = true; 
		for (int i = 1; i <= getBorderCount() && !reachable; i++) {
			 if (!getBorder (i).isEndSelected()  &&
		 	 	 !getNeighbor (i).isLocked() &&
				 !getBorder (i).isMarked (getNeighbor (i)) &&
				 !getNeighbor (i).isMarked() &&
				 !frozen)  {
				reachable = getNeighbor (i).reaches (target);
			}
		} 
		return reachable;
	}

	boolean reachesFrom (Territory target) {
		owner.setAllMarked (false);
		return reaches (target);
	}

	/**
	 * Reads and removes the newest history entry, undoing the latest unmatched saveState.
	 */
	void restoreState() {
		SavedState savedState = (SavedState) history.get (history.size());
		history.remove (history.size());
		marked = savedState.isMarked();
		locked = savedState.isLocked();
		frozen = savedState.isFrozen();
		pathCost = savedState.getPathCost();
	}
	
	void saveAndReset() {
		saveState (true);
	}
	
	void saveState (boolean reset) {
		// The old values are recorded before the reset so that restoreState can bring them back.
		history.add (new SavedState (marked,
							  locked,
							  frozen,
							  pathCost));
		if (reset) {
			marked = false;
			locked = false;
			frozen = false;
			pathCost = 9999;
		}
	}

	void markAll() {
		markReachable (false);
	}
	
	/**
	 * A locked start marks nothing and spreads nothing, but markCaller marks it anyway; recursive
	 * calls always pass false.
	 */
	void markReachable (boolean markCaller) {
		if (!locked) {
			marked = true;
			for (int i = 1; i <= getBorderCount(); i++) {
				 if (!getBorder (i).isEndSelected() &&
	         	     !getNeighbor (i).isLocked() &&
					 !getBorder (i).isMarked (getNeighbor (i)) &&
					 !getNeighbor (i).isMarked() &&
					 !frozen)  {
					getNeighbor (i).markReachable (false);
				}
			}
		}
		if (markCaller) marked = true;
	}

	/**
	 * Only free steps recurse; a neighbour whose cost is lowered by a costly step keeps the new
	 * value but does not pass it on from here.
	 */
	void propagatePathCost() {
		for (int i = 1; i <= getBorderCount(); i++) {
			if (!getBorder (i).isEndSelected() &&
				!getNeighbor (i).isLocked() &&
				!getBorder (i).isMarked (getNeighbor (i)) &&
				!frozen) {
				 // Example: pathCost 2, border cost 0, moveCost 0 gives 2. That is a zero-cost
				 // step, so it recurses.
				 int calcPathCost = pathCost + getBorder (i).getCrossingCost() + getNeighbor (i).getMoveCost();
				 if (calcPathCost < getNeighbor (i).getPathCost())  {
					getNeighbor (i).setPathCost (calcPathCost);
					if (calcPathCost == pathCost) getNeighbor (i).propagatePathCost();
				}
			}
		}
	}

	@Override
	public String describe() {
		return getName();
	}

	
}
