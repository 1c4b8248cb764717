/*
 * Abstract ZXing luminance source over a row-major byte buffer that reads rows, rotates by a
 * quarter turn and crops, each by copying pixels into a new buffer. Rotation and cropping build
 * their results through createLuminanceSource, so each subclass chooses the concrete type returned
 * and receives a freshly allocated buffer.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

import com.google.zxing.LuminanceSource;

/**
 * Row-major luminance buffer with one byte per pixel at index y*width+x, where width comes from
 * getWidth().
 */
public abstract class ByteArrayLuminanceSource extends LuminanceSource {
  protected byte[] luminance;

  protected ByteArrayLuminanceSource(int width, int height) {
    super(width, height);
    // Zero-filled buffer of width*height bytes for subclasses to fill.
    this.luminance = new byte[width * height];
  }

  protected ByteArrayLuminanceSource(byte[] luminance, int width,
      int height) {
    super(width, height);
    // Cloned so that later writes to the caller's array do not change this source.
    this.luminance = luminance.clone();
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    int width = getWidth();
    // A caller-supplied row is reused when it is long enough, and only its first width bytes are
    // written.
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
  public byte[] getMatrix() {
    // Returns the internal buffer itself, so writing into it changes this source.
    return this.luminance;
  }

  @Override
  public LuminanceSource rotateCounterClockwise() {
    byte[] rotated = new byte[getWidth() * getHeight()];
    int height = getHeight();
    int width = getWidth();
    for (int y = 0;; y++) {
      if (y >= getHeight()) {
        return createLuminanceSource(rotated, height, width);
      }
      for (int x = 0; x < getWidth(); x++) {
        // Pixel (x, y) lands at row x, column height-1-y of a result that is height wide and width
        // tall; with width 3 and height 2, (0,0) goes to index 1 and (2,1) goes to index 4.
        rotated[(height - y - 1 + x * height)] = this.luminance[getWidth() * y + x];
      }
    }
  }

  @Override
  public LuminanceSource rotateCounterClockwise45() {
    return super.rotateCounterClockwise45();
  }

  @Override
  public boolean isCropSupported() {
    return true;
  }

  @Override
  public LuminanceSource crop(int left, int top, int width,
      int height) {
    // Copies the region row by row into a width*height buffer; for crop(1, 0, 2, 2) on a 3-wide
    // source, output indices 0 to 3 take source indices 1, 2, 4 and 5.
    if (left + width <= getWidth() && top + height <= getHeight()) {
      byte[] cropped = new byte[width * height];
      int y = top;
      int row = 0;
      while (true) {
        if (y >= top + height) {
          return createLuminanceSource(cropped, width, height);
        }
        int x = left;
        for (int column = 0; column < width; column++) {
          cropped[(row * width + column)] = this.luminance[(getWidth() * y + x)];
          x++;
        }
        y++;
        row++;
      }
    }
    // A region that runs past the right or bottom edge returns null instead of a source.
    return null;
  }

  @Override
  public boolean isRotateSupported() {
    return true;
  }

  protected abstract LuminanceSource createLuminanceSource(
      byte[] luminance, int width, int height);
}
