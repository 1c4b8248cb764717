/*
 * Shows a list of CheckInDto sign-in entries that needs the user's position before refreshing. A
 * refresh checks the cached location first. When it is missing, a request starts through a
 * LocationCallback. updateLocation then stores the fix and may run the supplied callback. A
 * SigninSubViewReceiver is registered in onCreate and unregistered in onDestroy, and the sexFilter
 * value picks the empty-list message. Tapping an entry opens the application's jump intent 8.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Adapter.SigninListAdapter;

import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.PointDto;

public class SigninListActivity extends RequestListActivity<CheckInDto> {
    public interface LocationReadyCallback {
        void onLocationReady();
    }

    /**
     * Filter codes compared against sexFilter in getEmptyTextResId.
     */
    static final int FILTER_ALL = 3;
    static final int FILTER_BOY = 4;
    static final int FILTER_GIRL = 5;

    int sexFilter;

    private int retryCount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 only marks the list as needing more data; other codes go to the base
        // handler.
        if (requestCode == 0) {
            setNeedsLoadMore(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    BroadcastReceiver sexFilterReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAutoRefresh(false);

        initFooter();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in initFooter must be released here, or the activity would leak
        // it.
        unregisterReceiver(sexFilterReceiver);
        super.onDestroy();
    }

    @Override
    public void requestRefreshData() {
        // The base refresh runs at once only when a location is already cached. Otherwise the
        // SigninRefreshListener is passed on for updateLocation to run once a fix arrives.
        // refreshManually(true) is called in both cases.
        if (ensureLocation(new SigninRefreshListener(this))) {
            super.requestRefreshData();
        }
        refreshManually(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sign_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SigninListAdapter(this, getItems());
    }

    @Override
    protected RequestAbsListActivity<CheckInDto>.PageResult buildPage(final ServerRequest request) {
        return null;
    }

    @Override
    public int getEmptyTextResId() {
        // Unknown filter values fall back to the same message as FILTER_ALL.
        if (FILTER_ALL == sexFilter) {
            return R.string.no_signin_items;
        } else if (FILTER_BOY == sexFilter) {
            return R.string.no_signin_boy;
        } else if (FILTER_GIRL == sexFilter) {
            return R.string.no_signin_girl;
        }

        return R.string.no_signin_items;
    }

    private void initFooter() {
        // Created and registered once per activity; onDestroy unregisters this same instance.
        sexFilterReceiver = new SigninSubViewReceiver(this);
        IntentFilter sexFilter = new IntentFilter();
        sexFilter.addAction("com.melvetra.get.sex.list");
        sexFilter.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(sexFilterReceiver, sexFilter);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View currentTargetView,
            final int position, final long id) {
        CheckInDto user = getItems().get(position);
        // Another player's entry opens the screen in a new task with their playerId and the
        // friends_info marker. The user's own entry opens the same jump intent without extras.
        if (!user.isMe) {
            Intent jumpIntent = ((AppBasic) getApplicationContext())
                    .getJumpIntent(8);
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.putExtra("_id", user.playerId);
            jumpIntent.putExtra("my_info", "friends_info");
            startActivity(jumpIntent);
        } else {
            startActivity(((AppBasic) getApplicationContext())
                    .getJumpIntent(8));
        }
    }

    protected long getLastNumber(final ServerRequest request) {
        Long defaultNumber = new Long(0);
        // request.code is treated as a count of items already shown. For example, 20 returns the
        // number of the item at index 19, while 0 or less returns 0.
        return (request.code > 0) ? getItems().get(request.code - 1).number : defaultNumber;
    }

    @Override
    protected RequestAbsListActivity<CheckInDto>.PageResult buildRefreshPage(final ServerRequest request) {
        return null;
    }

    @Override
    protected String getListKey() {
        return "createdDate";
    }

    @Override
    protected RequestAbsListActivity<CheckInDto>.PageResult buildFirstPage(final ServerRequest request) {
        return null;
    }

    /**
     * Returns true when a position is cached. Otherwise it starts a location request and returns
     * false, and the callback can run later from updateLocation.
     */
    protected boolean ensureLocation(final LocationReadyCallback callback) {
        boolean locationReady = true;
        if (null == location) {
            locationReady = false;
            requestLocation(true, new LocationCallback(this, callback));
        }
        return locationReady;
    }

    void updateLocation(Location loc, final LocationReadyCallback callback) {
        if (loc != null) {
            // The callback fires only for the first fix that arrives while the waiting dialog is
            // shown. Later fixes, or fixes that arrive without the dialog, just replace the stored
            // point, and a null location changes nothing.
            if (isWaitingDialogShowing() && this.location == null) {
                this.location = new PointDto(loc.getLatitude(), loc.getLongitude());
                if (callback != null) {
                    callback.onLocationReady();
                }
            } else {
                this.location = new PointDto(loc.getLatitude(), loc.getLongitude());
            }
        }
    }

    /**
     * Cached position as latitude and longitude; null until the first fix is stored.
     */
    public PointDto location = null;
}
