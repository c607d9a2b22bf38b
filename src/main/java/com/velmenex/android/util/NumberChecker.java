package com.velmenex.android.util;

/**
 * Checks of typed-in numbers.
 */
public class NumberChecker {

    /** Digits only, with an optional leading minus sign. */
    public static boolean isInteger(String text) {
        return text != null && text.matches("-?\\d+");
    }

    /** Digits only and more than zero. */
    public static boolean isPositiveInteger(String text) {
        return text != null && text.matches("0*[1-9]\\d*");
    }
}
