/*
 * Pages through the comments on one target. Each list request becomes a ServerRequest, which the
 * subclass's getRequestParam answers with a PageDto. The three build hooks share requestPage and
 * differ only in direction. getCursorId picks the comment to page from, using either the request's
 * tag or the base class's item list, and CommentListAdapter draws that same list.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Adapter.CommentListAdapter;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PostbarDto;
import th.ellazo.service2.dto.enums.DtoQueryDirection;

/**
 * List of the comments left on one target (a store, an activity ...), whose id comes in the "_id"
 * extra. Each screen fetches a page of comments in getRequestParam; the rows open the comment's
 * replies themselves.
 */
public abstract class CommentListActivity extends RequestListActivity<PostbarDto> {

    /**
     * Fetches one page of comments and returns its PageDto. The request's tag is the target's id,
     * its requestId REQUEST_LOAD_MORE for older comments or REQUEST_LOAD_NEWER for newer ones, and
     * its result the id of the comment the page starts after (null for the newest page).
     */
    protected abstract Object getRequestParam(ServerRequest request);

    /** The id of the target whose comments are listed. */
    protected String getCommentTargetId() {
        // Returns the base class's request id unchanged. Override this to list the comments of a
        // different target.
        return getRequestId();
    }

    /**
     * One page of comments on the target targetId, in the given direction from the comment id
     * (null: from the newest).
     */
    @SuppressWarnings("unchecked")
    protected PageResult requestPage(String targetId, DtoQueryDirection queryDirection, String id) {
        // Previous maps to REQUEST_LOAD_NEWER. Next, and any other direction, maps to
        // REQUEST_LOAD_MORE.
        ServerRequest request = new ServerRequest(targetId,
                queryDirection == DtoQueryDirection.Previous ? REQUEST_LOAD_NEWER : REQUEST_LOAD_MORE, null);
        request.result = id;
        // The cast checks only the raw PageDto type. An answer of another class throws
        // ClassCastException here, while null passes on to PageResult.
        return new PageResult((PageDto<PostbarDto>) getRequestParam(request));
    }

    /**
     * The comment the page starts after: a tagged request names it, a numbered one gives how many
     * items come before it (0: none).
     */
    private String getCursorId(ServerRequest req) {
        if (req.hasTag) {
            return req.tag;
        }
        // With five items, code 3 gives the id of the third item (index 2). A code of 0, a
        // negative code or a code past the list size gives null.
        return req.code > 0 && req.code <= getItems().size() ? getItems().get(req.code - 1).id : null;
    }

    @Override
    protected PageResult buildPage(ServerRequest req) {
        return requestPage(getCommentTargetId(), DtoQueryDirection.Next, getCursorId(req));
    }

    @Override
    protected PageResult buildRefreshPage(ServerRequest req) {
        return requestPage(getCommentTargetId(), DtoQueryDirection.Next, getCursorId(req));
    }

    /**
     * Only the first page goes toward newer comments. Load-more and refresh both go onward from
     * the cursor.
     */
    @Override
    protected PageResult buildFirstPage(ServerRequest req) {
        return requestPage(getCommentTargetId(), DtoQueryDirection.Previous, getCursorId(req));
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CommentListAdapter(this, getItems());
    }

    @Override
    protected String getListKey() {
        // The same field name that DataList uses as its default key.
        return "id";
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_comment_data;
    }

    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_list;
    }

    /** Rows open their comment themselves. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
