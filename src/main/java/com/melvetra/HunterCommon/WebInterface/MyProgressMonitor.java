/*
 * Progress monitor whose state lives entirely in static fields. Every instance therefore shares
 * one progress record, and ProgressNotificationService polls the same fields. beginTask sets the
 * total and clears finish, and worked/internalWorked add to the running count. done and
 * setCanceled(true) reset everything and raise finish.
 */
package com.melvetra.HunterCommon.WebInterface;

import th.ellazo.url.request.ProgressMonitor;

public class MyProgressMonitor implements ProgressMonitor {
	public static int totalWork = 0;
	public static boolean canceled = false;
	public static double worked = 0;
	public static boolean finish = false;
	public static String subTask = "";
	
	@Override
	public void beginTask(String title, int totalWork) {
		logMessage(title+":"+totalWork);
		this.totalWork = totalWork;
		this.finish = false;
	}

	@Override
	public void done() {
		this.totalWork = 0;
		this.canceled = false;
		this.worked = 0;
		this.finish = true;
		this.subTask = "";
		logMessage("done");
	}

	@Override
	public void internalWorked(double work) {
		
		worked += work;

		// Example: worked 25 of totalWork 200 logs 12.5%.
		logMessage("worked: " + worked/totalWork*100 + "% " + worked + "/" + totalWork);
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void setCanceled(boolean value) {
		if(value == true) {
			totalWork = 0;
			this.canceled = false;
			this.worked = 0;
			this.finish = true;
			this.subTask = "";
		}
		// This runs after the reset, so setCanceled(true) leaves canceled reading true with all
		// other fields cleared.
		this.canceled = value;
	}

	@Override
	public void setTaskName(String name) {
		logMessage("task: " + name);
	}

	@Override
	public void subTask(String name) {
		// A null or empty name keeps the previous subTask text.
		if(name != null && !name.equals(""))
			this.subTask = name;
		logMessage("subTask: " + name);
	}

	@Override
	public void worked(int work) {
		internalWorked(work);
	}

	private void logMessage(String message) {
	 }
}
