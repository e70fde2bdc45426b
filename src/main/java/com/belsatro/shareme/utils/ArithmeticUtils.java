/*
 * Doubles go to BigDecimal through their decimal string, are rounded, multiplied or subtracted
 * there, and come back as double.
 */
package com.belsatro.shareme.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices (double through BigDecimal of its decimal string).
 */
public class ArithmeticUtils {

    public static double round(double value, int scale) {
        // round(2.675, 2): the string "2.675" rounds half up to 2.68.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply2(double v1, double v2) {
        // multiply2(0.1, 0.2) gives 0.02.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double subtract2(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
