package com.google.zxing.common.c;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.</p>
 *
 * <p>Throughout this package, elements of the GF are represented as an {@code int}
 * for convenience and speed (but at the cost of memory).</p>
 *
 */
public final class a {

  public static final a g;
  public static final a h;

  private final int[] a;
  private final int[] b;
  private final b_2 c;
  private final int f;
  // number of elements in the field
  private final int d;
  private final int e;

  static {
    new a(0x1069, 4096, 1);
    new a(0x409, 1024, 1);
    g = new a(0x43, 64, 1);
    new a(0x13, 16, 1);
    h = new a(0x011D, 256, 0);
    new a(0x012D, 256, 1);
  }

  /**
   * Create an instance based on a primitive polynomial.
   *
   * @param primitive irreducible polynomial whose coefficients are represented by
   *  the bits of an int, where the least-significant bit represents the constant
   *  coefficient
   */
  public a(int primitive, int size, int b) {
    this.e = primitive;
    this.d = size;
    this.f = b;

    a = new int[size];
    this.b = new int[size];
    int x = 1;
    // Fills the exp table so that a[i] = 2^i. Once the shift reaches size, XOR with the polynomial
    // brings x back below size. In GF(16) with 0x13, 8 << 1 = 16 and 16 ^ 0x13 = 3, so a[4] = 3.
    for (int i = 0; i < size; i++) {
      a[i] = x;
      x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
      if (x >= size) {
        x ^= primitive;
        // Masking with size - 1 only works when size is a power of two.
        x &= (size - 1);
      }
    }
    // Index size - 1 is skipped because a[size - 1] wraps back to 1, so log(1) stays 0. b[0] is
    // never set, and g() rejects 0.
    for (int i = 0; i < size - 1; i++) {
      this.b[a[i]] = i;
    }
    c = new b_2(this, new int[]{0});
    new b_2(this, new int[]{1});
  }

  b_2 e() {
    return c;
  }

  // 产生一个单项式
  b_2 b(int degree, int coefficient) {
    // Degree 0 is allowed. A zero coefficient always returns the shared zero instance c.
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return c;
    }
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new b_2(this, coefficients);
  }

  /**
   * @return 2 to the power of a in GF(size)
   */
  int c(int a) {
    return this.a[a];
  }

  /**
   * @return base 2 log of a in GF(size)
   */
  int g(int a) {
    if (a == 0) {
      throw new IllegalArgumentException();
    }
    return b[a];
  }

  /**
   * @return multiplicative inverse of a
   */
  int f(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // The inverse is 2^(size - 1 - log a). For a = 1 the index is size - 1, which holds 1.
    return this.a[d - b[a] - 1];
  }

  /**
   * @param a (初始数字)
   * @param b (初始数字)
   * @return product of a and b in GF(size)
   */
  int h(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Exponents add modulo size - 1, the order of the nonzero elements.
    return this.a[(this.b[a] + this.b[b]) % (d - 1)];
  }

  public int d() {
    return f;
  }

  @Override
  public String toString() {
    return "GF(0x" + Integer.toHexString(e) + ',' + d + ')';
  }

  /**
   * 加法和减法运算
   * this = other ^ 0 = other（加）
   * this = other ^ other = 0 （减）
   * <p>
   * 若x，y以及z为任一多项式，则：
   * 1、如果x+y=z,则x=z-y。
   * 2、如果x·y=z，则x=z÷y。
   */
  static int a(int a, int b) {
    // In characteristic 2, addition and subtraction are the same XOR.
    return a ^ b;
  }
}
