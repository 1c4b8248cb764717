package cn.talvevia.talvevia.Scanner.QCAR;

import com.a.c.h_2;

/**
 * Row-major luminance buffer with one byte per pixel at index y*width+x, where width comes from
 * f().
 */
public abstract class ByteArrayLuminanceSource extends h_2 {
  protected byte[] luminance;

  protected ByteArrayLuminanceSource(int width, int height) {
    super(width, height);
    this.luminance = new byte[width * height];
  }

  protected ByteArrayLuminanceSource(byte[] luminance, int width,
      int height) {
    super(width, height);
    // Copies the array, so later writes by the caller do not change this source.
    this.luminance = ((byte[]) luminance.clone());
  }

  @Override
  public byte[] a(int y, byte[] row) {
    int width = f();
    if ((row == null) || (row.length < width)) {
      row = new byte[width];
    }
    for (int x = 0;; x++) {
      if (x >= width)
        return row;
      row[x] = this.luminance[(y * width + x)];
    }
  }

  @Override
  public byte[] a() {
    return this.luminance;
  }

  @Override
  public h_2 b() {
    byte[] rotated = new byte[f() * g()];
    int height = g();
    int width = f();
    for (int y = 0;; y++) {
      if (y >= g()) {
        return createLuminanceSource(rotated, height, width);
      }
      for (int x = 0; x < f(); x++) {
        rotated[(height - y - 1 + x * height)] = this.luminance[f() * y + x];
      }
    }
  }

  @Override
  public h_2 c() {
    return super.c();
  }

  @Override
  public boolean d() {
    return true;
  }

  @Override
  public h_2 a(int left, int top, int width,
      int height) {
    // Returns null when the crop would run past the right or bottom edge.
    if (left + width <= f() && top + height <= g()) {
      byte[] cropped = new byte[width * height];
      int y = top;
      int row = 0;
      while (true) {
        if (y >= top + height) {
          return createLuminanceSource(cropped, width, height);
        }
        int x = left;
        for (int column = 0; column < width; column++) {
          cropped[(row * width + column)] = this.luminance[(f() * y + x)];
          x++;
        }
        y++;
        row++;
      }
    }
    return null;
  }

  @Override
  public boolean e() {
    return true;
  }

  protected abstract h_2 createLuminanceSource(
      byte[] luminance, int width, int height);
}
