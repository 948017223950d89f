/** The shared bank: a pool of points that caps what the sides can gain from it. */
class Bank {
    int amount;

    Bank(int amount) {
        this.amount = amount;
    }

    int getAmount() {
        return amount;
    }

    void setAmount(int amount) {
        this.amount = amount;
    }
}
