/*
 * Shows image records on AnimatedListAdapter, keyed by image url: even positions inflate the left
 * item layout and odd ones the right. getView reuses a row only when its side matches and loads
 * the image through the base class. It checks the box when the url is in the static
 * selectedUrlsAll.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;

import java.util.List;

import th.ellazo.service2.dto.ImageDto;

public class TvScreenImageAdapter extends AnimatedListAdapter<ImageDto>
{   
    /**
     * Caches a row's views; leftLayout records which side layout the row was inflated from, so
     * reuse can be checked.
     */
    static class ImageViewHolder
    {   
        CheckBox checkBox;
        ImageView dotImage;
        ImageView image;
        
        boolean leftLayout;
    }
    
    public TvScreenImageAdapter(Context context, List<ImageDto> data)
    {
        super(context, data);
    }
    
    @Override
    protected String getItemKey(int index)
    {
        return getItem(index).url;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        ImageDto item = getItem(position);
        
        ImageViewHolder holder = null;
        if(convertView != null)
        {   
            holder = (ImageViewHolder)convertView.getTag();
            
            // Even positions use the left layout, odd ones the right; don't reuse across sides
            boolean layout = holder.leftLayout;
            // Example: position 3 with a left holder gives false XOR true, which is true, so a new
            // right row is built.
            if((position % 2 == 0) ^ layout)
            {
                convertView = null;
            }
        }
        if(convertView == null)
        {   
            boolean left = false;
            holder = new ImageViewHolder();
            if(position % 2 == 0)
            {
                left = true;
                convertView = inflater.inflate(R.layout.tv_screen_imags_left_item_layout, null);
                // Only the first left row keeps its white dot and later left rows hide it, so
                // dotImage stays null for position 0 and for right rows.
                if(position != 0)
                {
                    holder.dotImage = (ImageView)convertView.findViewById(R.id.white_dot);
                    holder.dotImage.setVisibility(View.GONE);
                }
            }
            else
                convertView = inflater.inflate(R.layout.tv_screen_imags_right_item_layout, null);
            
            holder.image = (ImageView)convertView.findViewById(R.id.image);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.select_check_box);
            
            holder.leftLayout = left;
            convertView.setTag(holder);
        }
        
        loadImage(holder.image, item.url, null);
        // The box is set both ways because a reused row may still show the previous item's check.
        if(TvScreenImageListActivity.selectedUrlsAll.contains(item.url))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        
        return convertView;
    }
}
