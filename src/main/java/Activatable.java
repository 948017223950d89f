/**
 * Implemented by event sources; AppFrame.actionPerformed calls activate on them.
 */
interface Activatable {

    void activate();
}
