// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

import java.util.function.IntPredicate;

public class Mth {
    public static float m_14031_(float value) { return (float) Math.sin(value); }

    public static float m_14089_(float value) { return (float) Math.cos(value); }

    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    /** The first index in [from, to) for which the test holds (the test being monotonic), or to. */
    public static int m_14049_(int from, int to, IntPredicate test) {
        int length = to - from;
        while (length > 0) {
            int half = length / 2;
            int middle = from + half;
            if (test.test(middle)) {
                length = half;
            } else {
                from = middle + 1;
                length -= half + 1;
            }
        }
        return from;
    }
}
