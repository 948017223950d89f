/** The map's regions (1-based), with a scratch set of regions marked during one computation. */
class RegionList {
    Constants regions;
    /**
     * marked is scratch state for one computation: clearMarks empties it, and mark adds each
     * region at most once.
     */
    Constants marked;

    RegionList(Game game) {
        regions = new Constants(game);
        marked = new Constants(game);
    }

    void add(Region region) {
        regions.add(region);
    }

    int size() {
        return regions.size();
    }

    Region get(int i) {
        return (Region) regions.get(i);
    }

    Region find(String name) {
        // The first region whose name equals the given one is returned, and null if none matches.
        for (int i = 1; i <= size(); i++)
            if (get(i).getName().equals(name))
                return get(i);
        return null;
    }

    void clearMarks() {
        while (marked.size() > 0)
            marked.remove(marked.size());
    }

    void mark(Region region) {
        // Null and already marked regions are ignored, so markedCount counts distinct regions.
        if (region != null && !isMarked(region))
            marked.add(region);
    }

    boolean isMarked(Region region) {
        for (int i = 1; i <= marked.size(); i++)
            if (marked.get(i) == region)
                return true;
        return false;
    }

    int markedCount() {
        return marked.size();
    }

}
