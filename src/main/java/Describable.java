/**
 * Lets an item supply its own button label, which Constants.labelOf prefers.
 */
interface Describable {

    String describe();
}
