/*
 * Negative button of the proxy address dialog. It closes the dialog and starts the login through
 * the owning listener's activity, leaving the server settings unchanged.
 */
package cn.talvevia.talvevia;

import android.content.DialogInterface;

class ProxyAddressCancelListener implements DialogInterface.OnClickListener {
	final ProxyAddressDialogListener owner;
	
	ProxyAddressCancelListener(ProxyAddressDialogListener owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		owner.activity.startLoginRequest();
	}
}
