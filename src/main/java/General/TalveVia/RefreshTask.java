/*
 * Timer tick that forwards each run to the owner's tickHandler as an empty message, where the
 * countdown actually happens.
 */
package General.TalveVia;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	
	final TalveViaLogin owner;
	
	RefreshTask(TalveViaLogin object) {
		owner = object;
	}

	@Override
	public void run() {
		// 不能在线程里更新UI
		owner.tickHandler.sendEmptyMessage(0);
	}
};
