/*
 * Float helpers that treat values within an epsilon (default one millionth) as equal; equality and
 * range checks route through the three-argument compare, and rounding scales by a power of ten.
 */
package com.fennovo.weightindicator;

public final class FloatUtils {
    public static final float DEFAULT_EPSILON = 1.0e-6f;
    
        public static int compare(float f1, float f2) {
        return compare(f1, f2, DEFAULT_EPSILON);
    }
    
        public static int compare(float f1, float f2, float epsilon) {
        // Only differences beyond epsilon decide the sign; a NaN operand fails this test, so
        // compare returns 0.
        if (Math.abs(f1 - f2) > epsilon) {
            return (f1 <= f2 ? -1 : 1);
        }

        return 0;
    }
    
        public static boolean isEqual(float f1, float f2) {
        return isEqual(f1, f2, DEFAULT_EPSILON);
    }
    
        public static boolean isEqual(float f1, float f2, float epsilon) {
        return (compare(f1, f2, epsilon) == 0 ? true : false);
    }
    
        public static boolean isInRange(float value, float min, float max) {
        return isInRange(value, min, max, DEFAULT_EPSILON);
    }
    
        public static boolean isInRange(float value, float min, float max, float epsilon) {
        return ((compare(value, min, epsilon) >= 0) && (compare(value, max, epsilon) <= 0) ? true : false);
    }
    
        public static boolean isWholeNumber(float value) {
        // The remainder keeps the sign, so -2.5f gives -0.5f and is not whole.
        return isEqual(value % 1.0f, 0.0f);
    }
    
        public static float roundToDigit(float input, int digits) {
        // For 1.26f with 1 digit: 12.6 rounds to 13, then 1.3f.
        return (float) Math.round((input * Math.pow(10.0, digits))) / (float) Math.pow(10.0, digits);
    }
    
        public static float roundToTenth(float input) {
        return roundToDigit(input, 1);
    }
}
