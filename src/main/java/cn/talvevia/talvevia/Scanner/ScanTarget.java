/*
 * Mutable scan target record holding text, width, height and a ready flag that starts false.
 */
package cn.talvevia.talvevia.Scanner;

public class ScanTarget {
	public String text = "";
	public int width = 0;
	public int height = 0;
	public boolean ready = false;
}
