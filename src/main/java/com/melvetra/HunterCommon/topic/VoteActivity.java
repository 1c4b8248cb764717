/*
 * Vote version of the topic screen. Each page build fetches the vote spec for the "_id" extra,
 * copies it into the inherited topic fields, and loads comments only after the user has voted.
 * When a request ends, it binds the vote panel: tips, cost rows for vote type, cooldown with a
 * live countdown, gold, stamina and items, then one button and progress bar per option. Option
 * clicks collect picks in selectedIds and selectedCounts; request id 2 submits them and queues
 * request 3844. A handler receives 0 or 1 to set or clear the header warning text.
 */
package com.melvetra.HunterCommon.topic;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.ConditionsDto;
import th.ellazo.service2.dto.TopicDto;
import th.ellazo.service2.dto.VoteSpecDto;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;
import th.ellazo.service2.dto.enums.DtoQueryDirection;
import th.ellazo.service2.CityConfig;

public class VoteActivity extends TopicActivity {

    /**
     * Parallel lists filled by option clicks, each entry pairing an option id with a count of 1;
     * they are cleared after submission and at each page build.
     */
    ArrayList<String> selectedIds = new ArrayList<String>();
    ArrayList<Integer> selectedCounts = new ArrayList<Integer>();
    private VoteSpecDto voteSpec;// 投票专题
    boolean alreadyVoted = false; // 已经投过的标记
    /**
     * Recomputed in onRequestEnd from voted, voteType, reached and remainingTime; it decides
     * whether each option button is enabled.
     */
    boolean canVote = false; // 是否能够投票标记
    /**
     * Looked up on the first onRequestEnd after a spec exists, then reused.
     */
    View voteLayout = null;
    /**
     * When the cooldown row is built, bindCostItems cancels an earlier timer before starting a new
     * one.
     */
    private VoteCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buildPage sends messages to this handler, so it must be assigned before any page build
        // runs.
        handler = new WarningHandler(this);
    }

    /**
     * Message codes for WarningHandler: 0 sets the no-data text in the header and 1 clears it.
     */
    private final int stateIdle = 0;
    private final int stateBusy = 1;
    Handler handler;

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // Each reload drops unsent selections, because the option buttons are rebuilt afterwards
        // with fresh state.
        selectedIds.clear();
        selectedCounts.clear();
        voteSpec = CityConfig.getVote().getVoteSpec(
                getIntent().getStringExtra("_id"));
        // A new TopicDto is filled from the spec so the inherited topic screen can show the name,
        // description and images; images is cleared at once, so it must be non-null on a new
        // TopicDto.
        topic = new TopicDto();
        topic.id = voteSpec.id;
        topic.name = voteSpec.name;
        topic.summary = voteSpec.description;
        topic.images.clear();
        topic.images.addAll(voteSpec.images);
        // The player's info is fetched only on the first load.
        if (firstLoad) {
            player = CityConfig.getPlayer().getMyInfo();
        }

        //如果用户已投过票则请求最新和最热数据
        if (voteSpec.voted) {
            // After voting, hot and top comments are loaded and message 0 sets the header warning
            // text; before voting, both lists are nulled and message 1 clears that text.
            hotComments = CityConfig.getComment().getHotComments(
                    getIntent().getStringExtra("_id"));
            recommendComments = CityConfig.getComment().getTopComments(
                    getIntent().getStringExtra("_id"));
            handler.sendEmptyMessage(stateIdle);
        } else {
            hotComments = null;
            recommendComments = null;
            handler.sendEmptyMessage(stateBusy);
        }

        // getRequestId() is passed as the cursor, with direction Next and the tick taken from
        // getCursorNumber(request).
        return buildCommentPage(getRequestId(), DtoQueryDirection.Next,
                getCursorNumber(request), request);
    }

    @Override
    protected PageResult buildCommentPage(String cursor,
                                          DtoQueryDirection direction, long tick, ServerRequest request) {
        List<CommentDto> records;
        // Before voting, no comments are requested and the page starts empty.
        if (voteSpec.voted) {
            records = CityConfig.getComment().getComments(initHeader(), cursor,
                    direction, tick).records;
        } else {
            records = new ArrayList<CommentDto>();
        }
        // An empty page qualifies when it is the first load or tick is 0. Then one blank comment
        // marked isMe is added for request 3844, or for 3841 or 3840 only on the first load. For
        // example, 3841 with tick 0 after the first load stays empty.
        if ((firstLoad && records.size() == 0)
                || (records.size() == 0 && tick == 0)) {
            CommentDto commentsDto = new CommentDto();
            commentsDto.id = null;
            commentsDto.nickName = "";
            commentsDto.comment = "";
            commentsDto.avatar = null;
            commentsDto.place = "";
            commentsDto.createdDate = 0L;
            commentsDto.isMe = true;
            if (request.requestId == 3844) {
                records.add(commentsDto);
            } else if (request.requestId == 3841
                    && firstLoad == true) {
                records.add(commentsDto);
            } else if (request.requestId == 3840
                    && firstLoad == true) {
                records.add(commentsDto);
            }
        }

        return new PageResult(records);
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, java.lang.Exception e) {
        // Before a first page has loaded there is no vote to show.
        if (voteSpec == null) {
            return super.onRequestEnd(request, e);
        }
        if (voteLayout == null) {
            voteLayout = findViewById(R.id.l_vote_layout);
        }
        voteLayout.setVisibility(View.VISIBLE);

        // 投票提示语
        if (voteSpec.tips != null && !voteSpec.tips.equals(""))
            ((TextView) voteLayout.findViewById(R.id.tv_vote_tips))
                    .setText(voteSpec.tips);
        else {
            // Null or empty tips hide the tips view rather than showing blank text.
            voteLayout.findViewById(R.id.tv_vote_tips).setVisibility(View.GONE);
        }
        // 根据条件设置是否可以投票
        if (voteSpec.voteType != null && voteSpec.voteType.equals("OnlyOnce")
                && voteSpec.voted) { // 只能投一次
            // An OnlyOnce vote that has already been cast closes voting for good.
            alreadyVoted = true;
            canVote = false;
        } else if (voteSpec.voted) { // 之前投过
            alreadyVoted = true;
            // For any other type already voted on, a new vote needs the conditions reached and no
            // cooldown left (remainingTime null or 0), and LimitDevice also needs a remaining
            // count. For example, LimitDevice with conditions reached, remainingTime 0 and
            // remainingCount 0 gives canVote false.
            if (voteSpec.voteConditions.reached
                    && (voteSpec.remainingTime == null || voteSpec.remainingTime == 0)) {
                if (voteSpec.voteType != null
                        && voteSpec.voteType.equals("LimitDevice")
                        && voteSpec.remainingCount == 0)// 每台设备可投票n次用完
                    canVote = false;
                else
                    canVote = true;
            } else {// 有冷却时间或条件未达到
                canVote = false;
            }
        } else {// 之前没投过
            alreadyVoted = false;
            // Before a first vote, only reached conditions and the absence of a cooldown are
            // checked; the vote type and remaining count play no part.
            if (voteSpec.voteConditions.reached
                    && (voteSpec.remainingTime == null || voteSpec.remainingTime == 0)) {
                canVote = true;
            } else {// 有冷却时间或条件未达到
                canVote = false;
            }
        }

        // 加载成本条目
        bindCostItems(voteSpec, canVote, voteSpec.voted == true ? true : false);

        return super.onRequestEnd(request, e);
    }

    /**
     * Function: 设置成本条目
     *
     * @param canVote   boolean 是否可以投票
     * @param votedFlag boolean 是否已经投票
     */
    private void bindCostItems(VoteSpecDto voteDto, boolean canVote,
                               boolean votedFlag) {
        LayoutInflater voteCostInflater = getWindow().getLayoutInflater();
        LinearLayout voteCost = (LinearLayout) voteLayout
                .findViewById(R.id.layout_cost_item);
        // Rows are rebuilt from scratch on each call, so a repeated onRequestEnd does not
        // duplicate them; the splitter is shown by default and hidden only for the unlimited case.
        voteCost.removeAllViews();
        View costSplitter = voteLayout.findViewById(R.id.cost_splitter);
        costSplitter.setVisibility(View.VISIBLE);

        // 投票参数
        if (voteDto.voteType != null && voteDto.voteType.equals("OnlyOnce")) {// 只能投一次
            View voteCostItem = voteCostInflater
                    .inflate(R.layout.vote_cost_item, null);
            ((TextView) voteCostItem.findViewById(R.id.tv_costItems))
                    .setText(Utility.buildStyledSummary(this,
                            R.string.every_one_can_vote, R.string.only_one_vote, " 1 "));
            ((TextView) voteCostItem.findViewById(R.id.tv_actual)).setText("");
            voteCost.addView(voteCostItem);
        } else if (voteDto.voteType != null
                && voteDto.voteType.equals("LimitDevice")) {// 每台设备n次
            View voteCostItem = voteCostInflater
                    .inflate(R.layout.vote_cost_item, null);

            ((TextView) voteCostItem.findViewById(R.id.tv_costItems))
                    .setText(Utility.buildStyledSummary(this,
                            R.string.every_device_can_vote,
                            R.string.only_one_vote, " " + voteDto.limitCount + " "));
            ((TextView) voteCostItem.findViewById(R.id.tv_actual)).setText("");
            voteCost.addView(voteCostItem);
        } else {// 不限次数
            // Any type other than OnlyOnce or LimitDevice, null included, counts as unlimited;
            // INVISIBLE hides the splitter but keeps its space.
            costSplitter.setVisibility(View.INVISIBLE);
        }

        // 多长时间投票一次
        if (voteDto.limitTime != null && !voteDto.limitTime.equals("")
                && !voteDto.limitTime.equals("0")) {// 每n时长可以投一次
            // The earlier timer is cancelled so its onFinish cannot later rebind the options from
            // an outdated countdown.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // limitTime holds seconds as a string; for example "3600" becomes 3,600,000 ms, which
            // formatCountdown shows as 1 with the hour label. Long.valueOf throws
            // NumberFormatException on non-numeric text.
            View voteCostItem = voteCostInflater
                    .inflate(R.layout.vote_cost_item, null);
            ((TextView) voteCostItem.findViewById(R.id.tv_costItems))
                    .setText(getResources().getString(R.string.every)
                            + formatCountdown(Long.valueOf(voteDto.limitTime) * 1000)
                            + getResources().getString(R.string.can_vote));
            // The countdown starts only while a cooldown remains; remainingTime is in seconds and
            // the timer ticks once per second.
            if (voteDto.remainingTime != null && voteDto.remainingTime != 0) {

                ((TextView) voteCostItem.findViewById(R.id.tv_actual))
                        .setText("");
                countDownTimer = new VoteCountDownTimer(
                        voteDto.remainingTime * 1000, 1000,
                        (TextView) voteCostItem.findViewById(R.id.tv_actual));
                countDownTimer.start();
            }
            voteCost.addView(voteCostItem);
        }

        // Each condition that is present (gold, stamina and every item) adds one row showing the
        // expected amount beside the user's actual amount.
        if (voteDto.voteConditions.costGold != null) {// 投票所需要的金币数
            View voteCostItem = voteCostInflater
                    .inflate(R.layout.vote_cost_item, null);
            ((TextView) voteCostItem.findViewById(R.id.tv_costItems))
                    .setText(Utility.buildStyledSummary(this,
                            R.string.vote_option_pref, R.string.prefix_gold,
                            voteDto.voteConditions.costGold.expected
                                    + getResources().getString(
                                    R.string.gold_item_unit)));
            ((TextView) voteCostItem.findViewById(R.id.tv_actual))
                    .setText(Utility.buildStyledSummary(this,
                            R.string.actual_unit, -1,
                            voteDto.voteConditions.costGold.actual
                                    + getResources().getString(
                                    R.string.gold_item_unit)));
            voteCost.addView(voteCostItem);
        }
        if (voteDto.voteConditions.costStamina != null) {// 投票所需要的体力数
            View voteCostItem = voteCostInflater
                    .inflate(R.layout.vote_cost_item, null);
            ((TextView) voteCostItem.findViewById(R.id.tv_costItems))
                    .setText(Utility
                            .buildStyledSummary(
                                    this,
                                    R.string.vote_option_pref,
                                    R.string.stamina_item_unit,
                                    String.valueOf(voteDto.voteConditions.costStamina
                                            .expected)));
            ((TextView) voteCostItem.findViewById(R.id.tv_actual))
                    .setText(Utility.buildStyledSummary(
                            this,
                            R.string.actual_unit,
                            R.string.stamina_unit,
                            String.valueOf(voteDto.voteConditions.costStamina.actual)));
            voteCost.addView(voteCostItem);
        }
        if (voteDto.voteConditions.costItems != null
                && voteDto.voteConditions.costItems.size() > 0) {// 投票所需要的道具
            // One row per item condition, labelled with the treasure unit text followed by the
            // item spec's name.
            for (ConditionsDto.ItemConditionDto costItem : voteDto.voteConditions.costItems) {
                String costTreasure = getResources().getString(
                        R.string.treasure_unit)
                        + costItem.itemSpec.name;
                View voteCostItem = voteCostInflater.inflate(
                        R.layout.vote_cost_item, null);
                ((TextView) voteCostItem.findViewById(R.id.tv_costItems))
                        .setText(Utility.buildStyledSummaryWithSuffix(this,
                                R.string.vote_option_pref,  costTreasure,
                                costItem.expected + ""));
                ((TextView) voteCostItem.findViewById(R.id.tv_actual))
                        .setText(Utility.buildStyledSummary(this,
                                R.string.actual_unit, R.string.treasure_unit,
                                costItem.actual + ""));
                voteCost.addView(voteCostItem);
            }
        }
        // Options are bound last so they reflect the canVote passed in by the caller.
        bindVoteOptions(canVote, votedFlag);
    }

    /**
     * Function: 设置选项是否可以投票,并显示结果
     *
     * @param canVote   boolean 是否可以投票
     * @param votedFlag boolean 是否已经投票
     */
    private void bindVoteOptions(boolean canVote, boolean votedFlag) {
        // Rebuilds all option rows; every button gets the same enabled state and the spec's
        // selectCount as the number of picks that triggers submission.
        LayoutInflater voteOptionInflater = getWindow().getLayoutInflater();
        LinearLayout voteProgressLayout = (LinearLayout) findViewById(R.id.layout_vote_progress);
        voteProgressLayout.removeAllViews();
        int voteCountEachTime = voteSpec.selectCount;
        for (final VoteSpecDto.VoteOptionDto options : voteSpec.options) {
            View voteProgressItem = voteOptionInflater.inflate(
                    R.layout.vote_progress, null);
            Button voteBtn = (Button) voteProgressItem
                    .findViewById(R.id.btn_vote);
            voteBtn.setEnabled(canVote);
            voteBtn.setOnClickListener(new VoteOptionClickListener(this, options, voteCountEachTime, voteBtn));

            // 投票选前描述
            ((TextView) voteProgressItem.findViewById(R.id.tv_option_title))
                    .setText(options.text);
            // 投票结果
            ProgressBar voteProgressBar = (ProgressBar) voteProgressItem
                    .findViewById(R.id.vote_progress);
            TextView tvVoterNumber = (TextView) voteProgressItem
                    .findViewById(R.id.tv_vote_number);
            if (votedFlag) {
                // Results show only after voting; the bar is the truncated percentage of all
                // votes, so 7 of 30 votes gives 23.
                tvVoterNumber.setText(options.votes + "人"); // 投票总数显示
                voteProgressBar.setMax(100);
                // A zero total leaves the bar at 0 instead of dividing by it.
                if (voteSpec.votes != 0)
                    voteProgressBar.setProgress((int) ((float) options.votes
                            / (float) voteSpec.votes * 100)); // 有投票则显示进度条,否则进度条依然为0
                else
                    voteProgressBar.setProgress(0);
                // hotEnabled follows votedFlag; every option writes the same value.
                hotEnabled = true;
            } else {
                tvVoterNumber.setText("");
                // Before voting, max 1 with progress 0 draws an empty bar beside an empty count.
                voteProgressBar.setMax(1);
                voteProgressBar.setProgress(0);
                hotEnabled = false;
            }

            voteProgressLayout.addView(voteProgressItem);
        }
    }

    /**
     * 投票请求后刷新投票列表
     */
    @Override
    protected boolean onRequest(ServerRequest request) {
        boolean handled;
        switch (request.requestId) {
            case 2://投票
                handled = true;
                // Picks are sent only when there are any, as parallel arrays of ids and counts,
                // and then cleared; the reload with id 3844 is queued either way.
                if (selectedIds.size() > 0) {
                    CityConfig.getVote().vote(voteSpec.id,
                            selectedIds.toArray(new String[selectedIds.size()]),
                            selectedCounts.toArray(new Integer[selectedCounts.size()]));
                    selectedIds.clear();
                    selectedCounts.clear();
                }
                putNewRequest(0, 3844);
                break;
            default:
                handled = super.onRequest(request);
                break;
        }
        return handled;
    }

    /**
     * Function: 评论的目标类型
     */
    @Override
    protected DtoCommentTargetType initHeader() {
        return DtoCommentTargetType.Vote;
    }

    /**
     * Counts down the remaining cooldown in a cost row. When it ends, it hides that text and
     * rebinds the options, with canVote taken from voteConditions.reached and results shown.
     */
    class VoteCountDownTimer extends CountDownTimer {
        TextView countdownText;

        public VoteCountDownTimer(long millis, long countDownInterval,
                                  TextView countdownText) {
            super(millis, countDownInterval);
            this.countdownText = countdownText;
        }

        @Override
        public void onFinish() {
            countdownText.setVisibility(View.GONE);
            bindVoteOptions(voteSpec.voteConditions.reached, true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick rewrites the text as a prefix string followed by the largest non-zero unit
            // left.
            countdownText.setText(getResources().getString(
                    R.string.treasure_left)
                    + formatCountdown(millisUntilFinished));
        }
    }

    /**
     * Shows only the largest non-zero unit, truncated: 5,400,000 ms becomes 1 hour with the 30
     * minutes dropped, and 90,000 ms becomes 1 minute. Zero or less than one second gives an empty
     * string.
     */
    private SpannableStringBuilder formatCountdown(long millis) {
        SpannableStringBuilder time = new SpannableStringBuilder();
        Resources res = getResources();
        char SPACE = ' ';
        String zero = "0";
        String str = Long.toString(millis / 1000 / 3600);
        if (!str.equals(zero)) {
            appendStyledSpan(time, str, res.getString(R.string.date_hour));
        } else {
            str = Long.toString((millis / 1000 % 3600) / 60);
            if (!str.equals(zero)) {
                // Minutes and seconds get a leading space that hours do not.
                appendStyledSpan(time, SPACE + str,
                        res.getString(R.string.info_date_minute));
            } else {
                str = Long.toString((millis / 1000 % 60));
                if (!str.equals(zero)) {
                    appendStyledSpan(time, SPACE + str,
                            res.getString(R.string.date_seconds));
                }
            }
        }
        return time;
    }

    private void appendStyledSpan(SpannableStringBuilder time, String str,
                                  String type) {
        // Appends the number and the unit label with a space between them, each with its own text
        // appearance; exclusive spans keep later appended text from taking on the style.
        int start = time.length();
        time.append(str);
        time.setSpan(new TextAppearanceSpan(this, R.style.vote_countdown_style), start,
                time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        time.append(' ');
        start = time.length();
        time.append(type);
        time.setSpan(new TextAppearanceSpan(this, R.style.vote_countdown_label_style), start,
                time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected String isGeneralXList() {
        return getResources().getString(R.string.vote_title);
    }

    @Override
    protected String getViewType() {
        return PageTarget.vote.name();
    }

    @Override
    protected String getViewName() {
        // Falls back to the generic vote title until a spec has loaded.
        if (voteSpec != null) {
            return voteSpec.name;
        } else {
            return getResources().getString(R.string.vote_title);
        }
    }
}
