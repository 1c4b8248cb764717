/*
 * Opens a second dialog with a text field prefilled with the activity's current proxyAddress. Its
 * confirm button applies the typed host:port, and its cancel button goes straight to login. Both
 * buttons reach the activity through this listener.
 */
package cn.talvevia.talvevia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class ProxyAddressDialogListener implements DialogInterface.OnClickListener {
	final SplashScreenActivity activity;
	
	ProxyAddressDialogListener(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		final EditText input = new EditText(activity);
		input.setText(activity.proxyAddress);
		new AlertDialog.Builder(activity)
		.setTitle("确认链接IP")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(input)
		.setPositiveButton("确定", new ProxyAddressConfirmListener(this, input))
		.setNegativeButton("取消", new ProxyAddressCancelListener(this)).show();
	}
}
