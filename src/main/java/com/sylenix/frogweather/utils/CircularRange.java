package com.sylenix.frogweather.utils;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

// Cycles through the values from min to max, wrapping back to min
public class CircularRange {
    private int min, max;
    private int current;

    public CircularRange(int min, int max) {
        this.min = min;
        this.max = max;
        this.current = min; // always the same starting point
    }

    public int getNext() {
        // With 1..3, successive calls return 2, 3, 1, 2, so the first call never yields min. If
        // min exceeds max, every call returns min.
        if (current >= max) {
            current = min;
        } else {
            current = current + 1;
        }
        return current;
    }

    public int getCurrentValue() {
        return this.current;
    }
    public List<Integer> toList() {
        return IntStream.rangeClosed(min, max)
                .boxed()
                .collect(Collectors.toList());
    }
}
