/*
 * Shows the detail screen for one item (coupon, treasure, task tool or exchange item), chosen by
 * the int "_type" extra, and drives the server calls that load, dig, use, delete and exchange it.
 * onCreate sets up the fixed parts of the screen for the type. Actions are queued with
 * putNewRequest. onRequest performs the web-service call for the request id and stores the outcome
 * in the item field or in request.result, and onRequestEnd turns that outcome into UI, dialogs,
 * started activities and the activity result. refreshView rebuilds the screen from the loaded item
 * and attaches the use and exchange listeners, so the click paths that read item run only after a
 * load.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.QR.QrCodeUtil;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.ItemInfoActivity;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Adapter.ExchangeListAdapter;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.PlayerBagWs;
import th.ellazo.service2.dto.ConditionsDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.ItemLinkDto;
import th.ellazo.service2.dto.ItemSpecDto;

public class TreasureInfoActivity extends ItemInfoActivity implements View.OnClickListener {
    /**
     * Request ids passed to putNewRequest and switched on in onRequest, onRequestEnd and
     * getErrorTitle; each one must stay distinct.
     */
    private static final int REQUEST_LOAD = 0;

    private static final int REQUEST_DIG = 1;

    private static final int REQUEST_USE = 2;

    private static final int REQUEST_DELETE = 3;

    private static final int REQUEST_EXCHANGE = 4;

    private static final int REQUEST_USE_RECEIVED = 5;

    /**
     * Intent extra keys that tell SendTreasureActivity whether the treasure may be used on the
     * current player and whether it may be used on another one.
     */
    public static final String CAN_USE_FOR_ME_KEY = "_canUseForMe";
    public static final String CAN_USE_FOR_OTHER_KEY = "_canUseForOther";

    private Button useButton;

    /**
     * Top-right button: it becomes the delete button for owned items (types 4, 5 and 6) and is
     * hidden for other types or when the item came from another player.
     */
    private Button rightButton;
    private Button sendButton;

    /**
     * Button that opens the quantity dialog for exchange items; it gets its click listener only in
     * refreshView, and TreasureCountDown.onFinish enables it.
     */
    private Button countdownExchangeButton;

    private GridView gridView;

    /**
     * Read from the "_id" extra in onCreate; this id is sent with every server call made here,
     * while type selects every per-type branch in the class.
     */
    private String itemId = null;
    private int type = 0;

    TextView countView = null;

    /**
     * Label and unit string resources for the count summary, copied from refreshView's locals so
     * the dig and use handlers can rebuild the summary after decrementing the count.
     */
    private int summaryLabelRes = 0;

    private int summaryUnitRes = 0;

    /**
     * QR image of the coupon code, built in onRequest only for type 4 and released by refreshView
     * once it is on screen.
     */
    Bitmap qrBitmap = null;

    /**
     * Item loaded by REQUEST_LOAD; it is null until the first load completes, and its count is
     * lowered locally after each successful dig or use.
     */
    ItemDto item = null;

    /**
     * Value of the "_sub_id" extra, passed with exchange-item loads and with exchange submissions.
     */
    private String subId = null;

    private int resumeCount = 0;

    /**
     * Quantity field of the exchange dialog; it accepts at most eight digits, so the largest
     * possible entry, 99999999, still fits an int.
     */
    EditText numInput = null;

    /**
     * Copy of item.count taken at the end of each refreshView.
     */
    int count = 0;

    /**
     * Read from the server settings on every onRequest and forwarded to the scratch-card screen as
     * "_showshare".
     */
    private boolean weiboShareEnabled = false;

    /**
     * Value of the "_play_id" extra. When it is non-empty, delete and send are hidden and the use
     * button goes through REQUEST_USE_RECEIVED, which sends this id.
     */
    String playId = "";

    /**
     * Scratch-card image URLs from the loaded item; refreshView also binds them into cache image
     * views whose pixels are captured and handed to the scratch-card screen.
     */
    public String upIcon = null;
    public String downIcon = null;

    /**
     * Adapter over the exchange cost items; it stays null when the item has no exchange
     * conditions.
     */
    private GridItemAdapter gridAdapter = null;

    ImageView imageView;

    /**
     * Reads the intent extras, wires the fixed views and sets the title and default icon for the
     * type. No load request is issued here. An unrecognised type returns from the switch, leaving
     * the title and icon unset and skipping the received-item check at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_info);

        Button left = ((Button)findViewById(R.id.left));
        left.setOnClickListener(new TreasureInfoCloseListener(this));
        rightButton = ((Button) findViewById(R.id.right));
        findViewById(R.id.btn_publisher).setVisibility(View.GONE);
        findViewById(R.id.left_time).setVisibility(View.GONE);
        findViewById(R.id.left_time_title).setVisibility(View.GONE);

        Intent intent = getIntent();
        subId = intent.getStringExtra("_sub_id");
        // A missing "_type" extra gives 0, which no case handles, so onCreate returns early for
        // it.
        type = intent.getIntExtra("_type", 0);
        itemId = intent.getStringExtra("_id");

        numSpan = new TextAppearanceSpan(TreasureInfoActivity.this, R.style.task_info_sum_num);
        useButton = ((Button)findViewById(R.id.receive));
        sendButton = ((Button)findViewById(R.id.send_btn));
        timeView = ((TextView)findViewById(R.id.time));
        upcomingSalesLabel = ((TextView)findViewById(R.id.upcoming_sales_label));
        countdownExchangeButton = ((Button)findViewById(R.id.countdown_exchange));
        titleView = ((TextView)findViewById(R.id.stitle));

        sendButton.setOnClickListener(this);

        // Kept hidden until refreshView decides from the loaded item whether it applies.
        useButton.setVisibility(View.GONE);

        limitView = findViewById(R.id.limit);

        limitView.setVisibility(View.GONE);

        // Only owned coupons (4), treasures (5) and task tools (6) can be deleted; the click
        // reaches showDeleteConfirm through onClick.
        if (type == 5 || type == 4 || type == 6) {
            rightButton.setText(R.string.delte_item);
            rightButton.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
        }
        else {
            rightButton.setVisibility(View.INVISIBLE);
        }

        // -1 marks "not chosen yet", so the fall-through cases below can tell whether an earlier
        // case already picked the icon.
        int titleRes = -1;
        int iconRes = -1;
        switch (type) {
            case 1:
            case 4: {
                titleRes = R.string.title_coupon_info;
                iconRes = R.drawable.default_treasure_icon;
                findViewById(R.id.icon_overlap).setVisibility(View.VISIBLE);
                break;
            }
            case 2:
            case 5: {
                titleRes = R.string.title_treasure_info;
                iconRes = R.drawable.default_treasure_icon;
                break;
            }
            case 6: {
                titleRes = R.string.title_tasktool_info;
                iconRes = R.drawable.default_treasure_icon;
                break;
            }
            // Cases 12, 13 and 19 fall through into each other. Type 12 also shows the overlap
            // badge, each later case fills iconRes only while it is still -1, and all three end
            // with the generic item title. Example: type 13 enters at the middle case, sets the
            // icon there, then takes the title from the last case.
            case 12:
                findViewById(R.id.icon_overlap).setVisibility(View.VISIBLE);
                iconRes = R.drawable.default_treasure_icon;
            case 13:
                if (iconRes < 0) {
                    iconRes = R.drawable.default_treasure_icon;
                }
            case 19:
                if (iconRes < 0) {
                    iconRes = R.drawable.default_treasure_icon;
                }
                titleRes = R.string.title_item_info;
                break;
            // Any other type leaves the screen untitled and skips the received-item check below.
            default:
                return;
        }

        TextView title = ((TextView)findViewById(R.id.title));
        title.setText(titleRes);

        ImageView icon = ((ImageView)findViewById(R.id.icon));
        icon.setImageResource(iconRes);

        // An item received from another player: hide the delete button
        playId = this.getIntent().getStringExtra("_play_id");
        if (playId != null && !playId.equals("")) {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the quantity dialog for an exchange. It starts at "1" with the cursor after it and
     * accepts only digits, up to eight characters. The buttons use DialogCancelListener and
     * ExchangeNumberConfirmListener, and the dialog and its layout are kept in inputDialog and
     * inputLayout.
     */
    private void showNumberInputDialog() {

        inputLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.input_content_layout, null);
        ((TextView)inputLayout.findViewById(R.id.info)).setText(R.string.exchang_input_tip);

        numInput = ((EditText)inputLayout.findViewById(R.id.num));
        numInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        numInput.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(8)
        });
        // Taps on the field go to SelectAllOnClickListener, which is given this activity.
        numInput.setOnClickListener(new SelectAllOnClickListener(this));
        numInput.setText("1");
        numInput.setSelection(1);
        PopupDialog2 dialog = new PopupDialog2(this);
        dialog.setLeftButtonRes(android.R.string.cancel, new DialogCancelListener(this)).setRightButtonRes(android.R.string.ok,
            new ExchangeNumberConfirmListener(this)).setTitleValue(getResources().getString(R.string.exchang_input_title)).appendContent(inputLayout);

        inputDialog = dialog;
        inputDialog.show();
    }

    /**
     * Dialog and content layout built by showNumberInputDialog, kept as fields after it returns.
     */
    PopupDialog2 inputDialog;
    LinearLayout inputLayout;

    /**
     * Picks the delete wording by type. Only 4, 5 and 6 have texts, the same types for which
     * onCreate shows the delete button; any other type would pass a null title and a null content.
     * The confirmation goes to CancelRequestListener.
     */
    private void showDeleteConfirm() {
        String title = null;
        String content = null;

        Resources r = getResources();
        switch (type) {
            case 4:
                title = r.getString(R.string.delete_coupon);
                content = r.getString(R.string.delete_coupon_query);
                break;
            case 5:
                title = r.getString(R.string.delete_treasure);
                content = r.getString(R.string.delete_treasure_query);
                break;
            case 6:
                title = r.getString(R.string.delete_tasktool);
                content = r.getString(R.string.delete_tasktool_query);
                break;
        }

        DialogHelper.showTwoButtons(this, title, content, new CancelRequestListener(this), null);
    }

    /**
     * Dispatches clicks from the exchange, use, send and delete buttons by view id. The use and
     * exchange listeners are attached only in refreshView, so the branches that read item run
     * after a load; the send branch checks item itself.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only exchange types open the quantity dialog; for any other type the click is ignored.
        if (id == R.id.countdown_exchange) {
            switch (type) {
                case 12:
                case 13:
                case 19:
                    showNumberInputDialog();
                    break;
                default:
                    break;
            }

        }
        // Coupons to dig (type 1) and exchange items go through the dig request. Types 2 and 4
        // have no action on this button.
        if (id == R.id.receive) {
            switch (type) {
                case 1:
                case 12:
                case 13:
                case 19: {
                    putNewRequest(REQUEST_LOAD, REQUEST_DIG);

                    break;
                }
                // For treasures and task tools, the two use flags choose the path. Both flags
                // true, or only canUseForOther, opens SendTreasureActivity with the flags and the
                // id, and this screen finishes. Only canUseForMe uses the item directly through
                // REQUEST_USE. Neither flag does nothing.
                case 5:
                case 6: {
                    // A non-empty playId means the item was received from another player
                    if (playId != null && !playId.equals("")) {
                        putNewRequest(REQUEST_LOAD, REQUEST_USE_RECEIVED);
                    }
                    else
                    {
                        if (item.useOperation.canUseForMe) {
                            if (item.useOperation.canUseForOther) {
                                Intent i1 = new Intent(this, SendTreasureActivity.class);
                                i1.putExtra(CAN_USE_FOR_ME_KEY, item.useOperation.canUseForMe);
                                i1.putExtra(CAN_USE_FOR_OTHER_KEY, item.useOperation.canUseForOther);
                                i1.putExtra("_id", itemId);
                                startActivity(i1);
                                finish();
                            }
                            else {
                                putNewRequest(REQUEST_LOAD, REQUEST_USE);
                            }
                        }
                        else if (item.useOperation.canUseForOther) {
                            Intent i2 = new Intent(this, SendTreasureActivity.class);
                            i2.putExtra(CAN_USE_FOR_ME_KEY, item.useOperation.canUseForMe);
                            i2.putExtra(CAN_USE_FOR_OTHER_KEY, item.useOperation.canUseForOther);
                            i2.putExtra("_id", itemId);
                            startActivity(i2);
                            finish();
                        }
                    }
                    break;
                }
            }
        }
        // The send button passes the owned count as "_max", together with the icon, name, type and
        // id, to SendTreasureActivity and, unlike the use path, keeps this screen open.
        if (id == R.id.send_btn && item != null) {
            Intent intent = new Intent();
            intent.putExtra("_max", item.count);
            intent.putExtra("_icon", item.iconForList);
            intent.putExtra("_name", item.name);
            intent.putExtra("_type", item.itemType);
            intent.putExtra("_id", item.id);
            intent.setClass(this, SendTreasureActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.right) {
            showDeleteConfirm();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ++resumeCount;
    }

    /**
     * Runs the web-service call for the request id. A load writes item, and for coupons the QR
     * bitmap; dig, use, exchange and received-use store their reply in request.result for
     * onRequestEnd. Server settings are refreshed first when HunterServerSetting asks for it, and
     * the Weibo share flag is re-read on every call. The method returns true in every case.
     */
    @Override
    protected boolean onRequest(ServerRequest request) {
        if (HunterServerSetting.requestUpdate()) {
            HunterServerSetting.updatSetting();
        }
        weiboShareEnabled = HunterServerSetting.getInstance().getSystem().getThirdApiSetting().isWeiboShareEnabled();
        switch (request.requestId) {
            case REQUEST_LOAD: {

                // The load call depends on type: shop detail for 1 and 2, the exchange API with
                // subId and the channel for 12, 13 and 19, and the player bag for owned items 4, 5
                // and 6. Any other type leaves item unchanged.
                switch (type) {
                    case 1:
                    case 2:
                        item = ServerErrorHandler.getShopWs().getItemDetail(itemId);
                        break;
                    case 12:
                    case 13:
                    case 19:
                        item = ServerErrorHandler.getExchangeApi().getExchangeItem(itemId, subId, AppBasic.channelName);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        item = ServerErrorHandler.getPlayerBagWs().getItemDetail(itemId);
                        if (4 == type) {
                            try {
                                // For owned coupons the item code is encoded as a QR image of size
                                // 300. A WriterException only prints its trace and leaves qrBitmap
                                // as it was, so on a first load no QR image is shown.
                                qrBitmap = QrCodeUtil.createQrBitmap(item.code, 300);
                            }
                            catch (com.google.zxing.WriterException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                }
                break;
            }
            case REQUEST_DIG:

                request.result = ServerErrorHandler.getShopWs().digOneItem(itemId);
                break;
            case REQUEST_USE:

                // Using the player's own item passes a null second argument; REQUEST_USE_RECEIVED
                // passes playId in that place instead.
                request.result = ServerErrorHandler.getPlayerBagWs().useItem(itemId, (String) null);
                break;
            case REQUEST_DELETE: {

                // Delete sends a one-element array holding this item. No reply is kept, so
                // onRequestEnd checks only for an exception.
                ServerErrorHandler.getPlayerBagWs().deleteItems(new String[] {
                    itemId
                });
                break;
            }
            case REQUEST_EXCHANGE: {
                // request.result must already hold the quantity when this request runs. Its string
                // form is parsed as an int, so a null or non-integer value throws
                // NumberFormatException. Example: a result of 3 becomes "3" and then 3, and three
                // items are submitted. After the call the field is replaced by the returned
                // InfoDto.
                InfoDto result = ServerErrorHandler.getExchangeApi().submitExchange(itemId, Integer.parseInt(String.valueOf(request.result)), subId, AppBasic.channelName);
                request.result = result;

                break;
            }

            case REQUEST_USE_RECEIVED: {
                request.result = ServerErrorHandler.getPlayerBagWs().useItem(itemId, playId);
            }
        }
        return true;
    }

    /**
     * Result code given to the final setResult calls. Its starting value -1 equals
     * Activity.RESULT_OK. It becomes 22 for coupons in refreshView, or when the scratch-card
     * screen returns request code 22.
     */
    private int resultCode = -1;

    /**
     * Turns a finished request into UI. Successful paths call super.onRequestEnd and return early.
     * Failures, the exchange path and the received-use path leave the switch and reach the shared
     * tail, which calls super.onRequestEnd and sets resultCode.
     */
    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception ex) {
        // The event state is reset on every completed request. It becomes 1 only on the paths that
        // finish because the item is gone: a use that leaves 0, or a delete.
        state.state = 0;
        // Starts as the dig-coupon title; the dig branch always swaps it for the success title,
        // because its check compares against this same starting value.
        int titleRes = R.string.dig_coupon;

        switch (request.requestId) {
            // A load refreshes the screen only if an item came back; the result is set to 22 in
            // either case.
            case REQUEST_LOAD:
                if (item != null) {
                    refreshView();
                }
                super.onRequestEnd(request, ex);
                setResult(22);
                return true;
            case REQUEST_DIG: {

                if (titleRes == R.string.dig_coupon) {
                    titleRes = R.string.dig_succeeded;
                }
                // After a successful dig, the local count drops by one without a reload (5 left
                // becomes 4), and the summary is rebuilt from the saved label and unit. The dialog
                // shows the reply's info text and closes through ExitConfirmListener. The
                // setResult(resultCode) call afterwards replaces the 22 set just before.
                if (ex == null && request.result != null) {
                    super.onRequestEnd(request, ex);
                    --item.count;
                    setResult(22);
                    numSummaryView.setText(buildSummary(summaryLabelRes, summaryUnitRes, Integer.toString(item.count)));

                    String content = ((InfoDto)request.result).info;

                    DialogHelper.showResIdMessage(this, titleRes, content, new ExitConfirmListener(this));
                    setResult(resultCode);
                    return true;
                }
                break;
            }
            case REQUEST_USE: {

                final int titleRes2 = R.string.use_info_title_success;
                if (ex == null && request.result != null) {
                    super.onRequestEnd(request, ex);
                    --item.count;
                    setResult(22);
                    numSummaryView.setText(buildSummary(summaryLabelRes, summaryUnitRes, Integer.toString(item.count)));

                    PlayerBagWs.UseItemResultDto dto = (PlayerBagWs.UseItemResultDto)request.result;
                    // The reply's clientEffect decides the follow-up: a link, a scratch card, or
                    // neither. With neither, a success dialog shows the reply's info text.
                    if (dto.clientEffect.linkUrl != null || dto.clientEffect.scratchCard != null) {
                        // The effect is a link: open it in-app or in a web view
                        if (dto.clientEffect.linkUrl != null) {
                            String url = dto.clientEffect.linkUrl.url;
                            // A URL that WebViewEnhancedClient recognises as an inner call is
                            // handled in the app; any other URL opens in LinkDetailActivity.
                            HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(url);
                            if (params != null) {
                                WebViewEnhancedClient.handleInnerCall(this, params, url);
                            }
                            else {
                                Intent intent = new Intent(this, LinkDetailActivity.class);
                                intent.putExtra("URL", url);
                                startActivity(intent);
                            }
                            // When the last unit was just used, the event state is set to 1 and
                            // the screen closes.
                            if (item.count == 0) {
                                state.state = 1;
                                finish();
                            }

                        }
                        // The effect is a scratch card
                        else if (dto.clientEffect.scratchCard != null) {
                            Intent intent = new Intent(this, EraserLotteryActivity.class);
                            List<ItemLinkDto> da = dto.itemEffects;
                            ItemLinkDto iDto = null;

                            // Picks the first reward with a positive count. If none qualifies, the
                            // loop leaves the last entry, and an empty list leaves null, which the
                            // null checks below allow for. Example: counts 0, 2, 1 select the
                            // second entry; counts 0, 0 select the last one.
                            for (int i = 0; i < da.size(); i++) {
                                iDto = da.get(i);
                                if (iDto.count > 0) {
                                    break;
                                }
                            }
                            String award_title = dto.info;
                            String icon = iDto != null ? iDto.itemSpec.iconForList : null;

                            String itemname = item.name;
                            String item_Icon = item.iconForDetail;
                            // The "_award_title" extra carries item.name, while "_info" carries
                            // the reply's info text.
                            intent.putExtra("_award_title", itemname);
                            intent.putExtra("_item_Icon", item_Icon);
                            intent.putExtra("_info", award_title);
                            intent.putExtra("_iconForList", icon);
                            intent.putExtra("_id", iDto != null && iDto.item != null ? iDto.item.id : null);
                            intent.putExtra("_soulbound", item.soulbound);
                            intent.putExtra("_bindType", item.itemSpec.bindType);
                            intent.putExtra("_showshare", weiboShareEnabled);
                            intent.putExtra("_shareInfo", dto.clientEffect.scratchCard.shareInfo);
                            intent.putExtra("_backgroupIcon", dto.clientEffect.scratchCard.icon);
                            intent.putExtra("_upiconcache", upIcon);

                            intent.putExtra("_downiconcache", downIcon);
                            Bundle b = new Bundle();
                            // The cached scratch-card images are captured from their views as
                            // bitmaps and sent in a nested Bundle under "bundle".
                            b.putParcelable("_bitmap_upiconcache", Utility.captureView((ImageView)findViewById(R.id.upIconCache)));
                            b.putParcelable("_bitmap_downiconcache", Utility.captureView((ImageView)findViewById(R.id.downIconCache)));
                            intent.putExtra("bundle", b);
                            // Request code 22 is matched in onActivityResult, which then sets
                            // resultCode to 22.
                            startActivityForResult(intent, 22);

                            if (item.count == 0) {
                                state.state = 1;
                                finish();
                            }
                        }

                    }
                    else {
                        // Without a link or a card, the dialog uses TreasureInfoZeroCountListener,
                        // and the screen stays open at this point.
                        DialogHelper.showResIdMessage(this, titleRes2, dto.info, new TreasureInfoZeroCountListener(this));
                        setResult(22);
                    }
                    return true;
                }
                break;
            }

            // A completed delete has no reply to check; the event state is set to 1 and the screen
            // closes.
            case REQUEST_DELETE:
                if (ex == null) {
                    super.onRequestEnd(request, ex);
                    setResult(22);
                    state.state = 1;
                    finish();
                    setResult(resultCode);
                    return true;
                }
                break;
            // The exchange success dialog offers OK through TreasureInfoConfirmListener and an
            // open-my-bag button through TreasureInfoFriendsListener. An error or a null reply
            // shows nothing here, and every case continues to the shared tail.
            case REQUEST_EXCHANGE: {
                if (ex == null) {
                    if (request.result != null) {
                        InfoDto dto = (InfoDto)request.result;
                        DialogHelper.showCustomButtonsDialog(this, getResources().getString(R.string.exchange_succeeded), dto.info, getResources()
                            .getString(android.R.string.ok), new TreasureInfoConfirmListener(this), getResources().getString(R.string.open_my_bag),
                            new TreasureInfoFriendsListener(this), getResources().getDrawable(android.R.drawable.ic_dialog_info));
                    }

                }

                break;
            }
            // Using a received item shows the success dialog with TreasureInfoCancelListener, then
            // continues to the shared tail because no case follows it.
            case REQUEST_USE_RECEIVED: {
                if (ex == null) {
                    if (request.result != null) {
                        PlayerBagWs.UseItemResultDto dto = (PlayerBagWs.UseItemResultDto)request.result;
                        DialogHelper.showResIdMessage(this, R.string.use_info_title_success, dto.info, new TreasureInfoCancelListener(this));
                    }

                }
            }
        }
        // Shared tail for failures and for every path that did not return early.
        super.onRequestEnd(request, ex);
        setResult(resultCode);

        return true;
    }

    /**
     * Fills the whole screen from item; onRequestEnd calls it after each load that returns an
     * item. It sets the binding badges, per-type texts and buttons, and for exchange types builds
     * the cost views and starts the countdown. It then fills the summary, icon, HTML description
     * and validity period, and finally attaches the use button's listener.
     */
    private void refreshView() {
        ImageView mIcon = (ImageView)findViewById(R.id.icon);
        numSummaryView = ((TextView)findViewById(R.id.num_summary));
        numSummaryView.setTextSize(16);

        TextView taskTitleView = (TextView)findViewById(R.id.task_title);
        taskTitleView.setText(item.name);

        // Local defaults that the type switch may override. They shadow the fields of the same
        // name, which are updated from them at the end.
        int descriptionRes = R.string.title_task_discription;
        int summaryLabelRes = R.string.treasure_left;
        int summaryUnitRes = R.string.treasure_unit;

        // Owned items show binding from the soulbound flag: bound items hide send, and bound
        // coupons and task tools also hide the use area. Other types read itemSpec.bindType
        // instead: pick-up and use binding hide send, and NoBind hides the badge. A blank bindType
        // changes nothing, and an unknown one shows the badge without setting its text.
        if (type == 4 || type == 5 || type == 6) {
            sendButton.setText(R.string.send_item_title);
            if (item.soulbound) {
                findViewById(R.id.binding_state).setVisibility(View.VISIBLE);
                if (type == 6 || type == 4) {
                    findViewById(R.id.receive_bg).setVisibility(View.GONE);
                }
                sendButton.setVisibility(View.GONE);
            }
            else {
                findViewById(R.id.binding_state).setVisibility(View.INVISIBLE);
            }

            // Scratch-card URLs are bound and remembered only when non-empty, so a previous value
            // stays if a new load lacks one.
            if (item.scratchCard != null) {
                if (item.scratchCard.upIcon != null && !item.scratchCard.upIcon.equals("")) {
                    bindImage(((ImageView)findViewById(R.id.upIconCache)), item.scratchCard.upIcon);
                    upIcon = item.scratchCard.upIcon;
                }

                if (item.scratchCard.downIcon != null && !item.scratchCard.downIcon.equals("")) {
                    bindImage(((ImageView)findViewById(R.id.downIconCache)), item.scratchCard.downIcon);

                    downIcon = item.scratchCard.downIcon;
                }
            }
        }
        else {

            String bindType = item.itemSpec.bindType;
            if (bindType != null && !bindType.trim().equals("")) {
                TextView bindingState = (TextView)findViewById(R.id.binding_state);
                bindingState.setVisibility(View.VISIBLE);
                if (bindType.equals(ItemSpecDto.BindType.BindOnPickup)) {
                    bindingState.setText(R.string.pick_binded);
                    bindingState.setBackgroundResource(R.drawable.binding_state_yes);
                    bindingState.setPadding(10, 0, 10, 0);
                    sendButton.setVisibility(View.GONE);
                }
                else if (bindType.equals(ItemSpecDto.BindType.BindOnUse)) {
                    bindingState.setText(R.string.use_binded);
                    bindingState.setBackgroundResource(R.drawable.binding_state_use);
                    bindingState.setPadding(10, 0, 10, 0);
                    sendButton.setVisibility(View.GONE);
                }
                else if (bindType.equals(ItemSpecDto.BindType.NoBind)) {
                    sendButton.setText(R.string.send_item_title);
                    bindingState.setVisibility(View.GONE);
                }
            }
        }

        switch (type) {
            case 1: {
                mIcon.setImageResource(R.drawable.default_treasure_icon);
                descriptionRes = R.string.title_coupon_discription;
                useButton.setText(buildCouponHint());
                useButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                summaryLabelRes = R.string.treasure_left;
                summaryUnitRes = R.string.copoun_unit;
                break;
            }
            case 2: {
                mIcon.setImageResource(R.drawable.default_treasure_icon);
                descriptionRes = R.string.title_treasure_discription;
                summaryLabelRes = R.string.treasure_left;
                summaryUnitRes = R.string.treasure_unit;
                sendButton.setVisibility(View.GONE);
                findViewById(R.id.receive_bg).setVisibility(View.GONE);
                break;
            }
            case 4: {
                mIcon.setImageResource(R.drawable.default_treasure_icon);
                descriptionRes = R.string.title_coupon_discription;
                summaryUnitRes = R.string.copoun_unit;
                summaryLabelRes = R.string.treasure_own;
                // From this point, owned coupons report result 22 through resultCode.
                resultCode = 22;
                if (qrBitmap != null) {
                    ((ImageView)findViewById(R.id.qr_image_bg)).setVisibility(View.VISIBLE);
                    ImageView qrImage = (ImageView)findViewById(R.id.qr_image);
                    qrImage.setVisibility(View.VISIBLE);
                    qrImage.setImageBitmap(qrBitmap);
                    // The bitmap reference is dropped once the view holds it; the next load for
                    // type 4 builds a new one.
                    qrBitmap = null;
                }
                break;
            }
            case 5: {
                mIcon.setImageResource(R.drawable.default_treasure_icon);
                descriptionRes = R.string.title_treasure_discription;
                // The use button shows only if the treasure can be used on someone. For received
                // items it is relabelled as use-for-other and the send button is hidden.
                if (!item.useOperation.canUseForOther && !item.useOperation.canUseForMe) {
                    useButton.setVisibility(View.GONE);
                }
                else {
                    useButton.setVisibility(View.VISIBLE);
                }
                useButton.setText(item.useOperation.text);
                if (playId != null && !playId.equals("")) {
                    sendButton.setVisibility(View.GONE);
                    useButton.setText(R.string.use_for_other);
                }
                summaryLabelRes = R.string.treasure_own;
                summaryUnitRes = R.string.treasure_unit;
                break;
            }
            case 6: {
                mIcon.setImageResource(R.drawable.default_treasure_icon);
                descriptionRes = R.string.title_tasktool_discription;
                useButton.setVisibility(View.GONE);
                summaryLabelRes = R.string.treasure_own;
                summaryUnitRes = R.string.treasure_unit;
                break;

            }
            case 12:
            case 13:
            case 19: {
                findViewById(R.id.upcoming_sales_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.info_sumary).setVisibility(View.GONE);
                findViewById(R.id.grid_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.line_one).setVisibility(View.VISIBLE);
                // Without an onShelfTime, startTime keeps its previous value (0 before the first
                // load), so the duration below is negative and CountDownTimer finishes at once,
                // showing the stock straight away. Example: a shelf time 60000 ms after the server
                // time gives a one-minute countdown.
                if (item.onShelfTime != null) {
                    startTime = item.onShelfTime;
                }

                currentTime = ApiConfig.getServerDate().getTime();

                // A new timer that ticks every 1000 ms is created on each refresh of an exchange
                // item.
                countDownTimer = new TreasureCountDown(startTime - currentTime, 1000);
                countDownTimer.start();

                titleView.setText(item.name);
                titleView.getPaint().setFakeBoldText(true);

                final TextView allNumView = (TextView)findViewById(R.id.all_num);
                final TextView countNumView = (TextView)findViewById(R.id.count_num);

                countdownExchangeButton.setOnClickListener(this);
                mIcon.setImageResource(R.drawable.default_treasure_icon);

                // The cost row goes into the summary's parent layout and carries id 0; the lookup
                // below uses that id to find the row left by a previous refresh.
                LinearLayout linearLayout = (LinearLayout)numSummaryView.getParent();
                LinearLayout relationLayout1 = new LinearLayout(this);

                relationLayout1.setPadding(0, 5, 0, 0);
                int relationId = 0;
                relationLayout1.setId(relationId);

                // Remove the conditions row added by an earlier refresh
                View view2 = linearLayout.findViewById(relationId);
                if (view2 != null) {
                    linearLayout.removeView(view2);
                }

                if (item.exchangeConditions != null) {
                    LinearLayout relationLayout2 = new LinearLayout(this);
                    relationLayout2.setOrientation(LinearLayout.VERTICAL);
                    relationLayout1.addView(relationLayout2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ExchangeListAdapter.addConditionViews(this, relationLayout2, item.exchangeConditions.costItems, item.exchangeConditions.costStamina,
                        item.exchangeConditions.costGold, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), false);
                }

                // Stamina and gold costs each get an icon row. They are also appended to costItems
                // as synthetic conditions with the ids "stamina" and "gold", so the grid lists
                // them alongside the item costs.
                if (item.exchangeConditions != null && item.exchangeConditions.costStamina != null && item.exchangeConditions.costStamina.expected > 0) {
                    View stamina = LayoutInflater.from(this).inflate(R.layout.exchange_condition_item, null);
                    ((TextView)stamina.findViewById(R.id.content)).setText(Integer.toString(item.exchangeConditions.costStamina.expected));
                    ((ImageView)stamina.findViewById(R.id.icon)).setImageResource(R.drawable.profile_icon_staminaicon);
                    relationLayout1.addView(stamina, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    ConditionsDto.ItemConditionDto dto1 = new ConditionsDto.ItemConditionDto();
                    dto1.itemSpec = new ItemSpecDto();
                    dto1.itemSpec.id = "stamina";
                    dto1.expected = item.exchangeConditions.costStamina.expected;
                    dto1.actual = item.exchangeConditions.costStamina.actual;
                    dto1.reached = item.exchangeConditions.costStamina.reached;
                    dto1.itemSpec.itemType = "Stamina";
                    if (item.exchangeConditions != null) {
                        item.exchangeConditions.costItems.add(dto1);
                    }

                }
                if (item.exchangeConditions != null && item.exchangeConditions.costGold != null && item.exchangeConditions.costGold.expected > 0) {
                    View goldView = LayoutInflater.from(this).inflate(R.layout.exchange_condition_item, null);
                    ((TextView)goldView.findViewById(R.id.content)).setText(Integer.toString(item.exchangeConditions.costGold.expected));
                    ((ImageView)goldView.findViewById(R.id.icon)).setImageResource(R.drawable.profile_icon_goldcoin);
                    relationLayout1.addView(goldView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    ConditionsDto.ItemConditionDto dto1 = new ConditionsDto.ItemConditionDto();
                    dto1.itemSpec = new ItemSpecDto();
                    dto1.itemSpec.id = "gold";
                    dto1.expected = item.exchangeConditions.costGold.expected;
                    dto1.actual = item.exchangeConditions.costGold.actual;
                    dto1.reached = item.exchangeConditions.costGold.reached;
                    dto1.itemSpec.itemType = "Gold";
                    if (item.exchangeConditions != null) {
                        item.exchangeConditions.costItems.add(dto1);
                    }
                }
                linearLayout.addView(relationLayout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                descriptionRes = R.string.title_item_des;

                gridView = (GridView)(findViewById(R.id.grid_layout).findViewById(R.id.gridView));
                if (item.exchangeConditions != null) {
                    gridAdapter = new GridItemAdapter(this, item.exchangeConditions.costItems);
                }
                // The column count comes from the final cost list: 1 to 4 entries give 2 columns,
                // 5 or more give 4, and an empty list keeps the layout's setting. Example: with 4
                // entries the first check sets 4, then the exact check sets 2.
                if (item.exchangeConditions != null && item.exchangeConditions.costItems.size() >= 4) {
                    gridView.setNumColumns(4);
                }
                if (item.exchangeConditions != null && item.exchangeConditions.costItems.size() == 4) {
                    gridView.setNumColumns(2);
                }
                if (item.exchangeConditions != null && item.exchangeConditions.costItems.size() == 3) {
                    gridView.setNumColumns(2);
                }
                if (item.exchangeConditions != null && item.exchangeConditions.costItems.size() == 2) {
                    gridView.setNumColumns(2);
                }
                if (item.exchangeConditions != null && item.exchangeConditions.costItems.size() == 1) {
                    gridView.setNumColumns(2);
                }
                // With no exchange conditions the adapter is null, so the grid shows nothing.
                gridView.setAdapter(gridAdapter);

                // The button reads "free" when there are no exchange conditions at all, or when
                // there is no gold cost, no stamina cost and no cost item; otherwise it reads
                // exchange.
                if (item.exchangeConditions != null) {
                    if (item.exchangeConditions.costGold == null && item.exchangeConditions.costStamina == null) {
                        if (item.exchangeConditions.costItems == null || item.exchangeConditions.costItems.size() <= 0) {
                            useButton.setText(R.string.exchange_item_is_free);
                        }
                        else {
                            useButton.setText(R.string.exchange_item);
                        }
                    }
                    else {
                        useButton.setText(R.string.exchange_item);
                    }
                }
                else {
                    useButton.setText(R.string.exchange_item_is_free);
                }
                findViewById(R.id.receive_bg).setVisibility(View.GONE);

                gridView.setOnItemClickListener(new ExchangeCostItemClickListener(this));
                // The unit follows item.itemType ("Coupon" or anything else), and a negative
                // originalCount shows as "999+" in place of the total.
                if (item.itemType.compareTo("Coupon") == 0) {
                    countNumView.setText(R.string.copoun_unit);
                }
                else {
                    countNumView.setText(R.string.treasure_unit);
                }

                if (item.originalCount >= 0) {
                    allNumView.setText(Integer.toString(item.originalCount));
                }
                else if (item.originalCount < 0) {
                    allNumView.setText("999+");
                }

                break;
            }
        }
        this.summaryLabelRes = summaryLabelRes;
        this.summaryUnitRes = summaryUnitRes;
        bindImage(mIcon, item.iconForDetail);

        numSummaryView.setText(buildSummary(summaryLabelRes, summaryUnitRes, Integer.toString(item.count)));
        count = item.count;
        loadIntroHtml(findViewById(R.id.intro), descriptionRes, item.description);

        // The validity start and end are epoch-millisecond values formatted with the localized
        // date_format pattern. A missing one leaves its side blank, so an item with only an end
        // date reads " <to> <end>".
        String start = "";
        String end = "";
        SimpleDateFormat sf = new SimpleDateFormat(this.getResources().getString(R.string.date_format));

        if (item.validPeriod.start != null) {
            start = sf.format(new Date(item.validPeriod.start));
        }

        if (item.validPeriod.end != null) {
            end = sf.format(new Date(item.validPeriod.end));
        }

        // With neither date set, the limit row and its divider are hidden.
        if (item.validPeriod.start == null && item.validPeriod.end == null) {
            limitView.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
        else {
            limitView.setVisibility(View.VISIBLE);

            // The validity title follows the type; any other type keeps the layout's title.
            switch (type) {
                case 1:
                case 4:
                    ((TextView)limitView.findViewById(R.id.title)).setText(R.string.coupon_valid_time);
                    break;
                case 2:
                case 5:
                    ((TextView)limitView.findViewById(R.id.title)).setText(R.string.treasure_valid_time);
                    break;
                case 6:
                    ((TextView)limitView.findViewById(R.id.title)).setText(R.string.tasktool_valid_time);
                    break;
                case 12:
                case 13:
                case 19:
                    ((TextView)limitView.findViewById(R.id.title)).setText(R.string.item_valid_time);
                    break;
            }
            TextView ttTextView = ((TextView)limitView.findViewById(R.id.content));

            ttTextView.setText(start + " " + this.getResources().getString(R.string.to) + " " + end);

            ttTextView.setTextAppearance(this, R.color.list_item_num);
        }

        // Attached only here, after the item is known, so the use and dig paths in onClick never
        // run with a null item.
        useButton.setOnClickListener(this);
    }

    /**
     * Formats the remaining milliseconds as hours, minutes and seconds, each number followed by
     * its localized label. Hours are not wrapped at 24, zero hours and zero minutes show as "00",
     * and other values are not zero-padded. Example: 3725000 ms is 3725 s, shown as 1 [hour] 2
     * [minute] 5 [second]; 59000 ms shows as 00 [hour] 00 [minute] 59 [second].
     */
    private SpannableStringBuilder formatCountdown(long leftTime) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Resources res = getResources();
        long time = leftTime / 1000;

        long hour = time / 3600;
        String hourStr = Long.toString(hour);
        if (hourStr.equals("0")) {
            appendStyledPair(sb, "00", res.getString(R.string.date_hour));
        }
        else {
            appendStyledPair(sb, hourStr, res.getString(R.string.date_hour));
        }

        long minute = (time % 3600) / 60;
        String minuteStr = Long.toString(minute);
        if (minuteStr.equals("0")) {
            appendStyledPair(sb, " 00", res.getString(R.string.info_date_minute));
        }
        else {
            appendStyledPair(sb, " " + minuteStr, res.getString(R.string.info_date_minute));
        }

        appendStyledPair(sb, " " + Long.toString(time % 60), res.getString(R.string.date_seconds));
        return sb;
    }

    /**
     * Shows the remaining stock with the coupon or treasure unit, chosen by item.itemType; the
     * caller passes "999+" for a negative count.
     */
    private SpannableStringBuilder formatCount(String count) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Resources res = getResources();
        if (item.itemType.compareTo("Coupon") == 0) {
            appendStyledPair(sb, count, res.getString(R.string.copoun_unit));
        }
        else {
            appendStyledPair(sb, count, res.getString(R.string.treasure_unit));
        }
        return sb;
    }

    /**
     * Appends a number and a label separated by a space; each gets its own countdown text style,
     * covering exactly the characters appended for it.
     */
    private void appendStyledPair(SpannableStringBuilder sb, String num, String label) {
        int start = sb.length();
        sb.append(num);
        sb.setSpan(new TextAppearanceSpan(this, R.style.countdown_style), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.append(' ');

        start = sb.length();
        sb.append(label);
        sb.setSpan(new TextAppearanceSpan(this, R.style.countdown_label_style), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Builds the coupon button text: the dig-coupon title in the title style, followed directly by
     * the dig condition in a second style.
     */
    private SpannableStringBuilder buildCouponHint() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Resources res = getResources();
        sb.append(res.getString(R.string.dig_coupon));
        int index = sb.length();

        sb.setSpan(new TextAppearanceSpan(this, R.style.txt_dig_treasure_title), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(res.getString(R.string.dig_treasure_condition));

        sb.setSpan(new TextAppearanceSpan(this, R.style.txt_dig_treasure_condition), index, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Shows the item description in the web view in place of the plain text view. The url argument
     * holds the markup itself, loaded as data with no base URL. Every "uid=" in it gets the stored
     * user id inserted after it, so "uid=&a" becomes "uid=<id>&a". Page navigation goes through
     * InnerLinkWebViewClient.
     */
    private void loadIntroHtml(View intro, int titleres, String url) {
        TextView titleView = (TextView)intro.findViewById(R.id.title);
        titleView.setVisibility(View.GONE);

        RemoteImageGetter imgGetter = new RemoteImageGetter(this);
        url = url.replaceAll("uid=", "uid=" + AppPrefs.getUserId(this));
        WebView webView = (WebView)intro.findViewById(R.id.content_webView);
        webView.setBackgroundColor(Color.parseColor("#F9F8F5"));
        intro.findViewById(R.id.content).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        webView.setWebViewClient(new InnerLinkWebViewClient(this));
    }

    /**
     * Builds "label value unit" with only the value styled; it is used for the count summary.
     */
    private SpannableStringBuilder buildSummary(int labelRes, int unitRes, String val) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        Resources res = getResources();
        result.append(res.getString(labelRes));

        result.append(' ');

        int start = result.length();
        result.append(val);
        int end = result.length();

        result.setSpan(new TextAppearanceSpan(this, R.style.treasure_info_sum_num), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        result.append(' ');
        result.append(res.getString(unitRes));

        return result;
    }

    /**
     * Closes the dialog and finishes the screen, whichever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean cancel) {
        dialog.cancel();
        finish();
    }

    /**
     * Count summary view, found in refreshView; the dig and use handlers write to it, so they rely
     * on an earlier refresh.
     */
    TextView numSummaryView;
    TextView timeView;
    TextView titleView;

    /**
     * Label above the countdown; TreasureCountDown.onFinish swaps it to the remaining-count text.
     */
    TextView upcomingSalesLabel;
    TextAppearanceSpan numSpan;

    View limitView;

    private TreasureCountDown countDownTimer;
    /**
     * Shelf time of the exchange item and the server time at the last refresh, in milliseconds;
     * their difference is the countdown length.
     */
    long startTime, currentTime;

    /**
     * Counts down to the exchange item's shelf time and redraws the remaining time on each tick.
     * When it finishes, it enables the exchange button and switches the label and time view to the
     * remaining stock. It reads item, so it must only run after a load.
     */
    class TreasureCountDown extends CountDownTimer {

        public TreasureCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownExchangeButton.setEnabled(true);
            upcomingSalesLabel.setText(R.string.resudes_treasure_count);
            if (item.count < 0) {
                timeView.setText(formatCount("999+"));
            }
            else {
                timeView.setText(formatCount(Integer.toString(item.count)));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeView.setText(formatCountdown(millisUntilFinished));
        }
    };

    /**
     * Chooses the error dialog title by request: use and exchange have their own titles, and every
     * other request gets the general one.
     */
    @Override
    protected String getErrorTitle(ServerRequest request) {
        switch (request.requestId) {
            case REQUEST_USE:
                return this.getResources().getString(R.string.use_info_title_faile);
            case REQUEST_EXCHANGE:
                return this.getResources().getString(R.string.exchang_error_title);
            default:
                return this.getResources().getString(R.string.error_title);
        }
    }

    /**
     * Reloads by queuing a load request; onRequestEnd then calls refreshView if an item came back.
     */
    @Override
    public void requestRefreshData() {
        putNewRequest(REQUEST_LOAD, REQUEST_LOAD);
    }

    @Override
    public void requestRefreshUI() {

    }

    /**
     * Only request code 22, the scratch-card screen, is handled; it makes later
     * setResult(resultCode) calls report 22. The returned code and data are not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 22:
                this.resultCode = 22;
                break;
        }
    }

    /**
     * Returns the loaded item, which is null before the first load; getItemClass names its type.
     */
    @Override
    public Object getItem() {
        return this.item;
    }

    @Override
    public Class<?> getItemClass() {
        return ItemDto.class;
    }
}
