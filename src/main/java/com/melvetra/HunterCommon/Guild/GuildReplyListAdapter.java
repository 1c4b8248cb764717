/*
 * Renders a guild post's replies as list rows showing avatar, nickname, floor number, formatted
 * time and HTML content. Emoji text codes in the content are rewritten into img tags whose src is
 * a drawable resource id, and ReplyAdapterImageGetter parses that id back into a Drawable when the
 * HTML is parsed. When the parsed text contains an @ and a space, the text before the first space
 * is colored orange. Tapping an avatar opens a profile screen through ReplyAvatarClickListener.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Message.EmojiResources;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.PostbarDto;

public class GuildReplyListAdapter extends AnimatedListAdapter<PostbarDto> implements AdapterView.OnItemSelectedListener{

	private static final String LOG_TAG2 = "SigninListAdapter";
	Context context;
	private String name;
	/**
	 * Scratch value reused between getView calls; it is reset to null at the end of each bind.
	 */
	private SpannableString spannedContent = null;
	Html.ImageGetter imageGetter =new ReplyAdapterImageGetter(this);
	
	public GuildReplyListAdapter(Context context, List<PostbarDto> dataList,String name) {
		super(context, dataList);
		this.context=context;
		this.name=name;
		}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PostbarDto item = getItem(position);	
		
		ReplyViewHolder holder = null;
		if(convertView!=null){
			holder = (ReplyViewHolder)convertView.getTag();
		}
			
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guild_reply_list_item, null);			
			holder = new ReplyViewHolder();		
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.icon);
			holder.contentText = (TextView) convertView.findViewById(R.id.content);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.floorText = (TextView) convertView.findViewById(R.id.floor_num);
			holder.nameText=(TextView) convertView.findViewById(R.id.name);
			holder.rootView = convertView.findViewById(R.id.root);
			convertView.setTag(holder);			
		}

		// A reply with a null id keeps its row but the row's root view is hidden.
		if(item.id == null)
			holder.rootView.setVisibility(View.GONE);
		else	
			holder.rootView.setVisibility(View.VISIBLE);
		
		holder.avatarImage.setOnClickListener(new ReplyAvatarClickListener(this,item));
		if(item.avatar != null)
			loadImage(holder.avatarImage, item.avatar, convertView.getContext().getResources().getDrawable(R.drawable.profile_photo_default));
		else holder.avatarImage.setImageResource(R.drawable.profile_photo_default);
			
		holder.nameText.setText(item.nickname);
		if(item.content != null &&!item.content.equals("")){
			
			holder.contentText.setVisibility(View.VISIBLE);
			
			//消息表情提取
			EmojiResources.getFaceTexts();
			EmojiResources.getExtraFaceTexts();
			// Each face code becomes a regex by dropping its last character and escaping both
			// brackets: for a code "[smile]" the pattern is \[smile\], which matches that literal
			// text. Matches become img tags carrying the small icon at the same index.
			// item.content is overwritten on the dto, so later binds of the same item start from
			// the converted HTML.
			for(int extra=0;extra<EmojiResources.faceTextList.size();extra++)
			{
				String textImage=EmojiResources.faceTextList.get(extra);
				textImage=textImage.substring(0, textImage.length()-1);
				String textStringImage="\\"+textImage+"\\]";
				item.content=item.content.replaceAll(textStringImage, "<img src=\"" + EmojiResources.getSmallIcons().get(extra)+ "\">");
			}
			for (int text_iamge = 0; text_iamge < EmojiResources.extraFaceTextList.size(); text_iamge++) {
				String textImage = EmojiResources.extraFaceTextList.get(text_iamge);
				textImage = textImage.substring(0,textImage.length() - 1);
				String textStringImage = "\\" + textImage + "\\]";
				item.content = item.content.replaceAll(textStringImage,"<img src=\""+ EmojiResources.getSmallIconsExtra().get(text_iamge) + "\">");
			}
			
			// Paragraph tags become spaces, so the parsed text doesn't break into separate lines
			// at paragraph boundaries.
			String removePTarg = item.content.replace("<p>", " ").replace("</p>", " ");
			
			
			// The index is taken from the parsed plain text, where each inline image counts as one
			// character. For "@Tom hi" it is 4, so characters 0 to 3 are colored.
			int spaceIndex = Html.fromHtml(removePTarg, imageGetter, null).toString().indexOf(" ");
			if(-1!=Html.fromHtml(removePTarg, imageGetter, null).toString().indexOf("@") && spaceIndex != -1){
				SpannableStringBuilder contentBuilder = new SpannableStringBuilder(Html.fromHtml(removePTarg, imageGetter, null));
				// Each newline is swapped for a single space, which keeps the length unchanged and
				// spaceIndex still valid for the span.
				for (int i = 0; i < contentBuilder.length(); i++) {
					if (contentBuilder.charAt(i) == '\n') contentBuilder.replace(i, i + 1, " ");
				}
				spannedContent = new SpannableString(contentBuilder);
				spannedContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FE7116")),0, spaceIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.contentText.setText(spannedContent);
			}else{
				holder.contentText.setText(Html.fromHtml(removePTarg, imageGetter, null));
			}
		}else
			holder.contentText.setVisibility(View.GONE);
		// Floor numbers are 1-based list positions: position 0 is shown as floor 1.
		holder.floorText.setText(position + 1 + "楼");
		holder.timeText.setText(Utility.formatChatTime(context, item.created));
		spannedContent = null;
		return convertView;
	}
	
	/**
	 * The avatar URL serves as each row's item key.
	 */
	@Override
	protected String getItemKey(int position) {
		return getItem(position).avatar;
	}
	
	static class ReplyViewHolder{ 
		ImageView avatarImage;
		TextView contentText;
		TextView timeText;
		TextView floorText;
		TextView nameText;
		View rootView;
	}
}
