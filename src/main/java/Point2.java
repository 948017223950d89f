/** A point in grid units. */
class Point2 {
	final float x, y;

	Point2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	float getX() {return x;}
	float getY() {return y;}

	public String toString() {return "(" + x + ", " + y + ")";}
}
