/*
 * Binds comment rows: title, emoji-expanded HTML content, a strip of thumbnails, avatar, nickname,
 * formatted time and reply count. getView reuses rows through a ViewHolder kept as the view tag.
 * It rewrites emoji codes in the content into img tags whose src is a drawable resource id, and
 * renders them through ResourceImageGetter. Thumbnail taps go to CommentImageClickListener and row
 * taps go to CommentOpenClickListener. That listener reads the shared isMine field, so each row's
 * click handler first sets the field back to the value computed when that row was bound.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Message.EmojiResources;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.PostbarDto;

public class CommentListAdapter extends AnimatedListAdapter<PostbarDto> implements AdapterView.OnItemSelectedListener {
    // constants
    private static final String TAG = "SigninListAdapter";

    /**
     * These strings are the same extra names that CommentOpenClickListener writes as literals.
     */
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

    /**
     * Caches the child views of one inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView titleView;
        TextView replyNumView;
        LinearLayout galleryLayout;
    }

    // variables
    Activity activity;
    /**
     * Set on every getView and again for the clicked row, before CommentOpenClickListener reads it.
     */
    boolean isMine;
    /**
     * Read once in the constructor from AppPrefs, then compared in getView against each comment's
     * id field to set isMine.
     */
    private String currentUserId = null;

    // constructor
    public CommentListAdapter(Activity activity, List<PostbarDto> data) {
        super(activity, data);
        this.activity = activity;
        this.currentUserId = AppPrefs.getUserId(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostbarDto model = getItem(position);

        // reuse views
        CommentListAdapter.ViewHolder viewHolder = null;
        // A recycled row carries the holder stored by setTag below; only a freshly inflated row
        // builds a new one.
        if (convertView != null)
            viewHolder = (CommentListAdapter.ViewHolder) convertView.getTag();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_list_item, null);

            // configure view holder
            viewHolder = new CommentListAdapter.ViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.replyNumView = (TextView) convertView.findViewById(R.id.reply_num_txt);
            viewHolder.galleryLayout = (LinearLayout) convertView.findViewById(R.id.image_gallery);

            convertView.setTag(viewHolder);
        }

        // isMine is true only when the stored user id equals model.id, the comment's id field, not
        // its userID.
        if (this.currentUserId.equals(model.id)) {
            isMine = true;
        } else {
            isMine = false;
        }

        // bind content text
        viewHolder.titleView.setText(model.title);
        // Null or empty content hides the content view instead of binding it.
        if (model.content != null && !model.content.equals("")) {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            // Called before the two loops read EmojiResources.faceTextList and extraFaceTextList.
            EmojiResources.getFaceTexts();
            EmojiResources.getExtraFaceTexts();
            // replace emoji codes with <img> tags resolved by the image getter
            for (int i = 0; i < EmojiResources.faceTextList.size(); i++) {
                String key = EmojiResources.faceTextList.get(i);
                // Escapes the first character and replaces the last with an escaped "]", so the
                // code matches literally; for example "[smile]" becomes the regex "\[smile\]".
                String regex = "\\" + key.substring(0, key.length() - 1) + "\\]";
                // The src is the entry at the same index of getSmallIcons, so the code list and
                // the icon list must line up index for index. The result is written back into
                // model.content, so the DTO itself keeps the img-tag form, and
                // CommentOpenClickListener later sends that converted text.
                model.content = model.content.replaceAll(regex, "<img src=\"" + String.valueOf(EmojiResources.getSmallIcons().get(i)) + "\">");
            }
            for (int i = 0; i < EmojiResources.extraFaceTextList.size(); i++) {
                String key = EmojiResources.extraFaceTextList.get(i);
                String regex = "\\" + key.substring(0, key.length() - 1) + "\\]";
                model.content = model.content.replaceAll(regex, "<img src=\"" + String.valueOf(EmojiResources.getSmallIconsExtra().get(i)) + "\">");
            }
            // Opening and closing paragraph tags become spaces, and the ltr paragraph opener is
            // dropped; the ltr check still works after the "<p>" replace because "<p dir" does not
            // contain "<p>".
            String contentTxt = model.content.replace("<p>", " ").replace("</p>", " ").replace("<p dir=\"ltr\">", "");
            // Html.fromHtml calls imageGetter for each img tag, which turns the numeric src into a
            // drawable.
            viewHolder.contentView.setText(Html.fromHtml(contentTxt, imageGetter, null));
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
        // thumbUris must be non-null; an empty list hides the gallery.
        if (model.thumbUris.size() != 0) {
            viewHolder.galleryLayout.setVisibility(View.VISIBLE);
            // Clears the thumbnails left over from a recycled row before this row's thumbnails are
            // added.
            viewHolder.galleryLayout.removeAllViews();

            // set image
            for(int i=0; i<model.thumbUris.size(); i++) {
                // Each thumbnail loads from imageUris at the same index, so imageUris must be at
                // least as long as thumbUris.
                General.View.ImageView thumbImg = new General.View.ImageView(activity);
                // set image layout (x, y)
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                Utility.dpToPx(activity, 100.0F),
                                Utility.dpToPx(activity, 100.0F));
                // The margins are raw pixels, while the width and height are converted from dp.
                params.setMargins(5, 0, 5, 0);
                thumbImg.setLayoutParams(params);
                // set image's scale type
                thumbImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // set image's crop size
                thumbImg.setCropSize(
                        Utility.dpToPx(activity, 80.0F),
                        Utility.dpToPx(activity, 80.0F));

                // set imageView to layout
                viewHolder.galleryLayout.addView(thumbImg);
                // display images
                loadImage(thumbImg, model.imageUris.get(i), null);
                // click then goto image view page
                thumbImg.setOnClickListener(new CommentImageClickListener(this, model, i));
            }

        } else {
            viewHolder.galleryLayout.setVisibility(View.GONE);
        }
        // bind avatar
        if (model.avatar != null) {
            // The default profile drawable is passed to loadImage as a fallback; a null avatar
            // sets that drawable directly.
            loadImage(viewHolder.avatarView, model.avatar, convertView.getContext().getResources().getDrawable(R.drawable.profile_photo_default));
        } else {
            viewHolder.avatarView.setImageResource(R.drawable.profile_photo_default);
        }
        // bind name, time and reply number
        viewHolder.nameView.setText(model.nickname);
        viewHolder.timeView.setText(Utility.formatChatTime(activity, model.created));
        viewHolder.replyNumView.setText(String.valueOf(model.replies));

        // bind comment data
        final boolean rowIsMine = isMine;
        final View.OnClickListener openListener = new CommentOpenClickListener(this, model);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the shared field before delegating, since CommentOpenClickListener
                // reads adapter.isMine when it builds its intent.
                isMine = rowIsMine;
                openListener.onClick(v);
            }
        });

        return convertView;
    }

    /**
     * The field initializer runs during construction, so the getter exists before any getView
     * call.
     */
    Html.ImageGetter imageGetter = new ResourceImageGetter(this);

    @Override
    protected String getItemKey(int position) {
        // The avatar URI serves as the row key for the base adapter.
        return getItem(position).avatar;
    }
}
