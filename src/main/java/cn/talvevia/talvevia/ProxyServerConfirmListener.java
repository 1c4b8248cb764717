package cn.talvevia.talvevia;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melvetra.HunterCommon.util.Preferences;

class ProxyServerConfirmListener implements DialogInterface.OnClickListener {
	final ProxyServerDialogListener owner;
	private final EditText input;
	
	ProxyServerConfirmListener(ProxyServerDialogListener owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		String inputText = input.getText().toString();
		// Text without a colon or with a non-numeric port is not saved; the login still starts, as
		// with cancel. Only preferences change, not ApiConfig.
		String[] parts = inputText.split(":");
		try {
			int port = Integer.parseInt(parts[1]);
			Preferences.getDefaultInstance().putString2("_key_host", parts[0]);
		    Preferences.getDefaultInstance().putInt2("_key_port", port);
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
		}
		owner.activity.startLoginRequest();
	}
}
