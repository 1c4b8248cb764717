/*
 * Declares TvHelper as a class with no fields or methods.
 */
package cn.talvevia.talvevia.TV;

public class TvHelper {
}
