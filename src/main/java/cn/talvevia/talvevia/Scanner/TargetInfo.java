/*
 * Plain holder for a target's title, text content and image URL, as shown by TargetInfoFragment.
 */
package cn.talvevia.talvevia.Scanner;

public class TargetInfo {
	public String title;
	public String content;
	public String imageUrl;
}
