/*
 * Hook that TargetInfoFragmentList fires when any page's close control is clicked.
 */
package cn.talvevia.talvevia.Scanner;

public interface HideCallback {
	void onHide();
}
