/*
 * Opens a dialog whose text field is prefilled with a fixed default host:port. Confirming saves a
 * valid typed value to preferences only. Either button then starts the login request.
 */
package cn.talvevia.talvevia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class ProxyServerDialogListener implements DialogInterface.OnClickListener {
	final SplashScreenActivity activity;
	
	ProxyServerDialogListener(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		final EditText input = new EditText(activity);
		input.setText("192.168.1.101:8888");
		new AlertDialog.Builder(activity)
		.setTitle("请输入代理服务器")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(input)
		.setPositiveButton("确定", new ProxyServerConfirmListener(this, input))
		.setNegativeButton("取消", new ProxyServerCancelListener(this)).show();
	}
}
