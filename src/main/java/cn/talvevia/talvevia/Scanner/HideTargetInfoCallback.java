/*
 * HideCallback that hides the scanner activity's target info panel whenever onHide fires.
 */
package cn.talvevia.talvevia.Scanner;

class HideTargetInfoCallback implements HideCallback {
final ScannerMainActivity activity;
	
	HideTargetInfoCallback(ScannerMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onHide() {
		activity.hideTargetInfo();
	}
	
}
