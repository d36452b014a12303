/*
 * Index wrap-around arithmetic, plus nested helpers that draw random values from one shared
 * Random.
 */
package com.alibaba.wireless.util;

import java.util.Random;

public class MathUtil {

    /**
     * 得到循环计算后的角标
     *
     * @param current 当前所处的角标
     * @param total   总个数
     */
    public static int getLoopNum(int current, int total) {
        // Adding total after the first modulo turns Java's negative remainders positive. For
        // current -1 and total 5, (-1 % 5 + 5) % 5 = 4; current 7 gives 2. A total of zero throws
        // ArithmeticException.
        return ((current % total) + total) % total;
    }

    public static class RandomUtil {
        private static Random random = new Random();

        public static Boolean getBoolean() {
            return random.nextBoolean();
        }

        public static Object getObject(Object... obj) {
            // Picks uniformly among the arguments. An empty list throws, because nextInt needs a
            // positive bound.
            return obj[random.nextInt(obj.length)];
        }

        public static int getObject(int[] obj) {
            return obj[random.nextInt(obj.length)];
        }

        public static int getInt(int bound) {
            return random.nextInt(bound);
        }

        public static int getInt(int from, int to) {
            // The value is rounded down. For (2, 5) the results are 2, 3 or 4; to itself is
            // never returned.
            return (int) Math.floor(getDouble(from, to));
        }

        public static float getFloat(float bound) {
            return (float) getDouble(bound);
        }

        public static float getFloat(float from, float to) {
            return (float) getDouble(from, to);
        }

        public static double getDouble(double bound) {
            return random.nextDouble() * (bound);
        }

        public static double getDouble(double from, double to) {
            // Scales a value in [0, to - from) and shifts it by from; from 2 and to 5 give a value
            // in [2, 5).
            return getDouble(to - from) + from;
        }
    }
}
