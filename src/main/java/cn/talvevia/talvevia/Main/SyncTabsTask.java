package cn.talvevia.talvevia.Main;

/**
 * Turns the tab strip's prompt on or off to match the controller's ready flag; tabView must
 * already exist when this runs.
 */
class SyncTabsTask implements Runnable {

	final RightFrameController owner;

	SyncTabsTask(RightFrameController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tabView.setPromptEnabled(owner.getReady());
	}

}
