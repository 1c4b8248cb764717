/*
 * Adapter that shows one avatar image per CheckInDto, drawn in reverse order. getView for position
 * p draws the entry at data.size() - 1 - p, while getItem, getItemKey and isDeletedAt read the
 * entry at p. Row views are recycled through an AvatarHolder kept in the view's tag. Avatars load
 * through the base class's loadImage, and setItems swaps in a new list and notifies observers.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;

import java.util.List;

import th.ellazo.service2.dto.CheckInDto;

public class GuildSignInAdapter  extends AnimatedListAdapter {

    private int index = 0;
    private Context context;
    private List<CheckInDto>     data;

    private LayoutInflater inflater2 ;

    /**
     * Cached in each row view's tag so a recycled view reuses its ImageView without another
     * findViewById.
     */
    public class AvatarHolder {
        ImageView avatar;
    }

    @Override
    public Object getItem(int position) {

        return isDeletedAt(position);
    }
    /**
     * The list goes to the base constructor and is also kept here; setItems later replaces this
     * field without calling the base setItems.
     */
    public GuildSignInAdapter( Context context, List data ) {
        super(context, data );
        this.context = context;
        Log.d("HorizontalScrollViewAdapter", "bl.size="
                +data.size());
        this.data = data;
        inflater2 = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        Log.d("HorizontalScrollViewAdapter", "mDatas.size="
                + data.size());
        // The count comes from this class's list, so it follows setItems.
        return data.size();
    }

    @Override
    protected String getItemKey(int position) {
        return isDeletedAt(position).avatar;
    }

    /**
     * Returns data.get(i) after logging; an index outside 0 to size - 1 throws
     * IndexOutOfBoundsException from the list.
     */
    public CheckInDto isDeletedAt( int i ) {
        Log.d("HorizontalScrollViewAdapter", "index=" + index );
        Log.d("HorizontalScrollViewAdapter", "position1=" + i );
        return data.get( i );
    }



    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ) {

        AvatarHolder holder = null;
        // A row is inflated and its holder created only when there is no view to recycle;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new AvatarHolder();
            final LayoutInflater inflater = inflater2;

            convertView = inflater.inflate(R.layout.guild_sign_in_user, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }
        Log.d("ChatRoomListActivity", "imageURL=" + isDeletedAt( position ).avatar);

        // items are shown in reverse order
        if (isDeletedAt( data.size() - 1 - position ).avatar != null) {
            // With three entries, position 0 draws entry 2 and position 2 draws entry 0, passing
            // the default profile photo to loadImage along with the URL.
            loadImage(holder.avatar, isDeletedAt( data.size() - 1 - position ).avatar, convertView.getResources().getDrawable(R.drawable.profile_photo_default));
        } else {
            // An entry with a null avatar shows the default photo and loads nothing.
            holder.avatar.setImageResource(R.drawable.profile_photo_default);
        }

        return convertView;
    }

    @Override
    public void setItems(List data ) {

        this.data = data;
        // Notifying observers makes the list redraw with the new data and count.
        this.notifyDataSetChanged();
    }

}
