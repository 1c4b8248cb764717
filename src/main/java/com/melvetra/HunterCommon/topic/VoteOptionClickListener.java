/*
 * Option button handler that records one vote for its option and then disables the button; the
 * pick that reaches the spec's selectCount triggers submission through request id 2.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;
import android.widget.Button;

import th.ellazo.service2.dto.VoteSpecDto;

class VoteOptionClickListener implements View.OnClickListener {

    final VoteActivity activity;
    private final VoteSpecDto.VoteOptionDto option;
    private final int limit;
    private final Button button;

    VoteOptionClickListener(VoteActivity activity, final VoteSpecDto.VoteOptionDto options, int voteCountEachTime, Button voteBtn) {
        this.activity = activity;
        this.option = options;
        this.limit = voteCountEachTime;
        this.button = voteBtn;
    }

    @Override
    public void onClick(View v) {
        activity.selectedIds.add(option.id);
        activity.selectedCounts.add(new Integer(1));
        // 选满可投数量后提交投票
        if (activity.selectedIds.size() == limit) {
            activity.putNewRequest(0, 2);
        }
        button.setEnabled(false);
    }
}
