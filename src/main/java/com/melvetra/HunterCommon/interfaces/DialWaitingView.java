/*
 * Contract for a view that can show, report and hide a waiting dialog.
 */
package com.melvetra.HunterCommon.interfaces;

public interface DialWaitingView {
	/**
	 * 显示等待对话框
	 */
	void showDialWaitingView();

	/**
	 * 是否显示
	 */
	boolean isDialWaitingViewShow();

	/**
	 * 关闭等待对话框.
	 */
	void hideDialWaitingView();
}
