/** A named switch of the game (an option, rule, event or counter in force). */
class Flag {
    String name;
    boolean enabled = false;

    Flag(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void reset() {
        enabled = false;
    }
}
