/*
 * Enumerates four error source categories: View, Api, App and Err.
 */
package com.melvetra.HunterCommon.enums;

public enum ErrorSource {
	View,
	Api,
	App,
	Err,
}
