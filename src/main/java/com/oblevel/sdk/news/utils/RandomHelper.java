package com.oblevel.sdk.news.utils;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Random number generator
 */
public final class RandomHelper {
    public static final RandomHelper INSTANCE = new RandomHelper();

    /**
     * Generates a non-negative random integer
     *
     * @return A random integer between 0 and Integer.MAX_VALUE, inclusive
     */
    public final int nextRandomInt() {
        // IntRange is inclusive, so results span 0 to Integer.MAX_VALUE and are never negative.
        return RangesKt.random(new IntRange(0, Integer.MAX_VALUE), Random.Default);
    }
}
