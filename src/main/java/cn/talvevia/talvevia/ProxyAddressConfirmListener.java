/*
 * Positive button of the proxy address dialog. It checks the typed host:port text, and when valid
 * it records the text in extraServers, saves host and port to preferences, points ApiConfig at
 * them and starts the login.
 */
package cn.talvevia.talvevia;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melvetra.HunterCommon.util.Preferences;

import th.ellazo.ApiConfig;

class ProxyAddressConfirmListener implements DialogInterface.OnClickListener {
	final ProxyAddressDialogListener owner;
	private final EditText input;
	
	ProxyAddressConfirmListener(ProxyAddressDialogListener owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		String inputText = input.getText().toString();
		String[] parts = inputText.split(":");
		// Input without exactly one colon does nothing: no save and no login request. A
		// non-numeric port does nothing as well.
		if (parts.length == 2) {
			try {
				// Parsed only to validate the port; the same text is parsed again below when
				// storing.
				Integer.parseInt(parts[1]);
			} catch (NumberFormatException e) {
				return;
			}
			// Stores the full host:port string as typed, not the split parts.
			SplashScreenActivity.extraServers.add(inputText);
			dialog.cancel();
			Preferences.getDefaultInstance().putString2("_key_host", parts[0]);
		    Preferences.getDefaultInstance().putInt2("_key_port", Integer.parseInt(parts[1]));
			ApiConfig.host = parts[0];
			ApiConfig.port = Integer.valueOf(parts[1]);
			owner.activity.startLoginRequest();
		}
	}
}
