/*
 * Shows a list of CommentDto topics, each row with a styled "name : comment" line, time and place,
 * a like control, reply counters and a preview of replies built from inflated reply rows. bindItem
 * fills a TopicHolder prepared by initHolder and attaches click listeners that receive this
 * adapter and the comment. markLiked, sendReplyBroadcast and toggleKeyboard are package-private
 * helpers reachable from other classes in this package. Text is assembled into
 * SpannableStringBuilders with a bold name span, a content span and, for replies, a clickable
 * @name span that opens a profile screen. context3 keeps the constructor's context for inflation,
 * time formatting, server requests and the keyboard.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Widget.View.TextViewFixTouchConsume;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.CommentReplyDto;

public class TopicListAdapter extends ItemListAdapter2<CommentDto>
{
	private class UserNameSpan extends ClickableSpan
	{
		private String userName;
		private boolean isSelf;

		public UserNameSpan(String userName, boolean isSelf)
		{
			this.userName = userName;
			this.isSelf = isSelf;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			super.updateDrawState(ds);
			// Drops the default link underline and paints the name in a fixed opaque colour
			// instead of the link colour.
			ds.setUnderlineText(false);
			ds.setARGB(255, 0x6b, 0x83, 0xb2);
		}

		@Override
		public void onClick(View widget)
		{
			// The application context must be an AppBasic or this cast throws; the clicked name
			// travels in the _name extra, and my_info is added only when the name is not the
			// current user's.
			Intent i = ((AppBasic) context.getApplicationContext())
					.getJumpIntent(8);
			i.putExtra("_name", userName);
			if (!isSelf)
			{
				i.putExtra("my_info", "friends_info");
			}
			context.startActivity(i);
		}
	}

	/**
	 * The only status value that sendReplyBroadcast fills with extras.
	 */
	private final static int ACTION_SEND_REPLY = 0;
	private final String _content = "_content";
	private final String _avatar = "_avater";
	private final String _time = "_time";
	private final String _distance = "_distance";
	private final String _nickname = "_nickname";
	private final String _islike = "_islike";
	private final String _like_number = "_like_number";
	private final String _reply_count = "_reply_count";
	private final String _isme = "_isme";
	Context context3;

	/**
	 * Applies the given text appearance, then forces fake bold on top of it for the poster's name.
	 */
	private class setNameStyle extends TextAppearanceSpan
	{

		private String nickname;

		public setNameStyle(Context context, int appearance, String nickname)
		{
			super(context, appearance);
			this.nickname = nickname;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			super.updateDrawState(ds);
			ds.setFakeBoldText(true);
		}
	}

	public TopicListAdapter(Context c, List<CommentDto> info)
	{
		super(c, info, 15);
		context3 = c;
	}

	/**
	 * Row views looked up once in initHolder; titleView, iconView and position are inherited from
	 * ItemViewHolder.
	 */
	public static class TopicHolder extends ItemViewHolder
	{
		View rootView;
		TextView topicFlag;
		RelativeLayout replyBlock;
		LinearLayout replyList;
		LinearLayout replyLayout;
		LinearLayout likeLayout;
		ImageView likeIcon;
		TextView likeText;
		TextView likeNumText;
		TextView replyText;
		TextView replyNumText;
		TextView allReplyText;
	}

	@Override
	protected int syncSnapshot()
	{
		return R.id.icon;
	}

	@Override
	protected int captureView()
	{
		return R.id.name;
	}

	private static final int REPLY_PREVIEW_LIMIT = 3;

	/**
	 * The name appears only inside the titleView text that bindItem builds.
	 */
	@Override
	protected String getName(CommentDto info)
	{
		return null;
	}

	@Override
	protected String getId(CommentDto info)
	{
		return info.id;
	}


	@Override
	protected ItemViewHolder createHolder()
	{
		return new TopicHolder();
	}

	@Override
	protected View createItemView()
	{
		return inflater.inflate(R.layout.topic_list_item, null);
	}

	
	private int position;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Records the position most recently requested by the list before the base adapter builds
		// or reuses the row.
		this.position = position;
		return super.getView(position, convertView, parent);
	}

	@Override
	protected void initHolder(View v, ItemViewHolder holder)
	{
		TopicHolder h = (TopicHolder) holder;
		h.rootView = v.findViewById(R.id.root);
		h.topicFlag = (TextView) v.findViewById(R.id.topic_flag);
		h.likeLayout = (LinearLayout) v.findViewById(R.id.l_like);
		h.likeIcon = (ImageView) v.findViewById(R.id.iv_like);
		h.likeText = (TextView) v.findViewById(R.id.tv_like);
		h.likeNumText = (TextView) v.findViewById(R.id.tv_like_num);
		h.replyLayout = (LinearLayout) v.findViewById(R.id.reply);
		h.replyText = (TextView) v.findViewById(R.id.tv_reply);
		h.replyNumText = (TextView) v.findViewById(R.id.tv_reply_num);
		h.replyBlock = (RelativeLayout) v.findViewById(R.id.reply_layout);
		h.replyList = (LinearLayout) v.findViewById(R.id.reply_list);
		h.allReplyText = (TextView) v.findViewById(R.id.all_reply);
	}

	@Override
	protected void bindItem(CommentDto commentInfo,
			ItemViewHolder holder)
	{
		TopicHolder h = (TopicHolder) holder;
		// A comment without an id hides its whole row, yet the rest of bindItem still runs and
		// fills the hidden views.
		if (commentInfo.id == null)
		{
			h.rootView.setVisibility(View.GONE);
		} else
		{
			h.rootView.setVisibility(View.VISIBLE);
		}
		// Gives e.g. "<time> 来自 <place>"; a null place is appended as the text "null".
		h.topicFlag.setText(formatTime(commentInfo.createdDate) + " 来自 "
				+ commentInfo.place);
		// Without an id the flag is INVISIBLE, keeping its space, while the root above is GONE.
		if (commentInfo.id == null)
		{
			h.topicFlag.setVisibility(View.INVISIBLE);
		} else
		{
			h.topicFlag.setVisibility(View.VISIBLE);
		}
		// The current user's comments show "我" in place of the nickname.
		if (commentInfo.isMe)
		{
			h.titleView.setText(buildCommentText("我",
					commentInfo.comment));
		} else
		{
			h.titleView.setText(buildCommentText(commentInfo.nickName,
					commentInfo.comment));
		}

		// A liked comment shows likeText instead of the icon and gets TopicEmptyClickListener;
		// otherwise the icon shows and the layout gets TopicReplyClickListener with this holder
		// and comment. Listeners are replaced on every bind, so a reused row never keeps the
		// previous comment's listener.
		if (commentInfo.isLiked)
		{
			h.likeIcon.setVisibility(View.GONE);
			h.likeText.setVisibility(View.VISIBLE);
			h.likeLayout.setOnClickListener(new TopicEmptyClickListener(this));
		} else
		{
			h.likeIcon.setVisibility(View.VISIBLE);
			h.likeText.setVisibility(View.GONE);
			h.likeLayout.setOnClickListener(new TopicReplyClickListener(this,
					h, commentInfo));
		}
		h.likeNumText.setText("(" + commentInfo.likedCount + ")");
		h.iconView.setOnClickListener(new TopicProfileClickListener(this,
				commentInfo));
		// No replies: the count reads "(0)" and the whole reply block is hidden.
		if (commentInfo.repliedCount == 0)
		{
			h.replyNumText.setText("(0)");
			h.replyBlock.setVisibility(View.GONE);
		} else
		{
			// Together the two tests mean more than two replies: a count of 2 hides the
			// all-replies link, a count of 3 shows it.
			if (commentInfo.repliedCount >= 2
					&& commentInfo.repliedCount != 2)
			{
				h.allReplyText.setVisibility(View.VISIBLE);
			} else
			{
				h.allReplyText.setVisibility(View.GONE);
			}
			h.replyNumText.setText("(" + commentInfo.repliedCount + ")");
			h.replyBlock.setVisibility(View.VISIBLE);
			// repliedCount can be non-zero while replies is null or empty; the block then shows
			// its count but no preview list.
			if (commentInfo.replies == null
					|| commentInfo.replies.size() == 0)
			{
				h.replyList.setVisibility(View.GONE);
			} else
			{
				h.replyList.setVisibility(View.VISIBLE);
				LinearLayout replyListLayout = new LinearLayout(context3);
				replyListLayout.setOrientation(LinearLayout.VERTICAL);
				h.replyList.setOrientation(LinearLayout.VERTICAL);
				// Clearing first keeps a reused row from piling up the previous comment's replies;
				// all rows go into one vertical wrapper that is added at full width.
				h.replyList.removeAllViews();
				// acceptAllReplies is false here, so the replies arrive packed in groups of four.
				addReplies(context3, commentInfo, replyListLayout,
						commentInfo.replies, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT), false);
				h.replyList.addView(replyListLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		// Both listeners are set whatever the reply count, so they always refer to the comment now
		// in this row.
		h.replyLayout
				.setOnClickListener(new TopicRefreshClickListener(this,
						commentInfo));
		h.allReplyText
				.setOnClickListener(new TopicReplyListClickListener(this,
						commentInfo));
	}

	

	/**
	 * Sends the send-layout broadcast in the embed category through the base context field, not
	 * context3; only ACTION_SEND_REPLY adds the sub-view, canReply and comment-id extras, and any
	 * other status sends the bare intent.
	 */
	void sendReplyBroadcast(int status, boolean canReply, String commentId)
	{

		final Intent layoutSendIntent = new Intent();
		layoutSendIntent.setAction("com.melvetra.show.send_layout");
		layoutSendIntent.addCategory(Intent.CATEGORY_EMBED);
		switch (status)
		{
		case ACTION_SEND_REPLY:
			layoutSendIntent.putExtra("_sub_view", "_item_result_quest");
			layoutSendIntent.putExtra("_item_topic_send_layout", canReply);
			layoutSendIntent.putExtra("_item_topic_reply_item_id", commentId);
			break;
		
		}
		context.sendBroadcast(layoutSendIntent);
	}

	

	/**
	 * Inflates one reply row per entry, sets its spanned text and time-and-place line, and gives
	 * every row a TopicReloadClickListener for the parent comment. With acceptAllReplies each row
	 * goes straight into parent; otherwise rows are packed into vertical groups of up to four.
	 * Null or empty replies add nothing, and the same LayoutParams object is used for every row
	 * and group.
	 */
	public void addReplies(Context context, final CommentDto commentInfo,
			LinearLayout parent, List<CommentReplyDto> replies,
			ViewGroup.LayoutParams replyItemLayoutParams, boolean acceptAllReplies)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		if (replies != null && replies.size() != 0)
		{
			View item;
			LinearLayout layout = null;
			int i = 0;
			for (CommentReplyDto r : replies)
			{
				item = inflater.inflate(R.layout.topic_list_reply_item, null);
				TextViewFixTouchConsume text = (TextViewFixTouchConsume) item
						.findViewById(R.id.title);
				TextView distance = (TextView) item.findViewById(R.id.distance);
				item.setOnClickListener(new TopicReloadClickListener(this,
						commentInfo));
				// Replies with a quoted name use the @name form; the others use the plain comment
				// form, and the current user's replies show "我".
				if (r.isMe)
				{
					if (r.quot != null)
					{
						text.setText(buildReplyText("我", r.content,
								r.quot, true));
					} else
					{
						text.setText(buildCommentText("我", r.content));
					}
				} else
				{

					if (r.quot != null)
					{
						text.setText(buildReplyText(r.nickName, r.content,
								r.quot, false));
					} else
					{
						text.setText(buildCommentText(r.nickName, r.content));
					}
				}
				// A link movement method is needed for the clickable @name span to receive taps.
				text.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
				distance.setText(formatTime(r.createdDate) + " 来自 "
						+ r.place);
				// unless all replies are accepted, replies are grouped into blocks of four
				if (!acceptAllReplies)
				{
					// Indexes 3, 7, 11 and so on close a group: with 6 replies, items 0 to 3 form
					// one group added at i=3, and items 4 and 5 form a second group added at i=5
					// as the last reply.
					if (i != 0 && (i + 1) % 4 == 0)
					{
						if (i == replies.size() - 1 && layout == null)
						{
							layout = new LinearLayout(context);
							layout.setOrientation(LinearLayout.VERTICAL);
						}
						layout.addView(item, replyItemLayoutParams);
						parent.addView(layout, replyItemLayoutParams);
						// Reset so the next reply starts a new group.
						layout = null;
					} else
					{
						if (layout == null)
						{
							layout = new LinearLayout(context);
							layout.setOrientation(LinearLayout.VERTICAL);
						}
						layout.addView(item, replyItemLayoutParams);
						// The last reply flushes an unfinished group, e.g. a fifth reply that sits
						// alone in its own group.
						if (i == replies.size() - 1)
						{
							parent.addView(layout, replyItemLayoutParams);
						}
					}
				} else
				{
					parent.addView(item, replyItemLayoutParams);
				}
				i++;
			}
		}
	}

	private SpannableStringBuilder buildCommentText(String name, String comment)
	{
		SpannableStringBuilder s = new SpannableStringBuilder();
		appendCommentText(s, name, comment);
		return s;
	}

	/**
	 * Removes the comment at the holder's position and re-inserts the same object after raising
	 * likedCount and setting isLiked, flips the row to the liked look at once, refreshes the list
	 * and sends putNewRequest with 0, 1 and the comment id. h.position must still index this
	 * comment in items, and context3 must be a ServerRequestActivity or the cast throws
	 * ClassCastException.
	 */
	void markLiked(TopicHolder h, CommentDto commentInfo)
	{
		items.remove(h.position);
		++commentInfo.likedCount;
		commentInfo.isLiked = true;
		items.add(h.position, commentInfo);
		h.likeIcon.setVisibility(View.GONE);
		h.likeText.setVisibility(View.VISIBLE);
		notifyDataSetChanged();
		((ServerRequestActivity) (context3)).putNewRequest(
				0,
				1, commentInfo.id);
	}

	private String formatTime(long time)
	{
		return "" + Utility.formatChatTime(context3, time);
	}

	private SpannableStringBuilder buildReplyText(String name,
			String comment, String reply, boolean isMe)
	{
		SpannableStringBuilder s = new SpannableStringBuilder();
		appendReplyText(s, name, comment, reply, isMe);
		return s;
	}

	// 构建回复显示内容
	private void appendReplyText(SpannableStringBuilder s, String name,
			String comment, String reply, boolean isme)
	{
		// Produces "name : @reply comment" with a bold name, a clickable @reply and a content
		// style; e.g. name A, reply B and comment hi give "A : @B hi". Each span covers exactly
		// the text appended after its own start index.
		int start = s.length();
		final String nickName = name;
		TextAppearanceSpan span = new setNameStyle(context,
				R.style.topic_name_style, nickName);
		s.append(nickName);
		s.setSpan(span, start, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.append(' ');
		s.append(":");
		s.append(' ');

		// 把回复人的名字加上连接
		int start2 = s.length();
		// The @name counts as the current user when the trimmed reply equals PlayerInstance's
		// nickname; reply must not be null, which addReplies ensures by testing quot first.
		ClickableSpan span2 = new UserNameSpan(reply, reply.trim().equals(PlayerInstance.getInstance().nickname));
		s.append("@").append(reply);
		s.setSpan(span2, start2, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.append(' ');

		// 把回复内容加上
		int start3 = s.length();
		s.append(comment);
		TextAppearanceSpan span3 = new TextAppearanceSpan(context,
				R.style.topic_content_style);
		s.setSpan(span3, start3, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private void appendCommentText(SpannableStringBuilder s, String name,
			String comment)
	{
		// Same as appendReplyText without the @ part, giving e.g. "我 : hello".
		int start = s.length();
		final String nickName = name;
		TextAppearanceSpan span = new setNameStyle(context,
				R.style.topic_name_style, nickName);
		s.append(nickName);
		s.setSpan(span, start, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.append(' ');
		s.append(":");
		s.append(' ');
		int start3 = s.length();
		s.append(comment);
		TextAppearanceSpan span3 = new TextAppearanceSpan(context,
				R.style.topic_content_style);
		s.setSpan(span3, start3, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	final int[] pairCounts = new int[2];
	int savedFirst = 0;
	int savedSecond = 0;

	

	
	@Override
	public int isDeletedAt(int position)
	{
		return 15;
	}

	@Override
	protected String getItemKey(int position)
	{
		// Rows are keyed by the commenter's avatar, not by the comment id.
		return getItem(position).avatar;
	}

	/**
	 * Shows the soft keyboard with no flags if it is hidden, or hides it unless it was opened with
	 * SHOW_FORCED, as HIDE_NOT_ALWAYS requires.
	 */
	final void toggleKeyboard()
	{
		((InputMethodManager) context3
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
