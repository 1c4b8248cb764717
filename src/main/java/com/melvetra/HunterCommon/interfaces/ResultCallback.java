/*
 * Outcome callback for completion, cancellation or error, each passing an untyped object.
 */
package com.melvetra.HunterCommon.interfaces;

public interface ResultCallback {
	public void onCompleted(Object obj);

	public void onCancel(Object obj);

	public void onError(Object obj);
}
