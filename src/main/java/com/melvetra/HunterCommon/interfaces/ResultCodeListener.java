/*
 * Callback that receives a single integer result code.
 */
package com.melvetra.HunterCommon.interfaces;

public interface ResultCodeListener {
	public void onResultCode(int resultCode);
}
