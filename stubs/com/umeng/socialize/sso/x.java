// Stand-in for the Umeng social SDK: a platform's single-sign-on handler, found again by its activity request code.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class x {
	public final int requestCode;

	protected x(int requestCode) {
		this.requestCode = requestCode;
	}

	/** Takes the sign-in activity's result; the stand-in opens no sign-in activity, so nothing waits for one. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
