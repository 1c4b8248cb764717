/*
 * Registered by SharePanel after a successful share; only status 200 passes the info map to the
 * panel's callback, tagged with the panel's current platformName.
 */
package General.Share;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class ShareDataListener implements SocializeListeners.UMDataListener {

	final SharePanel panel;
	ShareDataListener(SharePanel panel){
		this.panel = panel;
	}
	@Override
	public void a(int status, Map<String, Object> info) {
		if (status == SharePanel.CODE_SUCCESS)
			panel.callback.onSucess(panel.platformName, info);
	}

	@Override
	public void a() {}

}
