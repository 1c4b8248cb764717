/*
 * Handles refresh and load-more for an XListView-backed request list, following the same steps as
 * the generic refresh callback. A refresh chooses between loading newer and older data, plays or
 * rewinds the refresh sound according to a preference, and sets the first-list flag for message or
 * topic adapters.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import com.melvetra.HunterCommon.Widget.Adapter.TopicListAdapter;
import com.melvetra.HunterCommon.Widget.Adapter.MessageListAdapter;
import com.melvetra.HunterCommon.Widget.View.XListView;
import com.melvetra.HunterCommon.util.AppPrefs;

class XListRefreshListener implements XListView.XListViewListener {
    final RequestListActivity activity;

    XListRefreshListener(RequestListActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        // With previous-entry loading enabled, newer entries are fetched. Otherwise loadOlderAfter
        // is called with fixed arguments.
        if (activity.isLoadPrevEnabled()) {
            activity.loadNewer(1);
        } else {
            activity.loadOlderAfter(3844, 1);
        }
        try {

            // The sound plays only when the preference string is "true". Otherwise it is paused
            // and rewound to the start.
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
        // Exact class comparison means subclasses of these adapters set no flag.
        if (activity.getAdapter().getClass().equals(MessageListAdapter.class)) {
            AppPrefs.setFirstMsgList(activity, true);
        }
        if (activity.getAdapter().getClass().equals(TopicListAdapter.class)) {
            AppPrefs.setFirstTopicList(activity, true);
        }
    }

    /**
     * Loading more always requests the next older page.
     */
    public void onLoadMore() {
        activity.loadOlderPage(1);
    }
}
