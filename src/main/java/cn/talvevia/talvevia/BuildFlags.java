/*
 * Holds a single compile-time debug switch, fixed to false here.
 */
package cn.talvevia.talvevia;

public final class BuildFlags {
	public final static boolean DEBUG = false;
}
