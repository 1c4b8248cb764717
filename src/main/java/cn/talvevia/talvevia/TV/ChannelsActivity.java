/*
 * Declares a class with no fields or methods; it extends no Android type.
 */
package cn.talvevia.talvevia.TV;

public class ChannelsActivity {
}
