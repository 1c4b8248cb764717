/*
 * Lists incoming friend requests, each row showing the sender's avatar, name and sex icon together
 * with pass and ignore buttons. getView inflates a new row on every call instead of reusing
 * convertView. It binds the MessageDto at that position and attaches three listeners that each
 * hold this adapter and the position. The listeners reach back through the adapter's context and
 * items to open the sender's profile or to report the choice to the hosting activity.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.MessageDto;

public class RequestMessageAdapter extends AnimatedListAdapter<MessageDto>
        implements
            AdapterView.OnItemSelectedListener {
    Context context;

    public RequestMessageAdapter(Context context, List<MessageDto> msgs) {
        super(context, msgs);
        this.context = context;
    }

    private static final int VIEW_TYPE_PRIMARY    = 0;
    private static final int VIEW_TYPE_SECONDARY  = 1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageDto msg = getItem(position);

        ViewHolder holder = null;

        // A fresh view is inflated for every row, so there is no stale state to clear, such as a
        // previous sender's name.
        View v = inflater.inflate(R.layout.request_msg_list, null);

        holder = new ViewHolder();
        holder.icon = (ImageView) v.findViewById(R.id.icon);
        holder.sexIcon = (ImageView) v.findViewById(R.id.sex_icon);
        holder.nameView = (TextView) v.findViewById(R.id.name);
        holder.passButton = (Button) v.findViewById(R.id.pass_btn);
        holder.ignoreButton = (Button) v.findViewById(R.id.ignore_btn);
        v.setTag(holder);

        // A null icon URL shows the default profile photo directly; otherwise that photo is passed
        // to loadImage along with the URL.
        if (msg.icon != null) {
        	loadImage(holder.icon, msg.icon, v.getContext().getResources()
                    .getDrawable(R.drawable.profile_photo_default));
        } else {
            holder.icon.setImageResource(R.drawable.profile_photo_default);
        }

        if (msg.sender != null) {
            holder.nameView.setText(msg.sender);
        }

        // senderSex must be non-null. "Male" and "Female" get their own icons, and any other value
        // gets the secret icon.
        if (msg.senderSex.equals("Male")) {
            holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_male);
        } else if (msg.senderSex.equals("Female")) {
            holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_female);
        } else {
            holder.sexIcon
                    .setImageResource(R.drawable.profile_icon_sex_secret);
        }

        holder.icon.setOnClickListener(new RequestIconClickListener(this,
                position));
        // The pass and ignore listeners receive the row view itself so they can animate it when
        // clicked.
        holder.passButton.setOnClickListener(new PassClickListener(this, v,
                position));
        holder.ignoreButton.setOnClickListener(new IgnoreClickListener(this, v,
                position));

        return v;
    }

    @Override
    protected String getItemKey(int position) {
        // Rows are keyed by sender name.
        return getItem(position).sender;
    }

    public static class ViewHolder {
        ImageView icon;
        ImageView sexIcon;
        TextView  nameView;
        Button    passButton;
        Button    ignoreButton;
    }
}
