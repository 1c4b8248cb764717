/*
 * Declares TVDetailActivity as an empty public class with no members.
 */
package com.melvetra.HunterCommon.TV;

public class TVDetailActivity {
};
