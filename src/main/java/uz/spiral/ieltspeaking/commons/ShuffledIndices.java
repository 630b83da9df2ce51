/*
 * Hands out each index from 0 to size-1 exactly once, in an order fixed by a single shuffle at
 * construction. For size 3 the calls might return 2, 0, 1. A size of zero or less leaves the list
 * empty.
 */
package uz.spiral.ieltspeaking.commons;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hands out the indices 0..size-1 once each, in random order
 */
public class ShuffledIndices {
    private ArrayList<Integer> values;

    public ShuffledIndices(int size) {
        values = new ArrayList<Integer>();
        fillShuffled(0, size);
    }

    private void fillShuffled(int startPos, int lastPos) {
        for (int i = startPos; i < lastPos; i++) {
            values.add(i);
        }
        Collections.shuffle(values);
    }

    /**
     * Takes the head of the shuffled list and removes it. Once all size values are used, get(0)
     * throws IndexOutOfBoundsException.
     */
    public int next() throws IndexOutOfBoundsException {
        int val = values.get(0);
        values.remove(0);
        return val;
    }

}
