/*
 * Shows one comment in a list header and its replies as a paged list below, and lets the user
 * reply to or like the comment. onCreate reads the comment's display state from intent extras into
 * fields. The base class asks for pages through buildFirstPage, buildPage and buildRefreshPage,
 * and all three go through loadReplies. loadReplies calls the comment service with a cursor taken
 * from the list item before position req.code. Reply and like requests are sent in onRequest under
 * ids 1 and 2. onRequestEnd rebuilds the header after every request and, when a reply or like
 * succeeds, updates the counters and the list.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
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
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;
import java.util.Timer;

import th.ellazo.service2.dto.CommentReplyDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.enums.DtoQueryDirection;
import th.ellazo.service2.CityConfig;

/**
 * The comment being shown comes only from the launching intent, so the header reflects the state
 * it had at launch plus any local increments made after reply and like successes.
 */
public class ReplyListActivity extends RequestListActivity<CommentReplyDto> {
	
	// Views
	public EditText editContent;
	
	// Vars
    private String targetId;
    private String nickname;
    private String avatar;
    private Long time;
    private String distance;
    private boolean isMe;
    private int likeNumber;
    private int replyCount;
    boolean liked;
    
    /**
     * The sender must put extras under exactly these strings; the comment id itself comes from the
     * literal "_id".
     */
    private final String contentKey = "_content";
    private final String avatarKey = "_avater";
    private final String timeKey = "_time";
    private final String distanceKey = "_distance";
    private final String nicknameKey = "_nickname" ;
    private final String likedKey = "_islike";
    private final String likeNumberKey = "_like_number";
    private final String replyCountKey = "_reply_count";
    private final String isMeKey = "_isme";

    /**
     * Stays null if the intent carries no "_content" extra, and is then passed as is into the
     * header text.
     */
    private String content = null;
    
    /**
     * Read and cleared by loadReplies, so only the first page load counts as the first page.
     */
    protected boolean firstPage = true;
    
    /**
     * Request ids that onRequest and onRequestEnd switch on; any other id is a page load handled
     * by the base class.
     */
    public final int replyAction = 1;
    public final int likeAction = 2;
    
	
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	
	private LayoutInflater inflater;
	private View headView;
	
	/**
	 * Overwritten by every page load with that page's dto.total, and shown as the header's reply
	 * count.
	 */
	private int total = 0;
	
	Button sendButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		targetId=intent.getStringExtra("_id");
		content = intent.getStringExtra(contentKey );
		nickname = intent.getStringExtra(nicknameKey);
		avatar = intent.getStringExtra(avatarKey);
		// When the extra is missing, time is 0, and that 0 is still formatted into the header.
		time = intent.getLongExtra(timeKey, 0);
		distance = intent.getStringExtra(distanceKey);
		liked = intent.getBooleanExtra(likedKey, false);
		isMe = intent.getBooleanExtra(isMeKey, false);
		likeNumber = intent.getIntExtra(likeNumberKey, 0);
		replyCount = intent.getIntExtra(replyCountKey, 0);
		
		editContent = (EditText) findViewById(R.id.edt_content);
		sendButton = (Button) findViewById(R.id.send_btn);
	    
		// The title bar views are looked up inside the R.id.titles container, not across the whole
		// window.
		leftButton = (Button)findViewById(R.id.titles).findViewById(R.id.title_left);
		rightButton = (Button)findViewById(R.id.titles).findViewById(R.id.right);
		titleText = (TextView)findViewById(R.id.titles).findViewById(R.id.title_massage);
		
		leftButton.setOnClickListener(new FinishClickListener(this));
		rightButton.setVisibility(View.GONE);
		titleText.setText("查看全部");

		editContent.addTextChangedListener(new ReplyTextWatcher(this));
		sendButton.setOnClickListener(new ReplyClickListener(this));

		editContent.requestFocus();
	}
	
	protected void initFooter(){
		// A new Timer runs ShowKeyboardTask once, 300 ms later, on the Timer's own background
		// thread rather than the UI thread.
		new Timer().schedule(new ShowKeyboardTask(this), 300);
	}
	
	/**
	 * Hides the soft keyboard attached to editContent's window. onResume calls this before
	 * super.onResume.
	 */
	private void isGeneralXList(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0); 
	}
	
	@Override
	public void onResume() {
		isGeneralXList();
		super.onResume();
	}
	
	/**
	 * Looks editContent up again, so the returned view is the one currently in the layout.
	 */
	public EditText initHeader() {
		editContent =(EditText)findViewById(R.id.edt_content);
		return editContent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
	
	
	@Override
	protected void onListInit() {
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated without a parent. onRequestEnd fills it in from headView, so this
		// must have run before any request ends.
		headView = inflater.inflate(R.layout.reply_list_head_view_layout, null);
		
		getListViewTyped().addHeaderView(headView);
	}

	@Override
	protected String getListKey() {
		return "name";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reply_list_layout;
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ReplyListAdapter(this, this.getItems());
	}

	@Override
	protected PageResult buildPage(ServerRequest request) {
		// The cursor is derived from request inside loadReplies. getLastNumber only supplies
		// lastTime, which feeds the empty-page test.
		return loadReplies(targetId,DtoQueryDirection.Next,getLastNumber(request),request);
	}

	protected PageResult loadReplies(String commentId, DtoQueryDirection direction
			, long lastTime,ServerRequest request) {
		
		// The service is always queried with targetId, not commentId, and with getCursor(request),
		// not lastTime.
		PageDto<CommentReplyDto> dto =  CityConfig.getComment().getReplies(targetId,direction, getCursor(request));
		List<CommentReplyDto> comments = dto.records;
		total =(int)dto.total;
		// An empty page gets a blank placeholder entry
		if((firstPage && comments.size() == 0) ||  ((comments.size() == 0) && lastTime == 0)){
			CommentReplyDto dt = new CommentReplyDto();
			dt.id=null;
			dt.nickName ="";
			dt.content="";
			dt.avatar=null;
			dt.place ="";
			dt.createdDate=0L;
			dt.isMe =true;
			if (request.requestId == 3844) {
				comments.add(dt);
			}
			else if (request.requestId == 3841 && firstPage) {
				comments.add(dt);
			}
			else if (request.requestId == 3840 && firstPage){
				comments.add(dt);
			}
		}
		// Cleared only after getReplies returns; if the call throws, the next load still counts as
		// the first page.
		firstPage = false;
		return new PageResult(comments);
	}
    @Override
    protected boolean onRequest(ServerRequest req) {
        // Ids other than replyAction and likeAction fall through to super.onRequest unchanged.
        switch (req.requestId)
        {
            case replyAction:
            	// The reply text is sent with mentions removed, and the first mention is passed as
            	// a separate argument, both taken from editContent.
            	CityConfig.getComment().replyComment(targetId, Utility.removeMentions(editContent),Utility.extractFirstMention(editContent));
                break;
            case likeAction:
                CityConfig.getComment().likeComment(targetId);
                break;
        }
        return super.onRequest(req);
    }	
	
    
    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
    	// The header is rebuilt after every request end, including page loads and failed requests.
    	super.onRequestEnd(request, error);

    	
        LinearLayout reply = (LinearLayout)headView.findViewById(R.id.reply);
        ImageView icon = (ImageView)headView.findViewById(R.id.icon);
        TextView name = (TextView)headView.findViewById(R.id.name);
        TextView topic_flag = (TextView)headView.findViewById(R.id.topic_flag);
        LinearLayout like = (LinearLayout)findViewById(R.id.l_like);
        ImageView likeIcon = (ImageView)headView.findViewById(R.id.iv_like);
        TextView likeFeedback = (TextView)headView.findViewById(R.id.tv_like);
        TextView tv_like_num = (TextView)headView.findViewById(R.id.tv_like_num);
        TextView tv_reply_num = (TextView)headView.findViewById(R.id.tv_reply_num);
        
        // Without an avatar extra, the default profile picture is shown instead of loading an
        // image.
        if (avatar != null) {
        	bindImage(icon, avatar);
        } else {
            icon.setImageResource(R.drawable.profile_photo_default);
        }
        
        // The current user's own comment is labelled "我" rather than with its nickname.
        if (isMe) {
            name.setText(buildNameContent("我", content));
        } else {
            name.setText(buildNameContent(nickname, content));
        }
        
        topic_flag.setText(formatTime(time) + " 来自 " + distance);
        
        // A count of zero or less shows "(0)"; for example -1 displays "(0)".
        if(likeNumber > 0){
            tv_like_num.setText("(" + likeNumber + ")");
        }else{
            tv_like_num.setText("(0)");
        }
        
        // The number shown is total from the latest page, not replyCount. For example, replyCount
        // 3 and total 5 shows "(5)". When replyCount is 0, the text is left as it was.
        if (replyCount != 0) {
            tv_reply_num.setText("(" + total + ")");
        }

        
            // Listeners are attached again on every request end. The liked extra chooses between
            // ReplyPostClickListener and ErrorDialogClickListener for the like area.
            reply.setOnClickListener(new ReplyFocusClickListener(this));
            if (!liked) {
                likeIcon.setVisibility(View.VISIBLE);
                likeFeedback.setVisibility(View.GONE);
                like.setOnClickListener(new ReplyPostClickListener(this));
            } else {
                likeIcon.setVisibility(View.GONE);
                likeFeedback.setVisibility(View.VISIBLE);
                like.setOnClickListener(new ErrorDialogClickListener(this));
            }
        
         // After a successful reply, the input is cleared, the local count is raised, and newer
         // replies are loaded from position 0 so the new reply appears.
         if (request.requestId == replyAction && error == null) {
            editContent.setText("");
    		replyCount++;
    			loadNewerAt(0, 0);
    			getAdapter().notifyDataSetInvalidated();
         }
    	 // After a successful like, the count is raised and the icon is swapped for the feedback
    	 // text. The liked field itself stays unchanged.
    	 if (request.requestId == likeAction && error == null) {
    		 likeNumber++;
    		 likeIcon.setVisibility(View.GONE);
    		 likeFeedback.setVisibility(View.VISIBLE);
    		 tv_like_num.setText("(" + likeNumber + ")");
    		 getAdapter().notifyDataSetChanged();
    	 }
        // Always reports the request end as handled, whatever super returned.
        return true;
    }
    
    
    /**
     * For example, code 3 returns the number of getItems().get(2), and code 0 returns 0. A
     * negative code reaches List.get with a negative index, which throws
     * IndexOutOfBoundsException.
     */
    public long getLastNumber(ServerRequest req){
    	Long topicLength = new Long(0);
    	if(req.code != 0){
    		return getItems().get(req.code - 1).number;
    	}else{
    		return topicLength;
    	}
    }
    
    /**
     * Same lookup as getLastNumber, except that any code of 0 or less gives cursor 0.
     */
    public long getCursor(ServerRequest req){
    	if(req.code <= 0){
    		return 0;
    	}else{
    		return getItems().get(req.code - 1).number;
    	}
    }
    
    @Override
	protected PageResult buildRefreshPage(ServerRequest request) {
    	// A refresh loads in the Next direction from the item before req.code.
    	return loadReplies(targetId,DtoQueryDirection.Next,getCursor(request),request);
    }
    
    @Override
    protected PageResult buildFirstPage(ServerRequest req) {
    	 // The first page loads in the Previous direction; buildPage and buildRefreshPage use
    	 // Next.
    	 return loadReplies(targetId,DtoQueryDirection.Previous,getCursor(req),req);
    }
    
    @Override
    public int getEmptyTextResId() {
        return 0;
    }
    
    /**
     * Concatenating with "" turns whatever formatChatTime returns into a String.
     */
    private String formatTime(long time) {
        return "" + Utility.formatChatTime(this, time);
    }
    
    /**
     * Produces "name : content" with separate name and content styles. For example, "Ann" and "hi"
     * give "Ann : hi", with the name span over 0–3 and the content span over 6–8.
     */
    private SpannableStringBuilder buildNameContent(String name, String content) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        appendNameContent(result, name, content);    
        return result;
    }
    
    private void appendNameContent(SpannableStringBuilder builder, String name, String content) {
        int start = builder.length();
        
        // Append the name
        builder.append(name);        
        
        // Apply the name style
        builder.setSpan(new TextAppearanceSpan(this, R.style.topic_name_style), start, 
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Apply the spacing between the name and the content
        builder.append(' ');
        // The " : " separator lies between the two spans, so it keeps the TextView's default
        // style.
        builder.append(":");
        builder.append(' ');
        
        start = builder.length();
        
        // Append the message body
        builder.append(content);
        
        // Apply the content style
        builder.setSpan(new TextAppearanceSpan(this, R.style.topic_content_style), start, 
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
