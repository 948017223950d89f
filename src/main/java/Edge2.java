/** A segment in grid units. Comparisons allow for float rounding. */
class Edge2 {
	static final float EPSILON = 1e-3f;
	final Point2 start, end;

	Edge2(float x1, float y1, float x2, float y2) {
		this(new Point2(x1, y1), new Point2(x2, y2));
	}

	Edge2(Point2 start, Point2 end) {
		this.start = start;
		this.end = end;
	}

	Point2 getStart() {return start;}
	Point2 getEnd() {return end;}

	float length() {return (float) Math.hypot(end.x - start.x, end.y - start.y);}

	// Twice the signed area of (start, end, p), divided by this segment's length: the distance of p off the line.
	float offLine(Point2 p) {
		float dx = end.x - start.x, dy = end.y - start.y;
		return (dx * (p.y - start.y) - dy * (p.x - start.x)) / length();
	}

	// Position of p's projection along this segment, 0 at start and length() at end.
	float along(Point2 p) {
		return ((p.x - start.x) * (end.x - start.x) + (p.y - start.y) * (end.y - start.y)) / length();
	}

	/** True when the two segments lie on one line and overlap along a stretch longer than EPSILON. */
	boolean matches(Edge2 e) {
		if (Math.abs(offLine(e.start)) > EPSILON || Math.abs(offLine(e.end)) > EPSILON) return false;
		float a = along(e.start), b = along(e.end);
		float lo = Math.max(0, Math.min(a, b)), hi = Math.min(length(), Math.max(a, b));
		return hi - lo > EPSILON;
	}

	/** True when the segments cross at a point strictly inside both of them. */
	boolean crosses(Edge2 e) {
		float d1 = offLine(e.start), d2 = offLine(e.end);
		float d3 = e.offLine(start), d4 = e.offLine(end);
		return ((d1 > EPSILON && d2 < -EPSILON) || (d1 < -EPSILON && d2 > EPSILON)) &&
			((d3 > EPSILON && d4 < -EPSILON) || (d3 < -EPSILON && d4 > EPSILON));
	}

	public String toString() {return start + "-" + end;}
}
