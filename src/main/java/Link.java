/** A connection between two regions. */
class Link {
	Region first, second;

	Link(Region first, Region second) {
		this.first = first;
		this.second = second;
	}

	Region getFirstRegion() {return first;}
	Region getSecondRegion() {return second;}

	boolean touches(Region r) {return r != null && (r == first || r == second);}

	Region sharedRegion(Link other) {
		Region shared = null;
		// The first region is tested first, so links joining the same two regions return first.
		// Links sharing no region give null.
		if (other.touches(first)) shared = first;
		else if (other.touches(second)) shared = second;
		return shared;
	}
}
