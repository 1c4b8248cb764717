/*
 * Adapter that renders each CommentReplyDto as a row with an avatar, a styled title line and a
 * time-and-place line. getView recycles a row only when its ViewHolder has the same isMe as the
 * item. Otherwise it inflates a new row and stores a ViewHolder in its tag. The title is "name :
 * content", or "name : @quote content" when the reply quotes someone. In the quoted form the
 * @quote part is a UserNameSpan that opens a user page. Per-row click listeners receive the
 * adapter and the row position.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;
import com.melvetra.HunterCommon.Widget.View.TextViewFixTouchConsume;

import java.util.List;

import th.ellazo.service2.dto.CommentReplyDto;

public class ReplyListAdapter extends AnimatedListAdapter<CommentReplyDto> implements AdapterView.OnItemSelectedListener{

	/**
	 * Overwritten by every getView call, so it holds the item bound most recently, not a selected
	 * item.
	 */
	CommentReplyDto currentItem;
    private boolean enabled = true;
    Context context;

    public ReplyListAdapter(Context context, List<CommentReplyDto> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = getItem(position);
        
        ViewHolder viewHolder = null;
        if (convertView != null)
        {
        	viewHolder = (ViewHolder)convertView.getTag();
        	// A recycled row of the other kind is not reused
        	if(viewHolder.isMe ^ currentItem.isMe){
                convertView = null;
        	}
        }
        
        if (convertView == null) {
        	// Inflated without a parent; the holder created here replaces the one taken from the
        	// discarded view's tag.
        	convertView = inflater.inflate(R.layout.reply_list_item, null);
            viewHolder = new ViewHolder();
            
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);   
            viewHolder.title = (TextViewFixTouchConsume) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            
            convertView.setTag(viewHolder);
        }

        // The default profile drawable is passed to loadImage as well as being set directly when
        // there is no avatar.
        if (currentItem.avatar != null) {
            loadImage(viewHolder.icon, 
            		currentItem.avatar, 
            		convertView.getContext().getResources().getDrawable(R.drawable.profile_photo_default));
        } else {
        	viewHolder.icon.setImageResource(R.drawable.profile_photo_default);
        }
        
        // Recorded so the XOR check above can compare kinds when this row is recycled.
        viewHolder.isMe = currentItem.isMe;
        if (viewHolder.isMe) {
        	// The current user's rows use "我" in place of the nickname, and a non-null quot
        	// switches to the @quote layout.
        	if(currentItem.quot!=null)
        		viewHolder.title.setText(buildQuoteSpan("我",currentItem.quot,currentItem.content));
        	else
        		viewHolder.title.setText(buildPlainSpan("我", currentItem.content));
        } else {
        	if(currentItem.quot!=null)
        		viewHolder.title.setText(buildQuoteSpan(currentItem.nickName, currentItem.quot,currentItem.content));
        	else
        		viewHolder.title.setText(buildPlainSpan(currentItem.nickName, currentItem.content));
        }

        viewHolder.time.setText(formatTime(currentItem.createdDate) + " 来自 " + currentItem.place);
        
        // Own rows get EmptyClickListener, which also replaces any friend listener left on a
        // recycled view.
        if (!viewHolder.isMe) {
            viewHolder.icon.setOnClickListener(new FriendInfoClickListener(this, position));
        } else {
            viewHolder.icon.setOnClickListener(new EmptyClickListener(this));
        } 
        

        convertView.setOnClickListener(new ReplyAtClickListener(this, position));
        
        // A link movement method lets the clickable @quote span inside the title receive taps.
        viewHolder.title.setMovementMethod(TextViewFixTouchConsume.LinkMovementMethodOverride.getInstance()); 
        return convertView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * isMe records which kind of item the row was last bound to, for the recycle check.
     */
    static class ViewHolder {
        ImageView icon;
        TextViewFixTouchConsume title;
        TextView time;
        boolean isMe;
    }
    
    @Override
    protected String getItemKey(int position) {
        // Uses the avatar string as the row key, so items without an avatar give null.
        return this.getItem(position).avatar;
    }
    
    /**
     * Applies the given text appearance and then forces fake bold on top of it when drawn.
     */
    private class setNameStyle extends TextAppearanceSpan{
    	private String name;
		public setNameStyle(Context context, int appearance,String n) {
			super(context, appearance);
			name = n;
		}
		@Override
    	public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setFakeBoldText(true);
		}

    }
    
    private SpannableStringBuilder buildQuoteSpan(String name,String quote,String content) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        appendQuoteSpan(result, name, quote, content);    
        return result;
    }
    
    private SpannableStringBuilder buildPlainSpan(String name,String content) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        appendPlainSpan(result, name, content);    
        return result;
    }
    
    /**
     * Same "name : content" layout as the activity header, but the name span is bold. For example,
     * "Ann" and "hi" give "Ann : hi", with spans over 0–3 and 6–8.
     */
    private  void appendPlainSpan(SpannableStringBuilder builder,
    		String name,String content) {
        int start = builder.length();
        setNameStyle nameStyle = new setNameStyle(context, R.style.topic_name_style,name);
        builder.append(name);        
        builder.setSpan(nameStyle, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ');
        builder.append(":");
        builder.append(' ');
        
        start = builder.length();
        
        builder.append(content);
        
        builder.setSpan(new TextAppearanceSpan(context,R.style.topic_content_style), start, 
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    
    
    /**
     * Concatenating with "" turns the formatChatTime result into a String.
     */
    private String formatTime(long time) {
        return "" + com.melvetra.HunterCommon.util.Utility.formatChatTime(context, time);
    }
    
    
    
    private  void appendQuoteSpan(SpannableStringBuilder builder,
    		String name, String quote, String content) {
        int start = builder.length();
        setNameStyle nameStyle = new setNameStyle(context, R.style.topic_name_style,name);
        builder.append(name);        
        builder.setSpan(nameStyle, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ');
        builder.append(":");
        builder.append(' ');
        
        start = builder.length();
        
        UserNameSpan quoteSpan = new UserNameSpan(quote);
        builder.append("@");
        builder.append(quote);
        
        // The "@" is inside the clickable span, but the following space and the " : " separator
        // fall outside every span.
        builder.setSpan(quoteSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        builder.append(' ');
        
        start = builder.length();
        builder.append(content);
        
        builder.setSpan(new TextAppearanceSpan(context,R.style.topic_content_style), start, 
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    /**
     * Passes 0 as the show flags and HIDE_NOT_ALWAYS as the hide flags, so the keyboard is shown
     * if hidden and hidden if shown.
     */
    final void toggleKeyboard() {
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

	
    /**
     * Clickable span holding the quoted user name; a tap opens a page for that name.
     */
    private class UserNameSpan extends ClickableSpan {
    	
    	private String userName;
    	
    	public UserNameSpan(String name){
    		this.userName = name;
    	}
    	
       @Override
       public void updateDrawState(TextPaint ds) {
    	   super.updateDrawState(ds);
    	   // The mention is drawn without an underline, in a fixed fully opaque color.
    	   ds.setUnderlineText(false);
    	   ds.setARGB(255, 0x6b, 0x83, 0xb2);
        }  

		@Override
		public void onClick(View v) {
			// Takes the intent from the application's getJumpIntent(8), adds the name and a
			// "my_info" marker as extras, and starts it from the adapter's context.
			Intent intent = ((AppBasic)context.getApplicationContext()).getJumpIntent(8);
	 		intent.putExtra("_name", userName);
			intent.putExtra("my_info", "friends_info");
			context.startActivity(intent);
		} 
    }
}
