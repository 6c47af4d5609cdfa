// Stand-in for the missing sibling of the decompiled ZXing internal file
// src/main/java/com/google/zxing/common/c/a.java (a Galois field; this is its polynomial class,
// not in the served zxing jar under this name): a polynomial over the field a, coefficients from
// the highest degree down, kept without leading zeros.
package com.google.zxing.common.c;

final class b_2 {

    private final a field;
    private final int[] coefficients;

    b_2(a field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < coefficients.length; i++) {
            if (i > 0) {
                result.append(" + ");
            }
            result.append(coefficients[i]).append("x^").append(coefficients.length - 1 - i);
        }
        return result.append(" over ").append(field).toString();
    }
}
