/*
 * Shows the result of a submitted task: value rewards, item awards, an optional link, a correct or
 * wrong answer header, and the bottom buttons. The result and task spec arrive as JSON strings in
 * intent extras and are parsed with Gson before any view is built. onCreate then binds the views
 * and creates the share helper and panel. Listeners in this package read taskResult, shareDialog
 * and shareHelper directly, and lifecycle callbacks and activity results are forwarded to the
 * helper.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;
import com.melvetra.HunterCommon.Widget.View.ScreenIndicator;
import com.melvetra.HunterCommon.Widget.View.ScrollScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import th.ellazo.service2.dto.ItemLinkDto;
import th.ellazo.service2.dto.ItemSpecDto;
import th.ellazo.service2.dto.PieAttrDto;
import th.ellazo.service2.dto.TaskSpecDto;
import th.ellazo.service2.dto.TaskSubmitResultDto;

public class TaskFinishedActivity extends CommonActivity implements General.Share.ShareListener {
    public static final String EXTRA_TASK_RESULT = "_task_result";
    public static final String EXTRA_TASK_SPEC = "_task_spec";
    public static final String EXTRA_SHARE_TO_WEIBO = "_share_to_weibo";
    /**
     * Parsed submission result that every setup method reads; setupAwards requires its
     * valueEffects and itemEffects to be present.
     */
    TaskSubmitResultDto taskResult;
    TaskSpecDto taskSpec;
    ScrollScreen scrollScreen;
    ScreenIndicator indicator;
    /**
     * Whether the share button stays visible; it defaults to true when the extra is absent.
     */
    boolean shareToWeibo;

    General.Share.SharePanel shareDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, which reads taskResult and shareToWeibo.
        parseIntent();
        setContentView(R.layout.task_finished);
        this.scrollScreen = (ScrollScreen) findViewById(R.id.scroll_screen);
        this.indicator = (ScreenIndicator) findViewById(R.id.indicator);
        this.scrollScreen.setIndicator(this.indicator);
        bindViews();

        // The helper and panel are created after the views are bound; they are used later from
        // click handlers and callbacks.
        shareHelper = new General.Share.ShareHelper();
        shareDialog = new General.Share.SharePanel(this, R.style.MyDivShare, this);

    }

    General.Share.ShareHelper shareHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null)
            shareHelper.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with AppBasic each time it comes to the front.
        com.melvetra.HunterCommon.AppBasic.registerActivity(this);
        if (shareHelper != null)
            shareHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shareHelper != null)
            shareHelper.onPause();
    }

    /**
     * Rebuilds taskResult and taskSpec from their JSON extras; an extra that is absent leaves its
     * field null.
     */
    private void parseIntent() {
        String taskResultStr = getIntent().getStringExtra(
                EXTRA_TASK_RESULT);
        if (taskResultStr != null) {
            com.google.gson.Gson serializer = new com.google.gson.Gson();
            this.taskResult = serializer.fromJson(
                    taskResultStr, TaskSubmitResultDto.class);
        }

        String taskSpecStr = getIntent().getStringExtra(EXTRA_TASK_SPEC);
        if (taskSpecStr != null) {
            com.google.gson.Gson serializer = new com.google.gson.Gson();
            this.taskSpec = serializer.fromJson(taskSpecStr,
                    TaskSpecDto.class);
        }

        // If either object is missing, the activity asks to finish.
        if (this.taskResult == null || this.taskSpec == null) {
            finish();
        }

        this.shareToWeibo = getIntent().getBooleanExtra(EXTRA_SHARE_TO_WEIBO,
                true);
    }

    ImageView iconInfo;
    TextView topBgEdge;

    /**
     * Fills the award area, the bottom bar and the link first, then adjusts the header for the
     * answer outcome.
     */
    private void bindViews() {
        setupAwards();


        setupBottom();


        setupLink();
        iconInfo = (ImageView) findViewById(R.id.icon_info);

        topBgEdge = (TextView) findViewById(R.id.task_finished_top_bg_edge);

        // answerRight is a Boolean: null keeps the layout's default header and true sets the
        // correct icon. False swaps the icon, edge background, stars and top background to the
        // wrong-answer look.
        if (taskResult.answerRight != null)
            if (taskResult.answerRight) {
                iconInfo.setImageResource(R.drawable.task_finished_true);
            } else {
                iconInfo.setImageResource(R.drawable.task_finished_false);
                topBgEdge.setBackgroundResource(R.drawable.task_false_top_bg_edge_repeat);
                findViewById(R.id.task_false_star_left).setVisibility(View.VISIBLE);
                findViewById(R.id.task_false_star_right).setVisibility(View.VISIBLE);
                findViewById(R.id.task_finished_star_left).setVisibility(View.GONE);
                findViewById(R.id.task_finished_star_right).setVisibility(View.GONE);
                findViewById(R.id.top).setBackgroundResource(R.drawable.task_false_top_bg);
            }


    }

    /**
     * Hides the link view unless the result has a link with a non-empty URL; otherwise it shows
     * the link's name as an HTML anchor.
     */
    private void setupLink() {

        TextView textView = (TextView) findViewById(R.id.link);
        if (this.taskResult.link == null
                || this.taskResult.link.url == null
                || this.taskResult.link.url.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);

            String linkStr = "<a href=\"" + taskResult.link.url + "\">"+ taskResult.link.name + "</a> ";
            textView.setText(Html.fromHtml(linkStr));
            // Clicking the view runs LinkClickListener, which opens the URL and closes this
            // screen.
            textView.setOnClickListener(new LinkClickListener(this));
        }

    }

    /**
     * Builds the reward display in two parts. Value rewards (experience, gold and percentage
     * attributes) fill up to six fixed cells. Item rewards are laid out three per page in the
     * scroll screen, and the page count decides whether the indicator shows.
     */
    private void setupAwards() {
        RelativeLayout[] valueLayouts = {
                (RelativeLayout) findViewById(R.id.a_layout),
                (RelativeLayout) findViewById(R.id.b_layout),
                (RelativeLayout) findViewById(R.id.c_layout),
                (RelativeLayout) findViewById(R.id.d_layout),
                (RelativeLayout) findViewById(R.id.e_layout),
                (RelativeLayout) findViewById(R.id.f_layout)};
        TextView[] valueNames = {(TextView) findViewById(R.id.a_name),
                (TextView) findViewById(R.id.b_name),
                (TextView) findViewById(R.id.c_name),
                (TextView) findViewById(R.id.d_name),
                (TextView) findViewById(R.id.e_name),
                (TextView) findViewById(R.id.f_name)};
        TextView[] valueNums = {(TextView) findViewById(R.id.a_value),
                (TextView) findViewById(R.id.b_value),
                (TextView) findViewById(R.id.c_value),
                (TextView) findViewById(R.id.d_value),
                (TextView) findViewById(R.id.e_value),
                (TextView) findViewById(R.id.f_value)
        };
        // Rewards are collected in display order: experience, gold, then each attribute effect.
        List<RewardItem> values = new ArrayList<RewardItem>();

        // Zero or negative experience or gold is left out entirely.
        if (this.taskResult.valueEffects.exp > 0) {

            RewardItem value = new RewardItem();
            value.name = getResources().getString(R.string.experience_left_title);
            value.iconRes = R.drawable.small_icon_experience;
            value.value = this.taskResult.valueEffects.exp;
            value.suffix = "";
            values.add(value);
        }

        if (this.taskResult.valueEffects.gold > 0) {

            RewardItem value = new RewardItem();
            value.name = getResources().getString(R.string.gold_left_title);
            value.iconRes = R.drawable.samll_icon_golds;
            value.value = this.taskResult.valueEffects.gold;
            value.suffix = "";
            values.add(value);
        }


        if (this.taskResult.pieAttrEffects != null) {
            for (int i = 0; i < this.taskResult.pieAttrEffects.size(); ++i) {
                PieAttrDto pieAttr = this.taskResult.pieAttrEffects
                        .get(i);

                RewardItem value = new RewardItem();
                value.name = pieAttr.name;
                // Keys A to D each get their own icon; any other key leaves iconRes at 0, which
                // shows no icon.
                if (pieAttr.key.equals("A")) {
                    value.iconRes = R.drawable.spirity_a_icon;
                }
                if (pieAttr.key.equals("B")) {
                    value.iconRes = R.drawable.spirity_b_icon;
                }

                if (pieAttr.key.equals("C")) {
                    value.iconRes = R.drawable.spirity_c_icon;
                }

                if (pieAttr.key.equals("D")) {
                    value.iconRes = R.drawable.spirity_d_icon;
                }
                value.value = pieAttr.value;
                // Attribute values display as percentages; for example, 5 becomes +5%.
                value.suffix = "%";
                values.add(value);


            }
        }

        // fill each reward into the first still hidden cell
        for (int i = 0; i < values.size(); ++i) {
            RewardItem value = values.get(i);
            for (int j = 0; j < valueNames.length; ++j) {
                RelativeLayout cell = valueLayouts[j];
                // Cells must start out INVISIBLE in the layout, and each one filled becomes
                // VISIBLE, so the next reward takes the next cell; with more than six rewards, the
                // extras find no cell and are not shown.
                if (cell.getVisibility() == View.INVISIBLE) {
                    cell.setVisibility(View.VISIBLE);
                    TextView name = valueNames[j];
                    TextView num = valueNums[j];

                    name.setText(value.name);
                    name.setCompoundDrawablesWithIntrinsicBounds(value.iconRes,
                            0, 0, 0);

                    // Non-negative values get an explicit plus sign, such as +20, while negative
                    // ones keep their own minus, such as -3%.
                    if (value.value >= 0) {
                        num.setText("+" + value.value + value.suffix);
                    } else {
                        num.setText(value.value + value.suffix);
                    }

                    break;
                }

            }
        }

        // item rewards are shown three per screen
        int itemsCount = this.taskResult.itemEffects.size();
        int leftItems = itemsCount;
        LayoutInflater inflater = LayoutInflater.from(this);
        int order = 0;
        while (leftItems > 0) {
            // This equals min(leftItems, 3); with 7 items, the pages hold 3, 3 and 1.
            int itemCountPerPage = leftItems - 3 > 0 ? 3 : (leftItems - 3) + 3;
            ViewGroup group = (ViewGroup) inflater.inflate(
                    R.layout.task_finished_award_row, null);
            int i = 0;
            // order indexes itemEffects across pages, continuing from where the previous page
            // stopped.
            for (; i < itemCountPerPage; ++i, ++order) {
                ItemLinkDto item = this.taskResult.itemEffects.get(order);
                View card = group.getChildAt(i);
                ((TextView) card.findViewById(R.id.num)).setText("+"
                        + item.count);
                ((TextView) card.findViewById(R.id.name)).setText(item.itemSpec.name +"");
                ItemSpecDto itemSpec = item.itemSpec;
                // itemType must be non-null, since itemTypeRank calls compareTo on it.
                int itemType = itemTypeRank(itemSpec.itemType);
                ImageView itemTyp = (ImageView) card.findViewById(R.id.icon);
                bindImage(itemTyp, itemSpec.iconForList);


                // The overlap icon stays only for rank 10, the Coupon type.
                if (itemType != 10) {
                    card.findViewById(R.id.icon_overlap).setVisibility(
                            View.GONE);
                }


                card.setOnClickListener(new TreasureItemClickListener(this, itemSpec, itemType));
            }
            // Unused cells on the last page are made INVISIBLE rather than GONE, so they still
            // take up their space in the row.
            for (; i < 3; ++i) {
                group.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            this.scrollScreen.addScreen(group);
            // This can go negative on the last page, for example 1 - 3 = -2, which ends the loop.
            leftItems -= 3;
        }

        // The divider is hidden when there are no item rewards.
        if (itemsCount == 0) {
            findViewById(R.id.img_line).setVisibility(View.GONE);
        }

        // getScreenCount is read after all pages are added, so the indicator shows only with two
        // or more pages.
        if (this.indicator.getScreenCount() < 2) {
            this.indicator.setVisibility(View.GONE);
        } else {
            this.indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the bottom bar layout before inflating the stub: a result with a next task id gets
     * the layout with a next-task button, and others get the normal one. Both layouts must contain
     * ok and share views, which get their listeners here.
     */
    private void setupBottom() {
        ViewStub stub = (ViewStub) findViewById(R.id.bottom);
        View bottom;
        if (this.taskResult.nextTask != null
                && this.taskResult.nextTask.id != null) {
            stub.setLayoutResource(R.layout.task_finished_link_task_bottom);
            bottom = stub.inflate();
            bottom.findViewById(R.id.next_task).setOnClickListener(new NextTaskClickListener(this));
        } else {
            stub.setLayoutResource(R.layout.task_finished_normal_task_bottom);
            bottom = stub.inflate();
        }

        bottom.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));

        bottom.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));

        // The share button is hidden when the share extra was false.
        if (!shareToWeibo) {
            bottom.findViewById(R.id.share).setVisibility(View.GONE);
        }
    }

    /**
     * Maps an item type to a rank: Coupon is 10, Treasure 9, TaskTool 8, and anything else 20; the
     * rank is passed on to TreasureItemClickListener.
     */
    private int itemTypeRank(String itemType) {
        int rank = 20;
        if (itemType.compareTo("Coupon") == 0) {
            rank = 10;
        } else if (itemType.compareTo("Treasure") == 0) {
            rank = 9;
        } else if (itemType.compareTo("TaskTool") == 0) {
            rank = 8;
        }

        return rank;
    }

    /**
     * One value reward row: the display name, the icon resource (0 for none), the signed amount,
     * and a suffix such as %.
     */
    class RewardItem {
        public String name;
        public int iconRes;
        public int value;
        public String suffix;
    }

    /**
     * Share panel callback: a successful share shows a success toast.
     */
    @Override
    public void onSucess(String sucessMsg) {

        General.util.CustomToast.showToastResource(this, R.string.share_to_weibo_success);
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Results go to the base class first, then to the share helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null)
            shareHelper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSucess(String jsonString, Map<String, Object> rebindMap) {


    }
}
