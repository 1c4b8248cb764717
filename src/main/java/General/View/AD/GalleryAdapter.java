/*
 * Adapter for AutoGallery that builds item views from a finite list of GalleryItem entries,
 * reporting Integer.MAX_VALUE items in loop mode and mapping each position back with modulo the
 * list size. Image size is computed once from the screen width and the gallery's size attributes;
 * images come from a local resource or are loaded by URL through ImageLoader. AutoGallery sets the
 * loop flag in setAdapter and reads getItemCount to derive real indices.
 */
package General.View.AD;

import General.View.ImageView;
import General.net.ImageLoader;
import General.util.LayoutUtils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.general.lib.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter
{
    public ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();

    private AutoGallery gallery;
    private Activity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = null;

    protected boolean loop = true;

    private int itemWidth;
    private int itemHeight;

    public GalleryAdapter(Activity activity, AutoGallery gallery,ArrayList<GalleryItem> items)
    {
        this.gallery = gallery;
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);

        imageLoader = new ImageLoader(activity, gallery.getLoadingBg());

        // Scales to the screen: width = screen × itemWidth / itemRes, and height keeps the
        // width:height ratio; e.g. screen 1080 with attributes 640, 320 and res 640 gives 1080 ×
        // 640 / 640 = 1080 and 1080 × 320 / 640 = 540, using integer division. A non-positive
        // width attribute leaves both at 0.
        if(gallery.getItemWidth() > 0)
        {
            //按屏幕宽度换算图片宽高
            itemWidth = LayoutUtils.getActivityScreenWidth(activity) * gallery.getItemWidth() / gallery.getItemRes();
            itemHeight = itemWidth * gallery.getItemHeight() / gallery.getItemWidth();
        }
    }

    public void setLoop(boolean loop)
    {
        this.loop = loop;
        // Loop is forced off for zero or one item, which keeps AutoGallery's modulo and division
        // away from a zero count.
        if(items != null && items.size() <= 1)
            this.loop = false;
    }

    public boolean isLoop()
    {
        return loop;
    }

    public int getItemWidth()
    {
        return itemWidth;
    }

    public int getItemHeight()
    {
        return itemHeight;
    }

    public LayoutInflater getInflater()
    {
        return inflater;
    }

    public ImageLoader getImageLoader()
    {
        return imageLoader;
    }

    public void loadImage(ImageView imageView, String url)
    {
        imageLoader.displayImage(url, imageView);
    }

    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getCount()
    {
        // Looping reports the largest int so the gallery can scroll almost without end; getView
        // folds positions back with modulo.
        return isLoop() ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the GalleryItem.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // Views are recycled; the holder keeps the found children, and the image size is set only
        // when a view is first inflated.
        if (view == null)
        {
            view = inflater.inflate(gallery.getItemLayout(), null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.icon.setImageSize(itemWidth, itemHeight);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        // e.g. position 1073741822 with 5 items gives index 2.
        int index = (position % items.size());
        if(index >= 0 && index < items.size())
        {
            // A positive imageRes takes precedence over imageUrl.
            if (items.get(index).imageRes > 0)
            {
                holder.icon.setImageResource(items.get(index).imageRes);
            } else
            {
                String url = items.get(index).imageUrl;
                loadImage(holder.icon, url);
            }

            if(holder.title != null)
            {
                // When the indicator reports a width, the title is capped at the screen width
                // minus that width.
                if(gallery.getIndicatorIndex() != 0)
                {
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    holder.title.setMaxWidth(dm.widthPixels-gallery.getIndicatorIndex());
                }

                if(items.get(index).iconRes != -1)
                {
                    Drawable drawable= activity.getResources().getDrawable(items.get(index).iconRes);
                    // setCompoundDrawables draws nothing without bounds, so the drawable is sized
                    // to its minimum size; an iconRes of -1 means no icon.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.title.setCompoundDrawables(drawable, null, null, null);
                }

                holder.title.setText(items.get(index).title);
            }
        }

        return view;
    }

    class ViewHolder
    {
        ImageView icon;
        TextView title;
    }

}
