package com.lantelio.aadhaarbridge.util;

/**
 * Verhoeff check-digit test, the check the last digit of an Aadhaar number carries.
 */
public final class VerhoeffAlgorithm {

    // Multiplication table of the dihedral group D5.
    private static final int[][] D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
            {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}
    };

    // Permutation applied to a digit according to its position from the right.
    private static final int[][] P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0},
            {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}
    };

    private VerhoeffAlgorithm() {
    }

    /**
     * True only for exactly 12 digits whose last digit is the Verhoeff check digit of the first
     * eleven. Null, empty, spaced or non-digit entries are false.
     */
    public static boolean isValidateAadharNumber(final String number) {

        if (number == null || !number.matches("[0-9]{12}")) {

            return false;
        }

        int c = 0;
        final int length = number.length();
        for (int i = 0; i < length; i++) {

            final int digit = number.charAt(length - 1 - i) - '0';
            c = D[c][P[i % 8][digit]];
        }

        return c == 0;
    }
}
