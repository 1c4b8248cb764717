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
		// There is no format check here: text without a colon makes parts[1] throw. Only
		// preferences change, not ApiConfig.
		String[] parts = inputText.split(":");
		Preferences.getDefaultInstance().putString2("_key_host", parts[0]);
	    Preferences.getDefaultInstance().putInt2("_key_port", Integer.parseInt(parts[1]));
		owner.activity.startLoginRequest();
	}
}
