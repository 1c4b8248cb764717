/*
 * Static native entry points: generate returns a string built from image bytes, and warpImage
 * returns a warped image array.
 */
package cn.talvevia.talvevia.Scanner;

public class ImageGenerator {
	public native static String generate(final byte[] source, int width, int height);
	public native static byte[] warpImage(final byte[] source, int width, int height, float[] target, int twidth, int theight);
}
