/*
 * params is a LinkedHashMap, which iterates in insertion order and so keeps the arguments'
 * positions.
 */
package com.melvetra.HunterCommon.WebInterface.Common;

import java.util.LinkedHashMap;

/**
 * A web page's call into the app, as JSON: which object (by its full class name), which of its
 * methods, and the arguments in order.
 */
public class JsonFunction {
	public String className;
	public String function;
	public LinkedHashMap<String, String> params;
}
