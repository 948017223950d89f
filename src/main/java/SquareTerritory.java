/**
 * Models one unit square on a grid and finds its edge-sharing neighbours. The constructor shifts
 * column and row down by one to get the top-left corner, and the vertex and edge getters build on
 * that corner. Each directional neighbour getter scans the borders for the cell whose opposite
 * edge matches this one, so each border's other endpoint must be a SquareTerritory.
 */
class SquareTerritory extends Territory
{
	int squareCol;
	int squareRow;
	float left;
	float top;
	float size;
	float midX;
	float midY;

	/**
	 * Example: column 3, row 2 gives left 2, top 1 and centre (2.5, 1.5).
	 */
	SquareTerritory (DiceRoller app, SquareGrid grid, int protoSquareCol, int protoSquareRow) {
		super (app, grid, "");
		squareCol = protoSquareCol;
		squareRow = protoSquareRow;
		size = 1;
		left = squareCol - 1;
		top = squareRow - 1;
		midX = left + 0.5f;
		midY = top + 0.5f;
	}

	int getSquareCol() {return squareCol;}

	int getSquareRow() {return squareRow;}

	float getLeft() {return left;}

	float getTop() {return top;}

	float getMidX() {return midX;}

	float getMidY() {return midY;}

	SquareTerritory getNeighborCell (int i) {return (SquareTerritory) getNeighbor (i);}

	/**
	 * The bounds are inclusive, so a point on a shared edge or corner counts as inside every
	 * square that touches it.
	 */
	boolean containsPoint (float x, float y) {
		 boolean inside = false;
		 if (x >= left && x <= left + size && y >= top && y <= top + size) {
			inside = true;
		}
		return inside;
	}

	Point2 getTopLeftVertex() {return new Point2 (left, top);}
	Point2 getTopRightVertex() {return new Point2 (left + 1, top);}
	Point2 getBottomLeftVertex() {return new Point2 (left, top + 1);}
	Point2 getBottomRightVertex() {return new Point2 (left + 1, top + 1);}

	Edge2 getRightEdge() {return new Edge2 (getTopRightVertex(), getBottomRightVertex());}

	/**
	 * The loop runs over all borders, so the last matching cell wins; null when none matches.
	 */
	SquareTerritory getRightNeighbor() {
		SquareTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getRightEdge().matches (getNeighborCell (i).getLeftEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}
	
	Edge2 getTopEdge() {return new Edge2 (getTopLeftVertex(), getTopRightVertex());}
	
	SquareTerritory getTopNeighbor() {
		SquareTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getTopEdge().matches (getNeighborCell (i).getBottomEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}
		
	Edge2 getBottomEdge() {return new Edge2 (getBottomLeftVertex(), getBottomRightVertex());}

	SquareTerritory getBottomNeighbor() {
		SquareTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getBottomEdge().matches (getNeighborCell (i).getTopEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}

	Edge2 getLeftEdge() {return new Edge2 (getTopLeftVertex(), getBottomLeftVertex());}
	
	SquareTerritory getLeftNeighbor() {
		SquareTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getLeftEdge().matches (getNeighborCell (i).getRightEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}
		
}
