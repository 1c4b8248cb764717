/*
 * Shows the detail screen for one task and runs its load, accept, submit and give-up server calls.
 * onCreate reads the open mode and task id from the intent. requestRefreshData queues the
 * task-info request, onRequest loads the task spec (plus the running task record when the player
 * is playing), and onRequestEnd then calls populateDetail to fill the summary, HTML intro,
 * sponsors, target inputs or conditions, awards and the action button. The other requests share
 * taskId, openMode and taskSpec with that view and end in a dialog, a result screen or finish().
 * Share-panel callbacks and lifecycle events are forwarded to a ShareHelper.
 */
package com.melvetra.HunterCommon.Task;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestWithTakePhotoActivity;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Treasure.AwardListAdapter;
import com.melvetra.HunterCommon.Treasure.TreasureItemClickListener;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;
import com.melvetra.HunterCommon.Widget.Adapter.ProgressListAdapter;
import com.melvetra.HunterCommon.Widget.View.EmbedListView;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import General.Share.ShareHelper;
import General.Share.SharePanel;
import General.Share.ShareListener;
import General.util.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.ConditionsDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.InputSpecsDto;
import th.ellazo.service2.dto.InputsDto;
import th.ellazo.service2.dto.ItemLinkDto;
import th.ellazo.service2.dto.PieAttrDto;
import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.TaskDto;
import th.ellazo.service2.dto.TaskSpecDto;
import th.ellazo.service2.dto.TaskSubmitResultDto;

public class TaskInfoActivity extends RequestWithTakePhotoActivity implements ShareListener, View.OnClickListener {

    /**
     * Open modes arrive in the "_type" intent extra. MODE_ACCEPT, MODE_SUBMIT and MODE_PLAYING
     * evaluate to 1, 2 and 3, and inputMode reuses the same constants to record which kind of
     * input widget addInputSection built.
     */
    final static private int     MODE_NONE             = -1;
    final static private int     MODE_BROWSE           = 0;
    final static private int     MODE_ACCEPT           = MODE_NONE + 2;
    final static private int     MODE_SUBMIT           = MODE_NONE + 3;
    final static private int     MODE_PLAYING          = MODE_NONE + 4;

    /**
     * Request ids are passed to putNewRequest and matched again in onRequest and onRequestEnd to
     * pick the server call and its follow-up.
     */
    final static private int     REQUEST_TASK_INFO     = 22;
    final static private int     REQUEST_TASK_PREVIEW  = 23;
    final static private int     REQUEST_SUBMIT        = 24;
    final static private int     REQUEST_GIVE_UP       = 25;

    TextView                     numSummaryView;
    TextView                     leftTimeView;
    View                         selectListView;
    EditText                     commentInput;
    ImageButton                  takePhotoButton;
    /**
     * Id from the "_id" extra; onRequest replaces it with the player's current task id when a
     * browsed task turns out to be in play.
     */
    private String               taskId                = null;
    /**
     * Defaults to MODE_BROWSE when the extra is absent; onRequest may switch it to MODE_PLAYING,
     * which changes the right button, the action button and which submit call is used.
     */
    private int                  openMode              = MODE_BROWSE;
    private boolean              awaitingFlag       = false;
    /**
     * Last photo URI delivered by onUriReady.
     */
    Uri                          photoUri              = null;

    /**
     * Stays null unless the task was loaded in playing mode; bindSummary, addTargetSection and
     * getViewName branch on that.
     */
    TaskDto                      taskRecord            = null;
    TaskSpecDto                  taskSpec              = null;

    /**
     * Stays MODE_NONE until addInputSection sets it from the input type.
     */
    int                          inputMode             = MODE_NONE;
    /**
     * Read from server settings on every request; it decides whether the accept dialog offers
     * sharing and is passed on to the finished screen.
     */
    private boolean              weiboShareEnabled     = false;
    /**
     * Set after the first task-info request ends, with or without error, so requestRefreshData
     * does not queue it again.
     */
    private boolean              dataLoaded            = false;

    /**
     * Looked up in populateDetail just before setupActionButton configures it; null until then.
     */
    Button                       receiveButton         = null;

    ShareHelper                  shareManager; // 新浪微博分享
    SharePanel                   shareDialog;// 自定义对话框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The detail area stays invisible until populateDetail has data to show.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_normal_info);
        View detailView = findViewById(R.id.detail);
        detailView.setVisibility(View.INVISIBLE);
        // 10 dp converted to pixels, used as the left padding of the three section titles.
        int width = Utility.dpToPx(this, 10.0F);

        View introSection = findViewById(R.id.intro).findViewById(R.id.title);
        introSection.setBackgroundResource(R.drawable.task_info_title_bg_blue);
        introSection.setPadding(width, 0, 0, 0);
        View targetSection = findViewById(R.id.target).findViewById(R.id.title);
        targetSection.setBackgroundResource(R.drawable.task_info_title_bg_green);
        targetSection.setPadding(width, 0, 0, 0);
        View awardSection = findViewById(R.id.awards).findViewById(R.id.title);
        awardSection.setBackgroundResource(R.drawable.task_info_title_bg_orange);
        awardSection.setPadding(width, 0, 0, 0);

        Intent intent = getIntent();
        // Mode and id must be read before setupRightButton, which depends on openMode.
        openMode = intent.getIntExtra("_type", MODE_BROWSE);
        taskId = intent.getStringExtra("_id");
        // adjust title
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.title_task_info);
        // Photos are used as taken, without a crop step.
        setCropEnabled(false);

        setupRightButton();
        // Static flag on HotTaskActivity, set on every open of this screen.
        HotTaskActivity.needsRefresh = true;
        findViewById(R.id.title_lan).findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
        shareManager = new ShareHelper();
        // Share panel reports back through the ShareListener callbacks at the end of this class.
        shareDialog = new SharePanel(this, R.style.MyDivShare, this);

    }

    @Override
    public void onDestroy() {
        // Lifecycle events are forwarded to the share helper while it exists.
        super.onDestroy();
        if(shareManager != null){
            shareManager.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(shareManager != null){
            shareManager.onPause();
        }
    }

    /**
     * The right button, which opens the delete-task prompt in onClick(View), is shown only in
     * playing mode; it is invisible rather than gone so the title bar keeps its layout.
     */
    private void setupRightButton() {
        Button portraitButton = (Button) findViewById(R.id.right);
        if (openMode == MODE_PLAYING) {
            portraitButton.setOnClickListener(this);
            portraitButton.setVisibility(View.VISIBLE);

        } else {
            portraitButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean onRequest(ServerRequest requestData) {
        InputsDto input = null;
        // Share settings are refreshed first when required, so the share flag read below is
        // current.
        if (HunterServerSetting.requestUpdate()) {
            HunterServerSetting.updatSetting();
        }
        weiboShareEnabled = HunterServerSetting.getInstance()
                .getSystem().getThirdApiSetting().isWeiboShareEnabled();
        // get task info
        if (requestData.requestId == REQUEST_TASK_INFO) {
            // Browse mode and mode 7 load the spec first. When the player already has a task in
            // play, the id and mode switch to that task and execution falls through to the playing
            // case to load its record; otherwise only the spec is kept and taskRecord stays null.
            switch (openMode) {
                case MODE_BROWSE:
                case 7:
                    taskSpec = CityConfig.getTaskSpec().getTaskSpec(taskId);
                    if (taskSpec.playerState.isPlaying) {
                        taskId = taskSpec.playerState.currentTaskId;
                        openMode = MODE_PLAYING;
                    }
                    else {
                        return true;
                    }
                case MODE_PLAYING:
                    taskRecord = CityConfig.getTask().getTask(taskId);
                    taskSpec = taskRecord.taskSpec;
                    break;
                default:
                    return true;
            }
        }
        else if (requestData.requestId == REQUEST_TASK_PREVIEW) {
            // Accepting the task; the returned info is shown by showAcceptDialog.
            requestData.result = CityConfig.getTask().acceptTask(taskId);
        }
        else if (requestData.requestId == REQUEST_SUBMIT) {
            // Playing tasks are submitted through the task service and others through the spec
            // service; both receive the inputs that were placed in requestData.result when the
            // request was queued.
            TaskSubmitResultDto submitResult;
            if (openMode == MODE_PLAYING) {
                submitResult = CityConfig.getTask().submitTask(taskId,
                        requestData.result != null ? (InputsDto) requestData.result : input);
            }
            else {
                submitResult = CityConfig.getTaskSpec().submitTask(taskId,
                        requestData.result != null ? (InputsDto) requestData.result : input);
            }
            requestData.result = submitResult;
        }
        else if (requestData.requestId == REQUEST_GIVE_UP) {
            // Giving up deletes the task by id; onRequestEnd then closes the screen.
            CityConfig.getTask().deleteTasks(new String[] {
                taskId
            });
        }
        return true;
    }

    @Override
    protected boolean usingDialogWaring() {
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception e) {
        if (request.requestId == REQUEST_TASK_INFO) {
            if (e == null) {
                populateDetail();
            }
            dataLoaded = true;
            super.onRequestEnd(request, e);
            return true;
        }
        else if (REQUEST_TASK_PREVIEW == request.requestId) {
            // The base handler runs before the dialog is built, for both success and error.
            super.onRequestEnd(request, e);
            if (e == null) {
                showAcceptDialog(request);
            }
        }
        else {
            super.onRequestEnd(request, e);
            if (e != null) {
                return true;
            }
            if (request.requestId == REQUEST_SUBMIT) {
                showSubmitResult(request);
            }
            else if (request.requestId == REQUEST_GIVE_UP) {
                finish();

            }
        }
        return true;
    }

    @Override
    protected String getErrorTitle(ServerRequest requestData) {
        return this.getResources().getString(R.string.task_error_title);
    }

    /**
     * Closes this screen and opens TaskFinishedActivity, passing the submit result and task spec
     * as Gson JSON strings together with the share flag, then asks the profile frame to refresh.
     */
    private void showSubmitResult(ServerRequest request) {

        finish();
        TaskSubmitResultDto submitResult = (TaskSubmitResultDto) request.result;
        Intent intent = new Intent();
        intent.setClass(this, TaskFinishedActivity.class);
        intent.putExtra("_task_result", new com.google.gson.Gson().toJson(submitResult));
        intent.putExtra("_task_spec", new com.google.gson.Gson().toJson(taskSpec));
        intent.putExtra("_share_to_weibo", weiboShareEnabled);
        this.startActivity(intent);
        ProfileMain.sendRefreshLeftFrame(this);

    }

    /**
     * Tells the user the task has started, using the info text returned by the accept call.
     */
    private void showAcceptDialog(ServerRequest requestData) {
        String info = null;
        InfoDto infoDto = (InfoDto) requestData.result;
        info = infoDto.info;

        // tell user the task is started now
        PopupDialog taskOpenDialog = new PopupDialog(this)
                .setTitleRes(R.string.accept_take_success).setMessage(info);
        taskOpenDialog.setPositiveButton(R.string.show_tasks,
                new RestartTaskClickListener(this, infoDto));
        // When sharing is enabled, the positive button is set again with the share label and a
        // listener carrying the returned share text.
        if (weiboShareEnabled) {
            taskOpenDialog.setPositiveButton(R.string.share_to_weibo,
                    createShareClickListener(infoDto.shareInfo));
        }
        taskOpenDialog.setNegativeButton(android.R.string.ok, new ConfirmResultClickListener(
                this));
        taskOpenDialog.show();
    }

    private void populateDetail() {

        // Called again because onRequest may have switched openMode to MODE_PLAYING after onCreate
        // set the button up.
        setupRightButton();
        ((LinearLayout) findViewById(R.id.detail)).setVisibility(View.VISIBLE);

        // bind summary
        bindSummary();

        // bind introduction
        ViewGroup introSection = (ViewGroup) findViewById(R.id.intro);
        // The intro section keeps its layout views; the description HTML goes into its WebView and
        // the sponsor rows are appended below it.
        loadHtmlContent(findViewById(R.id.intro), R.string.title_task_discription,
                taskSpec.description);
        // bind Sponsor
        addSponsors(introSection);

        // build up list content
        ViewGroup targetSection = (ViewGroup) findViewById(R.id.target);
        addTargetSection(targetSection);

        // bind awards
        LinearLayout rewardSection = (LinearLayout) findViewById(R.id.awards);
        addAwardSection(rewardSection);

        // Must be assigned before setupActionButton, which uses it.
        receiveButton = (Button) findViewById(R.id.receive); // submit or give
                                                             // up/cancel
        setupActionButton();
    }

    /**
     * An input widget, when the spec defines one, replaces the target text and condition rows.
     * Otherwise the HTML target is shown with progress rows from the task record (marked as
     * played) or, without a record, the spec's submit conditions.
     */
    private void addTargetSection(ViewGroup targetSection) {
        // step 1. bind input view
        boolean added = addInputIfPresent(targetSection);
        // step2. bind condition
        if (!added) {
            loadHtmlContent(targetSection, R.string.title_task_target, taskSpec.target);
            if (taskRecord != null) {
                addConditionRows(targetSection, taskRecord.progress, true);
            }
            else if (taskSpec.submitConditions != null) {
                addConditionRows(targetSection, taskSpec.submitConditions, false);
            }
        }
    }

    /**
     * Returns false when the spec has no input specs or the input type is "None"; in that case
     * nothing is added.
     */
    private boolean addInputIfPresent(ViewGroup targetSection) {
        boolean added = false;
        if (taskSpec.inputSpecs == null
                || "None".compareTo(taskSpec.inputSpecs.inputType) == 0) {
        }
        else {
            addInputSection(taskSpec.inputSpecs, targetSection);
            added = true;
        }
        return added;
    }

    /**
     * The button starts with the disabled background for "Text" and "TextImage" input. Any mode
     * other than browse and 7, or any input type other than "None", makes it a finish-task button.
     * Otherwise it shows either the task-playing label that leads back to the running task, or the
     * accept label.
     */
    @SuppressLint("ResourceAsColor")
	private void setupActionButton() {
        // initial action button setup
        if (taskSpec.inputSpecs != null
                && (taskSpec.inputSpecs.inputType.compareTo("TextImage") == 0
                        || taskSpec.inputSpecs.inputType.compareTo("Text") == 0)) {
            receiveButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector_disable);
        }
        else {
            // button text/action will be changed according to mode/status
            receiveButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
        }
        // Any mode outside browse and 7, or any real input type, leads to the submit listener.
        if ((openMode != MODE_BROWSE && openMode != 7)
                || (taskSpec.inputSpecs != null && taskSpec.inputSpecs.inputType
                        .compareTo("None") != 0)) {
            receiveButton.setText(R.string.finish_task);
            receiveButton.setOnClickListener(new SubmitInputClickListener(this));
        }
        else {
            // Browsing while the player already runs a task leads to the restart listener instead
            // of accepting a second task.
            if (taskSpec.playerState.isPlaying) {
                // not playing and player is playing, tell to restart
                receiveButton.setText(R.string.task_playing_now);
                receiveButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
                receiveButton.setTextColor(getResources().getColor(R.color.task_disable_bg));
                receiveButton.setOnClickListener(new RestartCurrentTaskClickListener(this));
            }
            else {
                // player has no running task: accept
                receiveButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
                receiveButton.setText(R.string.receive_task);
                receiveButton.setTextColor(getResources().getColor(R.color.white));
                receiveButton.setOnClickListener(new RefreshClickListener(this));
            }
        }

        // Padding is given in raw pixels, not dp.
        receiveButton.setPadding(25, 0, 25, 0);
    }

    /**
     * Fills the icon, title and accepted count. The time left comes from the task record when
     * there is one, and from the spec's valid period otherwise.
     */
    private void bindSummary() {
        ImageView icon = (ImageView) findViewById(R.id.icon);

        String countText = Long.toString(taskSpec.acceptedCount);

        // The detail icon is bound only when the spec gives a non-blank address.
        if (taskSpec.iconForDetail != null && taskSpec.iconForDetail.trim().length() > 0) {
            bindImage(icon, taskSpec.iconForDetail);
        }
        numSummaryView = (TextView) findViewById(R.id.num_summary);
        leftTimeView = (TextView) findViewById(R.id.left_time);
        final TextView taskTitleView = (TextView) findViewById(R.id.task_title);
        taskTitleView.setText(taskSpec.name);
        if (taskRecord != null) {
            numSummaryView.setText(String.valueOf(countText));

            // A null or zero time left shows the end label directly, without calling
            // formatTimeLeft.
            if (taskRecord.leftTime == null || taskRecord.leftTime == 0) {
                leftTimeView.setText(R.string.end);
            }

            else {
                leftTimeView.setText(formatTimeLeft(taskRecord.leftTime));
                leftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
        } else {

            numSummaryView.setText(String.valueOf(countText));
            bindTimeLeft();
        }
    }

    /**
     * Time left is the period end minus the current time in milliseconds, clamped at 0, so an
     * expired task shows the end label. Without an end the title is removed from layout and the
     * value kept invisible.
     */
    private void bindTimeLeft() {
        long left = 0;
        SpannableStringBuilder leftTimeDesc;
        if (taskSpec.validPeriod.end != null) {
            left = taskSpec.validPeriod.end - System.currentTimeMillis();
            if (left < 0) {
                left = 0;
            }
            leftTimeDesc = formatTimeLeft(left);
            leftTimeView.setText(leftTimeDesc);
        }
        else {
            findViewById(R.id.left_time_title).setVisibility(View.GONE);
            leftTimeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null conditions object adds nothing. Cost items go in one list view, identified by
     * R.id.list, that is reused when already present or inflated and appended at the end of the
     * section; it is hidden when there are no cost items. Stamina and gold rows are appended after
     * it.
     */
    private void addConditionRows(ViewGroup targetSection, ConditionsDto conditions, boolean played) {
        if (conditions == null) {
            return;
        }

        LayoutInflater inflater = getWindow().getLayoutInflater();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        EmbedListView itemList = (EmbedListView) targetSection.findViewById(R.id.list);
        if (conditions.costItems.size() > 0) {
            if (itemList == null) {
                itemList = (EmbedListView) inflater.inflate(R.layout.embedded_list_view, null);
                itemList.setId(R.id.list);
                targetSection.addView(itemList, targetSection.getChildCount(), params);
            }
            itemList.setAdapter(new ProgressListAdapter(this, conditions.costItems, 20, played));
            itemList.setVisibility(View.VISIBLE);
            itemList.setPadding(-3, -1, -3, 2);
            itemList.setOnItemClickListener(new TreasureItemClickListener(this));
            itemList.setBackgroundResource(R.color.task_info_item);
        }
        else {
            if (itemList != null) {
                itemList.setVisibility(View.GONE);
            }
        }
        addConditionRow(targetSection, inflater, conditions.costStamina,
                R.drawable.award_item_stamina_icon, R.string.stamina_value);
        addConditionRow(targetSection, inflater, conditions.costGold,
                R.drawable.btn_money_normal, R.string.gold);
    }

    /**
     * Adds one expected/actual row for a stamina or gold condition; a null condition adds no row.
     * The status marker is visible only when the condition is reached.
     */
    private void addConditionRow(ViewGroup targetSection, LayoutInflater inflater,
            ConditionsDto.ValueConditionDto value, int icon, int title) {
        if (value != null) {
            View row = inflater.inflate(R.layout.progress_list_item, null);
            ((TextView) row.findViewById(R.id.expected_num)).setText(String
                    .valueOf(value.expected));
            ((TextView) row.findViewById(R.id.actual_num)).setText(String.valueOf(value.actual));
            if (value.reached) {
                row.findViewById(R.id.status).setVisibility(View.VISIBLE);
            }
            else {
                row.findViewById(R.id.status).setVisibility(View.GONE);
            }
            ((ImageView) row.findViewById(R.id.icon)).setImageResource(icon);
            ((TextView) row.findViewById(R.id.title)).setText(title);
            targetSection.addView(row);
        }
    }

    /**
     * Lays sponsor icons out in rows inflated from sponsors_icon_row, each row holding as many
     * icons as the layout has children. The row count is rounded up: with 5 sponsors and 4 icons
     * per row, 5 / 4 = 1 and 5 % 4 = 1, so two rows are built, the first filled with 4 sponsors
     * and the second with 1.
     */
    private void addSponsors(ViewGroup introSection) {
        if (taskSpec.sponsors != null && taskSpec.sponsors.size() > 0) {
            TextView sponsorTitle = new TextView(this);
            sponsorTitle.setTextAppearance(this, R.style.sponor_title);
            introSection.addView(sponsorTitle);
            sponsorTitle.setText(R.string.title_task_sponors);
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup onceSponsorView = (ViewGroup) inflater
                    .inflate(R.layout.sponsors_icon_row,
                            null);
            List<StoreDto> list = taskSpec.sponsors;
            int count = taskSpec.sponsors.size() / onceSponsorView.getChildCount();
            int iid = 0;
            int iconCount = onceSponsorView.getChildCount();
            int modCount = taskSpec.sponsors.size() % onceSponsorView.getChildCount();
            if (modCount > 0) {
                count++;
            }
            // iid runs across rows, so each row continues with the next sponsor in the list.
            while (count-- > 0) {

                // fill one row of icons, continuing with the next sponsor
                for (int i = 0;;) {

                    ImageView icon = (ImageView) onceSponsorView.getChildAt(i);
                    icon.setVisibility(View.VISIBLE);
                    StoreDto sponsor = list.get(iid);
                    if (sponsor.iconForList != null) {
                        bindImage(icon, sponsor.iconForList);
                    }
                    icon.setOnClickListener(new OpenStoreClickListener(this, sponsor));
                    iid++;
                    // A row ends when its icons are used up or when the sponsor list runs out,
                    // whichever comes first.
                    if (++i >= iconCount) {
                        break;
                    }

                    if (iid >= list.size()) {
                        break;
                    }
                }

                introSection.addView(onceSponsorView);
                // A fresh row is inflated only while more rows remain, so the last added row is
                // not inflated again.
                if (count > 0) {
                    onceSponsorView = (ViewGroup) inflater.inflate(
                            R.layout.sponsors_icon_row, null);
                }
            }
        }
    }

    /**
     * Item awards are split by item type into coupon, treasure and task-tool lists, each shown in
     * its own list view with ids 10, 9 and 8; other item types are not shown. Value awards become
     * header rows of one more list, which replaces the placeholder text. Without value awards the
     * placeholder is hidden.
     */
    private void addAwardSection(LinearLayout rewardSection) {
        LayoutInflater inflater = getWindow().getLayoutInflater();
        if (taskSpec.itemAwards != null && taskSpec.itemAwards.size() > 0) {

            int itemTreasureTotal = taskSpec.itemAwards.size();
            ArrayList<ItemLinkDto> couponItems = new ArrayList<ItemLinkDto>();
            ArrayList<ItemLinkDto> treasureItems = new ArrayList<ItemLinkDto>();
            ArrayList<ItemLinkDto> taskToolItems = new ArrayList<ItemLinkDto>();

            for (int i = 0; i < itemTreasureTotal; i++) {
                ItemLinkDto item = taskSpec.itemAwards.get(i);
                if (item.itemSpec.itemType.compareTo(
                        "Coupon") == 0) {
                    couponItems.add(item);
                }
                else if (item.itemSpec.itemType.compareTo(
                        "Treasure") == 0) {
                    treasureItems.add(item);
                }
                else if (item.itemSpec.itemType.compareTo(
                        "TaskTool") == 0) {
                    taskToolItems.add(item);
                }
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            addItemAwardRow(rewardSection, params, inflater, couponItems, 10);
            addItemAwardRow(rewardSection, params, inflater, treasureItems, 9);
            addItemAwardRow(rewardSection, params, inflater, taskToolItems, 8);

        }
        if (taskSpec.valueAwards != null) {
            EmbedListView awardList = createAwardList(inflater);
            rewardSection.addView(awardList);
            TextView noAwardsText = (TextView) rewardSection.findViewById(R.id.content);
            rewardSection.removeView(noAwardsText);

            // Only positive experience, gold and stamina amounts get a row.
            if (taskSpec.valueAwards.exp > 0) {
                addAwardItem(awardList, inflater, R.drawable.award_item_express_icon,
                        R.string.exp_title, taskSpec.valueAwards.exp);
            }
            if (taskSpec.valueAwards.gold > 0) {
                addAwardItem(awardList, inflater, R.drawable.btn_money_normal, R.string.gold,
                        taskSpec.valueAwards.gold);
            }
            if (taskSpec.valueAwards.stamina > 0) {
                addAwardItem(awardList, inflater, R.drawable.award_item_stamina_icon,
                        R.string.stamina_value, taskSpec.valueAwards.stamina);
            }
            // Attribute changes with keys "A" to "D" each get their own icon; any other key adds
            // no row.
            if (taskSpec.pieAttrDeltas != null) {
                int cout = taskSpec.pieAttrDeltas.size();
                for (int i = 0; i < cout; i++) {
                    PieAttrDto pieAttrsBean = taskSpec.pieAttrDeltas.get(i);
                    if (pieAttrsBean.key.equals("A")) {
                        addNamedAwardItem(awardList, inflater, R.drawable.spirity_a,
                                pieAttrsBean.name, pieAttrsBean.value);
                    }
                    else if (pieAttrsBean.key.equals("B")) {
                        addNamedAwardItem(awardList, inflater, R.drawable.spirity_b,
                                pieAttrsBean.name, pieAttrsBean.value);
                    }
                    else if (pieAttrsBean.key.equals("C")) {
                        addNamedAwardItem(awardList, inflater, R.drawable.spirity_c,
                                pieAttrsBean.name, pieAttrsBean.value);
                    }
                    else if (pieAttrsBean.key.equals("D")) {
                        addNamedAwardItem(awardList, inflater, R.drawable.spirity_d,
                                pieAttrsBean.name, pieAttrsBean.value);
                    }
                }
            }
            // Header rows are added before the adapter is set, which older ListView versions
            // require; the adapter itself is empty, so the headers are the only rows shown.
            ArrayList<ItemLinkDto> items = new ArrayList<ItemLinkDto>();
            awardList.setAdapter(new AwardListAdapter(this, items, 0));
        } else {
            TextView noAwardsText = (TextView) rewardSection.findViewById(R.id.content);
            noAwardsText.setVisibility(View.GONE);
        }
        ((TextView) rewardSection.findViewById(R.id.title)).setText(R.string.title_task_award);
    }

    /**
     * Amounts are shown with a leading plus sign, e.g. 50 becomes "+50", in bold.
     */
    private void addAwardItem(EmbedListView awardList, LayoutInflater inflater, int icon, int title,
            int count) {
        View awardItem = inflater.inflate(R.layout.award_list_item, null);
        awardList.addHeaderView(awardItem);
        awardItem.findViewById(R.id.icon).setBackgroundResource(icon);
        ((TextView) awardItem.findViewById(R.id.title)).setText(title);
        ((TextView) awardItem.findViewById(R.id.num)).setText("+" + count);
        Utility.makeTextBold(((TextView) awardItem.findViewById(R.id.num)));
    }

    /**
     * Percentages keep their sign: 5 gives "+5%", -3 gives "-3%", and 0 gives "+0%".
     */
    private void addNamedAwardItem(EmbedListView awardList, LayoutInflater inflater, int icon,
            String title, int count) {
        View awardItem = inflater.inflate(R.layout.award_list_item, null);
        awardList.addHeaderView(awardItem);
        awardItem.findViewById(R.id.icon).setBackgroundResource(icon);
        ((TextView) awardItem.findViewById(R.id.title)).setText(title);
        Utility.makeTextBold(((TextView) awardItem.findViewById(R.id.num)));
        if (count >= 0)
            ((TextView) awardItem.findViewById(R.id.num)).setText("+" + count + "%");
        else {
            ((TextView) awardItem.findViewById(R.id.num)).setText(count + "%");
        }
    }

    /**
     * Negative side padding lets the list reach slightly past the section's edges.
     */
    private EmbedListView createAwardList(LayoutInflater inflater) {
        EmbedListView awardList = (EmbedListView) inflater.inflate(R.layout.embedded_list_view,
                null);
        awardList.setPadding(-3, -2, -3, 0);
        return awardList;
    }

    /**
     * Looks the list up by the given id so it is reused when already present. A non-empty list
     * gets an adapter tagged with the same id and opens items on click; an empty list only hides
     * an existing view.
     */
    private void addItemAwardRow(ViewGroup rewardSection,
            ViewGroup.LayoutParams params, LayoutInflater inflater, ArrayList<ItemLinkDto> couponItems, int id) {
        EmbedListView itemList = (EmbedListView) rewardSection.findViewById(id);
        if (couponItems.size() > 0) {
            if (itemList == null) {
                itemList = createAwardList(inflater);
                itemList.setId(id);
                rewardSection.addView(itemList);
            }

            itemList.setAdapter(new AwardListAdapter(this, couponItems, id));
            itemList.setVisibility(View.VISIBLE);
            itemList.setOnItemClickListener(new TreasureItemClickListener(this));
            itemList.setBackgroundResource(R.color.task_info_item);

        }
        else {
            if (itemList != null) {
                itemList.setVisibility(View.GONE);
            }
        }
    }

    /** 创建文本输入显示的说明 */
    private void addInputSection(InputSpecsDto inputSpecs, ViewGroup targetSection) {
        // The "%s" placeholder in this string is replaced with the minimum selection count below.
        final String MULTI_SEL_INFO = getResources().getString(
                R.string.multi_selection_info_with_arg);
        LayoutInflater inflater = getWindow().getLayoutInflater();

        TextView lableTextView = (TextView) targetSection.findViewById(R.id.title);
        TextView content = (TextView) targetSection.findViewById(R.id.content);

        content.setVisibility(View.VISIBLE);
        lableTextView.setText(R.string.title_task_target);
        // "Select" input shows an option list. For any other type a comment field is shown, and
        // the photo button is added for "TextImage".
        if ("Select".compareTo(inputSpecs.inputType) == 0) {
            // show the selection description, or hide content
            if (inputSpecs.select.description != null && inputSpecs.select.description.length() > 0) {
                content.setText(inputSpecs.select.description);
            }
            else {
                // hide content
                content.setVisibility(View.GONE);
            }
            // Selection info
            String selectionInfo = null;
            if (inputSpecs.select.multiple) {
                // For example, a minimum of 2 turns "%s" into "2" in the label text appended to
                // the title.
                selectionInfo = MULTI_SEL_INFO.replace("%s",
                        String.valueOf(inputSpecs.select.minSelectCount));
                inputMode = MODE_ACCEPT;
            }
            else {
                selectionInfo = getResources().getString(R.string.one_selection_info);
                inputMode = MODE_BROWSE;
            }
            lableTextView.append(selectionInfo);
            // Selection adapter
            EmbedListView optionList = (EmbedListView) inflater.inflate(
                    R.layout.embedded_list_view, null);
            selectListView = optionList;
            // The adapter also handles item clicks; it is told to allow a single choice when the
            // spec is not multiple-choice.
            SelectOptionAdapter optionAdapter = new SelectOptionAdapter(this, inputSpecs.select.options,
                    !inputSpecs.select.multiple);
            optionList.setAdapter(optionAdapter);
            optionList.setOnItemClickListener(optionAdapter);
            // Whichever branch above ran, select input leaves inputMode at MODE_ACCEPT.
            inputMode = MODE_ACCEPT;
            targetSection.addView(optionList);
        }
        else {
            // The text description wins over the image description; with neither, the content view
            // is hidden.
            if (inputSpecs.text.description != null && inputSpecs.text.description.length() > 0) {
                content.setText(inputSpecs.text.description);
            }
            else if (inputSpecs.image.description != null
                    && inputSpecs.image.description.length() > 0) {
                content.setText(inputSpecs.image.description);
            }
            else {
                content.setVisibility(View.GONE);
            }
            View inputText = inflater.inflate(R.layout.task_input_text_image_content, null);
            commentInput = (EditText) inputText.findViewById(R.id.input_comment);
            // Typing in the comment field is reported to commentWatcher.
            commentInput.addTextChangedListener(commentWatcher);
            takePhotoButton = (ImageButton) inputText.findViewById(R.id.take_photo);
            if ("Text".compareTo(inputSpecs.inputType) == 0) {
                takePhotoButton.setVisibility(View.GONE);
                commentInput.setHint(R.string.new_task_input_discription);
                inputMode = MODE_SUBMIT;
            }
            else if ("TextImage".compareTo(inputSpecs.inputType) == 0) {
                takePhotoButton.setOnClickListener(new InvokeTaskActionClickListener(this));
                inputMode = MODE_PLAYING;
            }
            targetSection.addView(inputText);
        }
    }

    /**
     * Sets the section title and shows the HTML in the section's WebView, hiding its plain text
     * view. Each "uid=" in the HTML gets the stored user id appended, e.g. "?uid=&x" with id 42
     * becomes "?uid=42&x".
     */
    private void loadHtmlContent(View view, int titleId,
            String htmlContent) {
        // set title
        TextView lableTextView = (TextView) view.findViewById(R.id.title);
        lableTextView.setText(titleId);
        UrlImageGetter imgGetter = new UrlImageGetter(this);
        htmlContent = htmlContent.replaceAll("uid=", "uid=" + AppPrefs.getUserId(this));
        WebView contentWebView = (WebView) view.findViewById(R.id.content_webView);
        view.findViewById(R.id.content).setVisibility(View.GONE);
        contentWebView.setVisibility(View.VISIBLE);
        // A null base URL loads the HTML without a page origin.
        contentWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        contentWebView.setWebViewClient(new TaskInfoWebViewClient(this, this));
    }

    /**
     * Created during field initialization and attached to the comment field in addInputSection.
     */
    TextWatcher commentWatcher = new ExchangeTextWatcher(this);

    /**
     * Builds prefix, a space, the count styled with task_info_sum_num, a space and the suffix.
     */
    private SpannableStringBuilder buildSummaryText(String count) {
        // Setup the scoring tip messges
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Resources resources = this.getResources();
        builder.append(resources.getString(R.string.task_num_sum_pref));
        builder.append(' ');
        int start = builder.length();
        builder.append(count);
        int end = builder.length();
        builder.setSpan(new TextAppearanceSpan(this, R.style.task_info_sum_num), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ');
        builder.append(resources.getString(R.string.task_num_sum_surf));
        return builder;
    }

    /**
     * Converts milliseconds to seconds, then emits whole days, hours and minutes, each through
     * appendTimePart. For 90061000 ms: 90061 s gives 1 day with 3661 s left, 1 hour with 61 s
     * left, and 1 minute. When all three are 0 or any is negative, the text is replaced with the
     * end label, so anything under a minute reads as ended.
     */
    private SpannableStringBuilder formatTimeLeft(long timeLow) {
        // prepare message
        SpannableStringBuilder timeFormator = new SpannableStringBuilder();
        Resources resources = this.getResources();

        timeLow /= 1000;
        String day = Long.toString(timeLow / (3600 * 24));
        appendTimePart(timeFormator,
                day, resources.getString(R.string.date_day));
        int _day = (int) (timeLow / (3600 * 24));
        timeLow = timeLow % (3600 * 24);

        // Hour and minute parts start with a space so they are separated from the previous unit
        // label.
        String hour = new StringBuilder(String.valueOf(' ')).append(Long.toString(timeLow / 3600)).toString();
        appendTimePart(timeFormator,
                hour,
                resources.getString(R.string.date_hour));
        int _hour = (int) (timeLow / 3600);
        timeLow = timeLow % 3600;
        String minute = new StringBuilder(String.valueOf(' ')).append(Long.toString(timeLow / 60)).toString();
        appendTimePart(timeFormator,
                minute,
                resources.getString(R.string.date_minute));
        int _minu = (int) (timeLow / 60);
        if (_day < 0 || _hour < 0 || _minu < 0 || (_day == 0 && _hour == 0 && _minu == 0)) {
            timeFormator.clear();
            timeFormator.append(getResources().getString(R.string.end));
        }
        return timeFormator;
    }

    /**
     * Appends the number styled with task_info_sum_time, a space, and the unit label styled with
     * task_info_sum_text; the spans cover only the newly appended text.
     */
    private void appendTimePart(SpannableStringBuilder timeFormator,
            String leftTimeString, String timeIndicator) {
        int pos = timeFormator.length();
        timeFormator.append(leftTimeString);
        timeFormator.setSpan(new TextAppearanceSpan(this, R.style.task_info_sum_time), pos,
                timeFormator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeFormator.append(' ');
        pos = timeFormator.length();
        timeFormator.append(timeIndicator);
        timeFormator.setSpan(new TextAppearanceSpan(this, R.style.task_info_sum_text), pos,
                timeFormator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Share-panel dialog clicks need no handling here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean cancel) {
    }

    /**
     * Queues the task-info request until one has ended.
     */
    @Override
    public void requestRefreshData() {
        if (!dataLoaded) {
            putNewRequest(0, REQUEST_TASK_INFO);
        }
    }

    @Override
    public void requestRefreshUI() {
    }

    /**
     * Output size and aspect hooks for the photo base class: 180 by 180 pixels at 1:1.
     */
    @Override
    protected int getOutputX() {
        return 180;
    }

    @Override
    protected int getOutputY() {
        return 180;
    }

    @Override
    protected void onBitmapReady(Bitmap bitmap) {
        // Any earlier image binding is released before the bitmap is shown.
        unbingImage(takePhotoButton);
        takePhotoButton.setImageBitmap(bitmap);
    }

    @Override
    protected void onUriReady(Uri uri) {
        // Clearing first makes the view reload even when the new URI equals the one already shown,
        // since ImageView skips a repeated URI.
        takePhotoButton.setImageURI(null);
        takePhotoButton.setImageURI(uri);
        photoUri = uri;
    }

    @Override
    public void onClick(View view) {
        Resources resource = this.getResources();
        DialogHelper.showTwoButtons(this,
                resource.getString(R.string.delete_task), resource.getString(R.string.delete_task_query),
                new RetryClickListener(this), null);
    }

    /**
     * Wraps the share text in the listener used by the accept dialog.
     */
    private DialogInterface.OnClickListener createShareClickListener(String shareInfo) {
        return new ApplyTextClickListener(this, shareInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(shareManager != null){
            shareManager.onResume();
        }
    }

    @Override
    protected int getAspectX() {
        return 1;
    }

    @Override
    protected int getAspectY() {
        return 1;
    }

    /**
     * Page type and name hooks for the base class; the name is the task name once a task record is
     * loaded and the generic title otherwise.
     */
    @Override
    protected String getViewType() {
        return PageTarget.taskDetail.name();
    }

    @Override
    protected String getViewName() {
        return taskRecord != null ? taskRecord.taskSpec.name : this.getResources().getString(R.string.title_task_info);
    }


	/**
	 * Share success shows a toast; errors and cancel are ignored.
	 */
	@Override
	public void onSucess(String fromWhere) {
		CustomToast.showToastResource(this, R.string.share_to_weibo_success);
		
	}

	@Override
	public void onError(String fromWhere) {};

	@Override
	public void onCancel() {};

	/**
	 * Maps the provider to a share key, "SINA" to "sinaWeibo" and "TENCENT" to "qqWeibo", and
	 * stores the user's uid and screen name; other providers, a null map or an empty provider do
	 * nothing. A missing map entry becomes the text "null" through String.valueOf.
	 */
	@Override
	public void onSucess(String provider, Map<String, Object> mUserInfo) {
		/*
		 * 分别获取用户关于新浪微博用户信息
		 */
		if (null == mUserInfo || TextUtils.isEmpty(provider)) {
			return;
		}
		if (provider.equals("SINA")) {
			updatePlayerShare("sinaWeibo",String.valueOf(mUserInfo.get("uid")), String.valueOf(mUserInfo.get("screen_name")));
		} else if (provider.equals("TENCENT")) {
			updatePlayerShare("qqWeibo",String.valueOf(mUserInfo.get("uid")), String.valueOf(mUserInfo.get("screen_name")));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent oIntent) {
		// Results are also passed to the share helper so its login flow can complete.
		super.onActivityResult(requestCode, resultCode, oIntent);
		if(shareManager != null){
			shareManager.onActivityResult(requestCode, resultCode, oIntent);
		}
	}
}
