/*
 * Runs a store (NPC) sign-in screen on top of TVSigninActivity and lists check-ins, with an
 * optional gender filter. Each load either submits a pending scanned code or performs a normal
 * sign-in. A scanned code only becomes pending when a retry through ScannerActivity returns one in
 * onActivityResult. The check-in list is fetched page by page from the sign web service, and
 * sexFilter3 decides the gender parameter. A broadcast receiver registered in onCreate and removed
 * in onDestroy is hooked to the "com.melvetra.get.sex.list" action.
 */
package com.melvetra.HunterCommon.Store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.QR.ScannerActivity;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.TV.TVSigninActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;

import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSexType;
import th.ellazo.service2.dto.enums.DtoSignInSource;

public class StoreSigninActivity extends TVSigninActivity {

    private static final int REQUEST_SCAN = 0;
    private String scanResult = null;
    BroadcastReceiver sexListReceiver;
    final static int SEX_ALL = 3;
    final static int SEX_MALE = 4;
    final static int SEX_FEMALE = 5;
    /**
     * Starts at SEX_ALL, which sends no gender filter.
     */
    int sexFilter3 = SEX_ALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
    }

    @Override
    protected InfoDto<Void> loadInfo(ServerRequest request) {
        InfoDto<Void> in = null;
        if (scanResult != null) {
            in = ServerErrorHandler.getSignWs().scan(scanResult, location);
            scanResult = null;
        } else {
            in = ServerErrorHandler.getSignWs().signIn(getRequestId(), location == null ? new PointDto(0.0, 0.0)
                : location, DtoSignInSource.Npc);
        }
        return in;
    }

    @Override
    public void requestRefreshData() {
        // While a scanned code is waiting, only the footer is set up instead of running the
        // parent's refresh.
        if (scanResult != null) {
            initFooter();
        } else {
            super.requestRefreshData();
        }
    }

    @Override
    protected RequestAbsListActivity<CheckInDto>.PageResult buildPage(ServerRequest request) {
        return queryCheckIns(getRequestId(), getLastNumber(request));
    }

    protected RequestAbsListActivity<CheckInDto>.PageResult queryCheckIns(String lastRequestId, Long lastNumber) {
        // SEX_ALL, and any value other than the two named constants, leaves gender null.
        DtoSexType gender = null;
        if (sexFilter3 == SEX_ALL) {
        } else if (sexFilter3 == SEX_FEMALE) {
            gender = DtoSexType.Female;
        } else if (sexFilter3 == SEX_MALE) {
            gender = DtoSexType.Male;
        }
        return new PageResult(ServerErrorHandler.getSignWs().getSignInList(DtoSignInSource.Npc,
            getRequestId(), location == null ? new PointDto(0.0, 0.0) : location, lastNumber, gender).records);
    }

    /**
     * On success only the footer is reinitialized. On failure the scanner is reopened with the
     * rejected code, and its answer comes back to onActivityResult under REQUEST_SCAN.
     */
    public void handleScanResult(boolean wrong, String result) {
        if (!wrong) {
            initFooter();
        } else {
            Intent intent = new Intent();
            intent.setClass(StoreSigninActivity.this, ScannerActivity.class);
            intent.putExtra(GuildActivity.signExtraKey, result);
            intent.putExtra("SCAN_RESULT", true);
            startActivityForResult(intent, REQUEST_SCAN);
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CheckInAdapter(this, getItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_SCAN:
                // The scanned string is kept only when the scanner returned OK with data, and the
                // next loadInfo call consumes it.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    scanResult = intent.getStringExtra("SCAN_RESULT");
                }
                break;
            default:
                break;
        }
    }

    private void initHeader() {
        sexListReceiver = new SigninTypeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melvetra.get.sex.list");
        intentFilter.addCategory("android.intent.category.EMBED");
        registerReceiver(sexListReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (sexListReceiver != null) {
            unregisterReceiver(sexListReceiver);
        }
        // The receiver is unregistered before the parent's teardown runs.
        super.onDestroy();
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
        // An empty list shows the warning view's right-side image when the parent allows the
        // refresh image. The parent's result is always returned.
        if (getItems().size() == 0 && isShowRefreshImg()) {
            showWaringViewRightImg();
        }
        return super.onRequestEnd(request, error);
    }

}
