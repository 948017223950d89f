// Something that is checked or not; picks the two-form labels of DiceRoller.
interface Checker {

    boolean isChecked();
}
