/*
 * Keeps strings in arrival order, with each call holding the object's lock. take removes the
 * oldest string; on an empty queue LinkedList.removeFirst throws instead of waiting.
 */
import java.util.LinkedList;

/** A first-in first-out line of strings, shared between threads. */
class Queue {

    private final LinkedList<String> items = new LinkedList<String>();

    Queue() {
    }

    synchronized void add(String item) {
        items.addLast(item);
    }

    synchronized String take() {
        return items.removeFirst();
    }

    synchronized int size() {
        return items.size();
    }

    synchronized boolean isEmpty() {
        return items.isEmpty();
    }
}
