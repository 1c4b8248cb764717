/*
 * Base tab activity that hosts one activity per tab inside a ScrollScreen used as the tab content,
 * and can switch pages after a delay. onCreate sets the layout, finds the tab host and scroll
 * screen, and creates the Handler. It then registers itself as scroll listener, adds one tab per
 * TabItem, and handles an optional "_sub_view" extra. scheduleAutoScroll pauses or re-arms a
 * DelayedTabSwitcher on the handler, and selectTab is the only method here that changes the
 * current tab. executeRequest returns true and startInitialRequest does nothing.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestTabActivity;
import com.melvetra.HunterCommon.Widget.View.ScreenIndicator;
import com.melvetra.HunterCommon.Widget.View.ScrollScreen;

import java.util.Date;
import java.util.List;

public abstract class ItemCardMainBasic extends ServerRequestTabActivity
        implements View.OnClickListener,
        ScrollScreen.ScrollListener {
    private static final int AUTO_SCROLL_DELAY = 5000;

    ScrollScreen scrollScreen;
    /**
     * 到期后切换到指定页
     */
    DelayedTabSwitcher delayedSwitcher;
    /**
     * Created in onCreate before handleSubView runs, because that method posts to it.
     */
    protected Handler handler = null;
    LayoutInflater inflater;
    private TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        tabHost = getTabHost();
        handler = new Handler();

        // The standard tab content container is cast to ScrollScreen, so the layout must place a
        // ScrollScreen under android.R.id.tabcontent.
        scrollScreen = (ScrollScreen) findViewById(android.R.id.tabcontent);

        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        setupScrollScreen();
        // Needs tabHost and scrollScreen set above, and subclasses must have their tab lists ready
        // before this onCreate runs.
        populateTabs();
        handleSubView(getIntent());
    }

    abstract protected int getLayoutId();

    protected abstract void onItemChanged(int index, boolean byClick,
                                          Intent intent);

    protected abstract void initViews();

    protected abstract ScreenIndicator getScreenIndicator();

    abstract protected TextView getCounterView();

    abstract protected List<TabItem> getTabItems();

    abstract protected List<String> getTabKeys();

    abstract protected int getCurrentIndex();

    /**
     * Adds one tab per TabItem, each launching its target class with the matching key as "_id" and
     * the item type as "_type", so tabKeys must be at least as long as tabItems. It then selects
     * every tab in turn, 0, 1, 2 for three items, which leaves the last tab current.
     */
    public void populateTabs() {
        List<TabItem> tabItems = getTabItems();
        List<String> tabKeys = getTabKeys();
        System.out.println("tab--start" + new Date());

        for (int i = 0; i < tabItems.size(); i++) {
            Intent intent = new Intent(this, tabItems.get(i).targetClass);
            intent.putExtra("_id", tabKeys.get(i));
            intent.putExtra("_type", tabItems.get(i).type);
            TabHost.TabSpec spec = tabHost.newTabSpec("tab" + i).setIndicator("")
                    .setContent(intent);
            tabHost.addTab(spec);
        }

        System.out.println("tab--end" + new Date());
        System.out.println("scroll--start" + new Date());
        for (int i = 0; i < tabItems.size(); i++) {
            selectTab(i);
        }
        System.out.println("scroll--end" + new Date());
    }

    public void setupScrollScreen() {

        scrollScreen.setScrollListener(this);
    }

    private boolean handleSubView(Intent intent) {
        // A non-negative "_sub_view" posts an ActivityResultRunnable, which runs after the current
        // call returns. A missing extra reads as -1 and does nothing.
        int _sub_view = intent.getIntExtra("_sub_view", -1);
        if (_sub_view >= 0) {
            ActivityResultRunnable subViewRunnable = new ActivityResultRunnable(this,
                    _sub_view, intent);
            handler.post(subViewRunnable);
            return true;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A handled sub view consumes the new intent; only other intents reach the base
        // onNewIntent.
        if (handleSubView(intent)) {

        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void startInitialRequest() {
    }

    @Override
    protected boolean executeRequest(ServerRequest request) {
        // Reports success without sending the request.
        return true;
    }

    @Override
    protected boolean handleRequestError(ServerRequest request, Exception ex) {
        return super.handleRequestError(request, ex);
    }

    @Override
    protected View createRequestView() {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean polarity) {
    }

    /**
     * Pairs a tab's target activity class with the type code sent as "_type"; populateTabs takes
     * the "_id" from getTabKeys rather than from key.
     */
    public class TabItem {
        int type;
        Class<?> targetClass;
        String key;

        public TabItem(String key, Class<?> targetClass, int type) {
            this.key = key;
            this.targetClass = targetClass;
            this.type = type;
        }
    }

    /**
     * Switches to pageIndex when run, unless paused or run before the deadline. An early run does
     * nothing and does not post itself again.
     */
    public class DelayedTabSwitcher implements Runnable {
        int pageIndex = 0;
        private boolean paused = false;
        long deadline = 0;

        @Override
        public void run() {
            if (!paused) {
                if (System.currentTimeMillis() >= deadline) {
                    selectTab(pageIndex);
                }
            }
        }

        public void setPageIndex(int index) {
            this.pageIndex = index;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public void setDeadline(long deadline) {
            this.deadline = deadline;
        }
    }

    @Override
    public void scheduleAutoScroll(int action, int delay) {
        // Created once and then reused, so removeCallbacks can cancel a run posted earlier.
        if (delayedSwitcher == null) {
            delayedSwitcher = new DelayedTabSwitcher();
        }
        // Action 0 only pauses, so a run already posted still fires but returns without switching.
        // Any other action unpauses, sets the deadline to now plus delay, targets the current
        // screen, replaces any pending post and updates the counter. For example, delay 5000 on
        // screen 1 of 4 shows "2/4" and selects tab 1 about 5 s later.
        if (action == 0) {
            delayedSwitcher.setPaused(true);
        } else {
            delayedSwitcher.setPaused(false);
            delayedSwitcher
                    .setDeadline(System.currentTimeMillis() + delay);
            delayedSwitcher.setPageIndex(scrollScreen.getCurrentScreen());
            handler.removeCallbacks(delayedSwitcher);
            handler.postDelayed(delayedSwitcher, delay);
            getCounterView().setText((scrollScreen.getCurrentScreen() + 1) + "/"
                    + scrollScreen.getChildCount());
        }
    }

    /**
     * The view is taken before the switch, so it is the previous tab's view that is made visible,
     * not the new one.
     */
    public void selectTab(int page) {
        View view = tabHost.getCurrentView();
        tabHost.setCurrentTab(page);
        view.setVisibility(View.VISIBLE);
        System.out.println(scrollScreen.indexOfChild(view) + "--" + page);
    }

    /**
     * Selects the tab first, then scrolls the ScrollScreen to the same index so both show the same
     * page.
     */
    public void setCurrentPage(int index) {
        System.out.println("主动set" + index);
        selectTab(index);
        scrollScreen.setCurrentScreen(index);
    }

}
