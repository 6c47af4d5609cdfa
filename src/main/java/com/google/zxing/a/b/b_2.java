/*
 * Holds a height-by-width byte grid stored as a[y][x], while every accessor takes (x, y) in that
 * order. toString draws each row as two-character cells, one text line per row.
 */
package com.google.zxing.a.b;

import java.util.Arrays;

public final class b_2 {

  private final byte[][] a;
  private final int b;
  private final int c;

  public b_2(int width, int height) {
    a = new byte[height][width];
    this.b = width;
    this.c = height;
  }

  public int d() {
    return c;
  }

  public int e() {
    return b;
  }

  public byte b(int x, int y) {
    return a[y][x];
  }

  public byte[][] c() {
    return a;
  }

  public void f(int x, int y, int value) {
    a[y][x] = (byte) value;
  }

  public void g(int x, int y, boolean value) {
    // Stores true as 1 and false as 0, the two values toString draws as digits.
    a[y][x] = (byte)(value ? 1 : 0);
  }

  public void a(byte value) {
    for (byte[] aByte : a) {
      Arrays.fill(aByte, value);
    }
  }

  @Override
  public String toString() {
    // 每个元素占两个字符
    StringBuilder result = new StringBuilder(2 * b * c + 2);
    for (int y = 0; y < c; y++) {
      byte[] bytesY = a[y];
      for (int x = 0; x < b; x++) {
        switch (bytesY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          // Any value other than 0 or 1, such as -1 after a((byte) -1), prints as two spaces, so
          // the cell shows blank.
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

}
