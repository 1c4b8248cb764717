/*
 * Supplies the pull-to-refresh and load-more callbacks for a request list. A refresh loads newer
 * data or an older range depending on the activity's mode, then plays or rewinds the refresh sound
 * according to a preference. It also sets first-list flags for message and topic adapters. The
 * refresh key is the adapter's class name.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import com.melvetra.HunterCommon.Widget.Adapter.TopicListAdapter;
import com.melvetra.HunterCommon.Widget.Adapter.MessageListAdapter;
import com.melvetra.HunterCommon.util.AppPrefs;

import General.View.RefreshCallback;

class RequestListRefreshListener implements RefreshCallback {
    final RequestListActivity activity;

    RequestListRefreshListener(RequestListActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        // When loading of previous entries is enabled, a refresh fetches newer entries. Otherwise
        // it calls loadOlderAfter with fixed arguments.
        if (activity.isLoadPrevEnabled()) {
            activity.loadNewer(1);
        } else {
            activity.loadOlderAfter(3844, 1);
        }
        try {

            // The sound starts only when the preference string equals "true". In any other case it
            // is paused and rewound to 0 so the next start begins from the beginning.
            if (AppPrefs.getPlaySoundDisabled(activity).equals("true")) {
                activity.refreshSound.start();
            } else {
                activity.refreshSound.pause();
                activity.refreshSound.seekTo(0);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The comparison is by exact class, so a subclass of either adapter sets neither flag.
        if (activity.getAdapter().getClass().equals(MessageListAdapter.class)) {
            AppPrefs.setFirstMsgList(activity, true);
        }
        if (activity.getAdapter().getClass().equals(TopicListAdapter.class)) {
            AppPrefs.setFirstTopicList(activity, true);
        }
    }

    public void onLoadMore() {
        activity.loadOlderPage(1);
    }

    /**
     * Lists that use the same adapter class share one refresh key.
     */
    public String getRefreshKey() {
        return activity.getAdapter().getClass().getName();
    }
}
