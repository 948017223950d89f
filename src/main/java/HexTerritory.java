/**
 * Models one flat-topped hexagon, 2 wide and √3 tall, and answers geometric questions about it.
 * The constructor turns a column and row into a left/top corner and a centre, and every vertex and
 * edge getter is derived from that corner. Each directional neighbour getter scans this cell's
 * borders for the cell whose opposite edge matches. getEdgeTo, findCornerBetween and
 * touchesBetween build on those scans, so each border's other endpoint must be a HexTerritory for
 * the casts to hold.
 */
class HexTerritory extends Territory
{
	int hexCol;
	int hexRow;
	float left;
	float top;
	float height;
	float midX;
	float midY;
	int id;

	/**
	 * Columns sit 1.5 apart, with column 10 starting at x 0, and odd columns drop by half a
	 * height. Example: column 11, row 2 gives left 1.5, top 2·√3 + √3/2 ≈ 4.33, centre (2.5,
	 * ≈5.20) and id 1102.
	 */
	HexTerritory (DiceRoller app, HexGrid grid, int protoHexCol, int protoHexRow) {
		super (app, grid, "");
		hexCol = protoHexCol;
		hexRow = protoHexRow;
		height = (float) Math.sqrt(3);
		left = (hexCol - 10) * 1.5f;
		top = hexRow * height;
		if (hexCol % 2 == 1) top += height / 2;
		midX = left + 1;
		midY = top + height / 2;
		id = hexCol * 100 + hexRow;
	}

	int getHexCol() {return hexCol;}

	int getHexRow() {return hexRow;}

	float getLeft() {return left;}

	float getTop() {return top;}

	float getMidX() {return midX;}

	float getMidY() {return midY;}

	HexTerritory getNeighborCell (int i) {return (HexTerritory) getNeighbor (i);}

	/**
	 * After the bounding-box test, points in the outer half-unit strips are cut away by the
	 * slanted sides: diff grows from 0 at mid-height to 0.5 at the top or bottom. Example: at y =
	 * top, diff is 0.5, so on the left only x ≥ left + 0.5 stays inside, which is the top-left
	 * vertex.
	 */
	boolean containsPoint (float x, float y) {
		 boolean inside = false;
		 if (x >= left && x <= left + 2 && y >= top && y <= top + height) {
			inside = true;
			if (x <= left + 0.5f) {
				float diff = Math.abs (top + height / 2 - y) / height;
				if (left + diff > x) inside = false;
			}
			if (x >= left + 1.5f) {
				float diff = Math.abs (top + height / 2 - y) / height;
				if (left + 2 - diff < x) inside = false;
			}
		}
		return inside;
	}

	boolean hasCornerBetween (HexTerritory hex1, HexTerritory hex2) {return findCornerBetween (hex1, hex2) != null;}

	/**
	 * Builds the segment between the two centres and checks it against this cell's edges in the
	 * order top, upper right, upper left, lower right, lower left, bottom. It returns the cell
	 * across the first edge that matches. The result is null if no edge matches or if no cell lies
	 * across the matched edge, and hasCornerBetween is true only for a non-null result.
	 */
	HexTerritory findCornerBetween (HexTerritory hex1, HexTerritory hex2) {
		HexTerritory commonCorner = null;
		float x1 = hex1.getMidX();
		float y1 = hex1.getMidY();
		float x2 = hex2.getMidX();
		float y2 = hex2.getMidY();
		Edge2 testEdge = new Edge2 (x1, y1, x2, y2);
		if (testEdge.matches (getTopEdge())) commonCorner = getTopNeighbor(); 
		else if (testEdge.matches (getUpperRightEdge())) commonCorner = getUpperRightNeighbor();
		else if (testEdge.matches (getUpperLeftEdge())) commonCorner = getUpperLeftNeighbor();
		else if (testEdge.matches (getLowerRightEdge())) commonCorner = getLowerRightNeighbor();
		else if (testEdge.matches (getLowerLeftEdge())) commonCorner = getLowerLeftNeighbor();
		else if (testEdge.matches (getBottomEdge())) commonCorner = getBottomNeighbor();
		return commonCorner;		
	}

	/**
	 * Only tried when findCornerBetween finds nothing; then true if the centre-to-centre segment
	 * crosses any of the six edges.
	 */
	boolean touchesBetween (HexTerritory hex1, HexTerritory hex2) {
		boolean touch = false;
		if (!hasCornerBetween (hex1, hex2)) {		
			float x1 = hex1.getMidX();
			float y1 = hex1.getMidY();
			float x2 = hex2.getMidX();
			float y2 = hex2.getMidY();
			Edge2 testEdge = new Edge2 (x1, y1, x2, y2);
			touch = (testEdge.crosses (getTopEdge()) ||
				   testEdge.crosses (getUpperRightEdge()) ||
				   testEdge.crosses (getUpperLeftEdge()) ||
				   testEdge.crosses (getBottomEdge()) ||
				   testEdge.crosses (getLowerRightEdge()) ||
				   testEdge.crosses (getLowerLeftEdge())); 
		}
		return touch;
	}

	/**
	 * Compares aHex by identity with each directional neighbour, and each of those rescans all
	 * borders; null if aHex is none of them.
	 */
	Edge2 getEdgeTo (HexTerritory aHex) {
		 Edge2 edge = null;
		 if (aHex == getTopNeighbor()) edge = getTopEdge(); 
		 else if (aHex == getUpperRightNeighbor()) edge = getUpperRightEdge();
		 else if (aHex == getUpperLeftNeighbor()) edge = getUpperLeftEdge();
		 else if (aHex == getBottomNeighbor()) edge = getBottomEdge();
		 else if (aHex == getLowerRightNeighbor()) edge = getLowerRightEdge();
		 else if (aHex == getLowerLeftNeighbor()) edge = getLowerLeftEdge();
		 return edge;
	}

	Point2 getTopLeftVertex() {return new Point2 (left + 0.5f, top);}
	Point2 getTopRightVertex() {return new Point2 (left + 1.5f, top);}
	Point2 getLeftVertex() {return new Point2 (left, top + (float) Math.sqrt(3) / 2);}
	Point2 getRightVertex() {return new Point2 (left + 2, top + (float) Math.sqrt(3) / 2);}
	Point2 getBottomLeftVertex() {return new Point2 (left + 0.5f, top + (float) Math.sqrt(3));}
	Point2 getBottomRightVertex() {return new Point2 (left + 1.5f, top + (float) Math.sqrt(3));}

	/**
	 * The scan never stops early, so when several cells match, the last in border order wins; null
	 * when none does.
	 */
	HexTerritory getTopNeighbor() {
		HexTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getTopEdge().matches (getNeighborCell (i).getBottomEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}

	Edge2 getTopEdge() {return new Edge2 (getTopLeftVertex(), getTopRightVertex());}
	
	HexTerritory getUpperRightNeighbor() {
		HexTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getUpperRightEdge().matches (getNeighborCell (i).getLowerLeftEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}
	
	Edge2 getUpperRightEdge() {return new Edge2 (getTopRightVertex(), getRightVertex());}
	
	HexTerritory getUpperLeftNeighbor() {
		HexTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getUpperLeftEdge().matches (getNeighborCell (i).getLowerRightEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}
		
	Edge2 getUpperLeftEdge() {return new Edge2 (getTopLeftVertex(), getLeftVertex());}

	HexTerritory getLowerLeftNeighbor() {
		HexTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getLowerLeftEdge().matches (getNeighborCell (i).getUpperRightEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}

	Edge2 getLowerLeftEdge() {return new Edge2 (getLeftVertex(), getBottomLeftVertex());}

	HexTerritory getBottomNeighbor() {
		HexTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getBottomEdge().matches (getNeighborCell (i).getTopEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}
		
	Edge2 getBottomEdge() {return new Edge2 (getBottomLeftVertex(), getBottomRightVertex());}

	HexTerritory getLowerRightNeighbor() {
		HexTerritory neighbor = null;
		for (int i = 1; i <= getBorderCount(); i++) {
			if (getLowerRightEdge().matches (getNeighborCell (i).getUpperLeftEdge())) neighbor = getNeighborCell (i);
		}
		return neighbor;
	}

	Edge2 getLowerRightEdge() {return new Edge2 (getRightVertex(), getBottomRightVertex());}

	/**
	 * Sides 1 to 5 run clockwise from the top-left vertex; any other value, including 6, 0 or a
	 * negative, gives the left vertex.
	 */
	Point2 getVertex (int aSide) {
		Point2 vertex = null;
		if (aSide == 1) vertex = getTopLeftVertex();
		else if (aSide == 2) vertex = getTopRightVertex();
		else if (aSide == 3) vertex = getRightVertex();
		else if (aSide == 4) vertex = getBottomRightVertex();
		else if (aSide == 5) vertex = getBottomLeftVertex();
		else vertex = getLeftVertex();
		return vertex;
	}

}
