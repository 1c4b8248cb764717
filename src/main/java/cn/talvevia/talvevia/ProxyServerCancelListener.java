/*
 * Negative button of the proxy server dialog. It closes the dialog and starts the login through
 * the owning listener's activity, saving nothing.
 */
package cn.talvevia.talvevia;

import android.content.DialogInterface;

class ProxyServerCancelListener implements DialogInterface.OnClickListener {
	final ProxyServerDialogListener owner;
	
	ProxyServerCancelListener(ProxyServerDialogListener owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		owner.activity.startLoginRequest();
	}
}
