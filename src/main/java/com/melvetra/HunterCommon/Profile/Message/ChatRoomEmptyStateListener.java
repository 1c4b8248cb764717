/*
 * Schedules or cancels the room list's heartbeatRunnable as the selection changes, but only while
 * pendingRooms is empty; clearing the selection posts it after 3 seconds.
 */
package com.melvetra.HunterCommon.Profile.Message;

class ChatRoomEmptyStateListener implements MessageSelectionListener {
	final ChatRoomListActivity activity;
	ChatRoomEmptyStateListener(ChatRoomListActivity a){
		this.activity=a;
	}

	@Override
	public void onSelectionCleared() {
		  if (activity.pendingRooms.size() == 0)
			  activity.delayHandler.postDelayed(activity.heartbeatRunnable, 3000L);
	}

	@Override
	public void onSelectionConfirmed() {
		
	}

	@Override
	public void onSelectionChanged(boolean paramBoolean) {
		// With rooms pending nothing changes; false posts the heartbeat after 8 seconds, while
		// true removes any pending post of it.
		if (activity.pendingRooms.size() == 0){
	        if (!paramBoolean){
	        	activity.delayHandler.postDelayed(activity.heartbeatRunnable, 8000L);
	            return;
	          }
	        activity.delayHandler.removeCallbacks(activity.heartbeatRunnable);
	        }
	}

}
