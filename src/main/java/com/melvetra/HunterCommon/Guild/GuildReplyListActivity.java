/*
 * Shows one guild comment as a list header followed by its paged replies, and lets the user post a
 * reply to the comment or to a chosen reply. onCreate copies the comment's fields from the
 * launching intent, then initViews fills the header that onListInit inflated and attached. Tapping
 * a reply sets selectedId and the single entry of replyIds, which onRequest reads when the send
 * request runs. On success, onRequestEnd clears the input, raises replyCount, broadcasts it and
 * reloads from the start. Pages come from loadCommentPage, which adds an id-less placeholder item
 * when the first page is empty.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Profile.Message.EmojiResources;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.View.ImageListView;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PostbarDto;
import th.ellazo.service2.dto.enums.DtoQueryDirection;

public class GuildReplyListActivity extends RequestListActivity<PostbarDto> {


	private View headerView;
	private TextView contentTitleView;
	private TextView contentView;

	private TextView nameView;

	private TextView timeView;

	private LinearLayout imageListLayout;

	private ImageView iconView;
	private ImageView userIconView;
	private TextView warningView;
	private  ImageListView listView3;
	EditText replyEdit;
	String replyNickname;
	String nickname;
	private String avatar;
	private Long createdTime;
	private boolean isMe;
	private LayoutInflater inflater;
	Button sendButton;
	ArrayList<String> galleryUrls;
	ArrayList<String> bigGalleryUrls;
	public String commentId;
	private String commentTitle;
	/**
	 * Starts at the intent's reply count (0 if the extra is absent) and rises by one per
	 * successful send; it is shown in the title and sent in the broadcast.
	 */
	private int replyCount;
	public String commentUserId;
	private PostbarDto selectedItem;
	private final String contentKey = "_content";
	private final String avatarKey = "_avater";
	private final String timeKey = "_time";
	private final String repliesKey = "_replies";
	private final String nicknameKey = "_nickname";
	private final String isMeKey = "_isme";
	private final String galleryKey = "_gallery";
	private final String commentTitleKey = "_comment_title";
	private final String commentIdKey = "_comment_id";
	private final String bigGalleryKey = "_big_gallery";
	private final String commentUserIdKey = "_comment_use_id";
	private String content = null;
	protected boolean firstLoad = true;
	String selectedId = null;
	/**
	 * Request id that onRequest and onRequestEnd compare against to tell a reply send apart from
	 * list loads.
	 */
	int sendRequestCode = 101;
	/**
	 * Holds at most one id: initViews adds the comment id and each item click replaces it, so it
	 * names the current reply target.
	 */
	ArrayList<String> replyIds = new ArrayList<String>();
	private Button titleButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentId = getIntent().getStringExtra(commentIdKey);
		commentUserId = getIntent().getStringExtra(commentUserIdKey);
		commentTitle = getIntent().getStringExtra(commentTitleKey);
		content = getIntent().getStringExtra(contentKey);
		nickname = getIntent().getStringExtra(nicknameKey);
		avatar = getIntent().getStringExtra(avatarKey);
		isMe = getIntent().getBooleanExtra(isMeKey, false);
		createdTime = getIntent().getLongExtra(timeKey, 0);
		galleryUrls = getIntent().getStringArrayListExtra(galleryKey);
		bigGalleryUrls = getIntent().getStringArrayListExtra(bigGalleryKey);
		replyCount = getIntent().getIntExtra(repliesKey, 0);
		
		// initViews reads headerView, which only onListInit assigns, so the list must already be
		// initialised here; loadUserIcon in turn needs userIconView from initViews.
		initViews();
		loadUserIcon();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the header view added in onListInit, so subtracting the header count
		// maps a tap to its index in getItems(); with one header, position 1 is item 0.
		selectedItem = getItems().get(position - getListViewTyped().getHeaderViewsCount());
		replyNickname = selectedItem.nickname;
		replyEdit.setHint("回复" + replyNickname+":");
		// Drops the previous target so the list keeps a single id.
		if (replyIds.size() > 0) {
			replyIds.remove(0);
		}
		replyIds.add(selectedItem.id);
		selectedId = selectedItem.id;
	}

	/**
	 * The title shows replyCount followed by a fixed suffix, so this must be called again whenever
	 * replyCount changes.
	 */
	private void updateTitle()
	{
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(replyCount+"条评论");
	}
	
	private void initViews() {

		ReplyImageGetter replyImageGetter = new ReplyImageGetter(this);
		View rightBtn = findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new ReplyBackListener(this));
		updateTitle();
		contentTitleView = (TextView) headerView.findViewById(R.id.content_title);
		contentView = (TextView) headerView.findViewById(R.id.content);
		nameView = (TextView) headerView.findViewById(R.id.name);
		timeView = (TextView) headerView.findViewById(R.id.time);
		imageListLayout = (LinearLayout) headerView.findViewById(R.id.image_list);
		iconView = (ImageView) headerView.findViewById(R.id.icon);
		userIconView = (ImageView) findViewById(R.id.user_icon);		
		replyEdit = (EditText) findViewById(R.id.contentview);
		// By default the reply goes to the comment author and targets the comment itself, so
		// onRequest sends it as a non-reply until an item is tapped.
		replyNickname = nickname;
		replyEdit.setHint("回复" + replyNickname+":");
		replyIds.add(commentId);
		selectedId = commentId;
		sendButton = (Button) findViewById(R.id.send_comment);
		replyEdit.addTextChangedListener(textWatcher);
		
	
		
		listView3 = (ImageListView) findViewById(getListViewId());

		listView3.setOnItemClickListener(this);
		
		sendButton.setOnClickListener(new ReplySendListener(this));
		iconView.setOnClickListener(new ReplyHeaderClickListener(this));

		contentView.setText(content);

		if ( content != null && !content.equals("")) {
			contentView.setVisibility(View.VISIBLE);
			
			EmojiResources.getFaceTexts();
			EmojiResources.getExtraFaceTexts();
			// Turn emoji codes in the text into image tags
			for (int i =0 ; i < EmojiResources.faceTextList.size() ; i++ )
			{
				String text = EmojiResources.faceTextList.get(i);
				
				// Drops the last character of the code and wraps the rest as a regex with escaped
				// brackets, e.g. a code "[smile]" becomes the pattern \[smile\]; each match
				// becomes an img tag with the small icon at the same index.
				String nickEscaped = "\\"+text.substring(0, text.length() -1 ) +"\\]";
				content = content.replaceAll(nickEscaped, "<img src=\""+EmojiResources.getSmallIcons().get(i)+"\">");
			}
			// Extra faces are matched the same way but take their icon from the getFaceIcons
			// array.
			for (int i =0 ; i < EmojiResources.extraFaceTextList.size() ; i++ )
			{
				String text = EmojiResources.extraFaceTextList.get(i);
				
				String nickEscaped = "\\"+text.substring(0, text.length() -1 ) +"\\]";
				content = content.replaceAll(nickEscaped, "<img src=\""+EmojiResources.getFaceIcons()[i]+"\">");
			}
			
			// Paragraph tags become spaces so Html.fromHtml does not add paragraph breaks around
			// the text.
			content = content.replace("<p>"," ");
			content = content.replace("</p>"," ");
					
			// Html.fromHtml asks replyImageGetter for a drawable for each img tag inserted above.
			contentView.setText(Html.fromHtml(content,replyImageGetter,null));
			
			
			
		} else {
			contentView.setVisibility(View.GONE);
		}

		if (avatar != null) {
			bindImage(iconView, avatar);
		} else {
			iconView.setImageResource(R.drawable.profile_photo_default);
		}
		contentTitleView.setText(commentTitle);
		nameView.setText(nickname);
		timeView.setText(Utility.formatChatTime(this, createdTime));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (galleryUrls == null || galleryUrls.size() == 0) {
			imageListLayout.setVisibility(View.GONE);
		} else {
			// The images shown are the bigGalleryUrls entries, each with a click listener that
			// carries its index i.
			imageListLayout.setVisibility(View.VISIBLE);
			imageListLayout.removeAllViews();

			for (int i = 0; i < bigGalleryUrls.size(); i++) {
				General.View.ImageView imageView = new General.View.ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(0, Utility.dpToPx(this, 10.0F), 0, 0);
				imageListLayout.addView(imageView, lp);
				bindImage(imageView, bigGalleryUrls.get(i));
				imageView.setOnClickListener(new ReplyImageClickListener(this, i));
			}
		}

	}

	void loadUserIcon() {
		String userIconUrl = AppPrefs.getUserAvatar(this);
		if (userIconUrl != null) {
			bindImage(userIconView, userIconUrl);
		} else {
			userIconView.setImageDrawable(getResources().getDrawable(R.drawable.profile_photo_default));
		}
	}

	// Turn emoji image tags back into emoji codes
	private String encodeEmojiTags(String html) {
		// Reverses the replacement done in initViews: each icon img tag becomes its code again.
		// The replacement string holds backslash escapes, which replaceAll turns into literal
		// brackets, so \[smile\] yields [smile].
		for (int i = 0; i < EmojiResources.faceTextList.size(); i++) {
			String nick = EmojiResources.faceTextList.get(i);
			String nickTag = nick.substring(0, nick.length() - 1);
			String nickEscaped = "\\" + nickTag + "\\]";
			html = html.replaceAll(
					"<img src=\"" + EmojiResources.getSmallIcons().get(i) + "\">", nickEscaped);
		}
		for (int i = 0; i < EmojiResources.extraFaceTextList.size(); i++) {
			String nick = EmojiResources.extraFaceTextList.get(i);
			String faceTag = nick.substring(0, nick.length() - 1);
			String faceEscaped = "\\" + faceTag + "\\]";
			html = html.replaceAll(
					"<img src=\"" + EmojiResources.getFaceIcons()[i] + "\">", faceEscaped);
		}
		return html;
	}

	private void hideKeyboard() {
		InputMethodManager inputManager;
		try {
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
		} catch (NullPointerException ne) {

		}

	}

	TextWatcher textWatcher = new ReplyTextWatcher(this);;

	@Override
	protected void onListInit() {
		// The header is inflated with no parent and added to the list; the header fields initViews
		// reads all come from this view, and a tap on the header goes to ReplyToListener.
		inflater =  (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.guild_reply_list_head_layout, null);
		warningView = (TextView) headerView.findViewById(R.id.warning_info); 
		warningView.setText(R.string.no_comment_data);
		this.getListViewTyped().addHeaderView(headerView);
		
		headerView.setOnClickListener(new ReplyToListener(this));
	}
	
	@Override
	protected String getListKey()
	{
		return "name";
	}

	@Override
	protected int getLayoutId() {

		return R.layout.guild_reply_list_layout;
	}

	@Override
	protected int getListViewId() {

		return R.id.list;
	}

	
	@Override
	protected boolean onRequest(ServerRequest sr) {
		super.onRequest(sr);

		// The avatar sent with a reply is null when the stored avatar is missing or ends with
		// "noAvater".
		String avater = (AppPrefs.getUserAvatar(this) == null || AppPrefs.getUserAvatar(this).endsWith("noAvater"))?null:AppPrefs.getUserAvatar(this);
		

		if (sr.requestId == sendRequestCode) {
			// The flag is 1 only when a list item other than the comment itself is the target;
			// otherwise it is 0.
			Boolean isReply = false;
			if (selectedId != null && !selectedId.equals(commentId))
				isReply = true;
			// The text goes through Html.toHtml, encodeEmojiTags and Html.fromHtml so emoji images
			// in the editor become their text codes and the server gets plain text.
			CityConfig.getPostbar().replyMessage(AppPrefs.getUserId(this), AppPrefs.getUserName(this), avater, Html.fromHtml(encodeEmojiTags(Html.toHtml(replyEdit.getText())))
					.toString(), selectedId, isReply ? 1 : 0, replyIds.toArray(new String[replyIds.size()]), null,commentId);
		}
		return false;
	}
	@Override
	protected boolean onRequestEnd(ServerRequest sr, Exception ex) {
		super.onRequestEnd(sr, ex);
		// After a successful send, the input is cleared and the local count goes up by one. The new count is
		// broadcast with the action "_comment_id" so other screens can update, then the list
		// reloads from the start.
		if (sr.requestId == sendRequestCode && ex == null) {
			replyEdit.setText("");
			Log.i("GuildReply",getItems().toString());
			replyCount++;
			Intent intent = new Intent();
			intent.putExtra(commentIdKey, commentId);
			intent.putExtra("count", replyCount);
			intent.setAction(commentIdKey);
			sendBroadcast(intent);
			updateTitle();
			loadFirst(0);
		}
		// A single item with a null id is the placeholder from loadCommentPage, meaning there are
		// no replies, so paging and footer dividers are turned off; otherwise both are on. The
		// warning is hidden in either case.
		if(getItems().size()==1&&getItems().get(0).id==null){
				warningView.setVisibility(View.GONE);
				this.setLoadNextEnabled(false);
				this.getListViewTyped().setFooterDividersEnabled(false);
		}
		else{
			warningView.setVisibility(View.GONE);
			this.setLoadNextEnabled(true);
			this.getListViewTyped().setFooterDividersEnabled(true);
			
		}
		return true;
	}
	void openCommentReply()
	{
		Intent intent = new Intent();
		intent.setClass(this, GuildCommentReplyActvity.class);

		intent.putExtra(GuildCommentReplyActvity.EXTRA_REPLY, GuildCommentReplyActvity.EXTRA_REPLY);
		intent.putExtra(GuildCommentReplyActvity.EXTRA_REPLY_ID,commentId);
		intent.putExtra(GuildCommentReplyActvity.EXTRA_REPLY_REPLY_ID, commentId);
		startActivity(intent);
		overridePendingTransition(R.anim.show_regist, R.anim.exitalpha);
	}
	@Override
	public void onResume() {
			// Marks the list as able to load more and invalidates the adapter before the base
			// class resumes.
			this.setNeedsLoadMore(true);
			this.getAdapter().notifyDataSetInvalidated();
			super.onResume();
	}
	@Override
	protected BaseAdapter createAdapter()
	{
		// Takes the id straight from the intent, so the adapter's value does not depend on when
		// onCreate assigns the commentId field.
		commentId = getIntent().getStringExtra(commentIdKey);
		return new GuildReplyListAdapter(this,getItems(),commentId);
	}
	
	@Override
	protected PageResult buildPage(ServerRequest sr) {
		
		// Continues after the last loaded item, using the Next direction.
		return loadCommentPage(commentId, DtoQueryDirection.Next, getLastItemId(sr), sr);
	}
	
	
	/**
	 * sr.code is taken as the number of items already loaded: code 0 gives null (start from the
	 * beginning) and code 20 gives the id of item 19.
	 */
	public String getLastItemId(ServerRequest sr) {
		
		String lastItemId = null;
		if(sr.code==0)
			return null;
		lastItemId = getItems().get(sr.code-1).id;

		return lastItemId;
	}

	public String getLastItemIdOrNull(ServerRequest sr) {
		
		String lastItemId = null;
		// Unlike getLastItemId, a negative code also gives null.
		if(sr.code<=0)
			return null;
		lastItemId = getItems().get(sr.code-1).id;

		return lastItemId;
	}
	
	@Override
	public int getEmptyTextResId() {
		return R.string.no_comment_data;
	}
    protected PageResult loadCommentPage
	(
			String parentId,
			DtoQueryDirection direction,
			String lastId,
			ServerRequest sr
	)
	{
	    Log.i("GuildReply", sr.requestId+"");
		// The query uses the commentId field and lastId; the parentId and direction arguments do
		// not change it.
		List<PostbarDto> replies =CityConfig.getPostbar().listReplies(commentId,0,lastId);
	
	 
		// An empty first page gets a placeholder item without id
		if ( ((firstLoad && replies.size() == 0) ||( replies.size() == 0 && lastId == null)) ) {
			PostbarDto	nullDto = new PostbarDto();
			nullDto.id = null;			
			// The placeholder is only added for request ids 3844, 3841 and 3840; for any other id
			// the empty list is returned as is.
			if (sr.requestId == 3844 )
			{			
				replies.add(nullDto);				
			} else if (sr.requestId == 3841)
			{
				replies.add(nullDto);				
			}else if (sr.requestId == 3840)
			{
				replies.add(nullDto);				
			}
	
		}
				
		
		// Cleared after every call, so later empty pages get a placeholder only when lastId is
		// null.
		firstLoad = false;
		return new PageResult(replies);
	}
	@Override
	protected final PageResult buildRefreshPage(ServerRequest sr) {
		// Refresh and first-page loads both start from getLastItemIdOrNull; the first page asks
		// with the Previous direction, a refresh with Next.
		return loadCommentPage(this.getRequestId(), DtoQueryDirection.Next, getLastItemIdOrNull(sr), sr);
	}
	@Override
	protected final PageResult buildFirstPage(ServerRequest sr) {
		return loadCommentPage(this.getRequestId(), DtoQueryDirection.Previous, getLastItemIdOrNull(sr), sr);
	}
}
