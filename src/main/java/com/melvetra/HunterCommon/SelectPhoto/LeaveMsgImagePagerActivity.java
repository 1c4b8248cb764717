/*
 * Shows a set of selected photos full screen in a swipeable pager, with a "current/total" counter
 * and a delete button. Paths and ids arrive as parallel intent lists, and the adapter shares those
 * same list objects. The package's listener classes reach the activity's package-private fields,
 * so they can delete entries and have the pager rebuild. Leaving by the back key or the back
 * button returns the current lists with result code 2.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import java.util.ArrayList;

public class LeaveMsgImagePagerActivity extends ServerRequestActivity {

    private static final String STATE_POSITION_KEY = "STATE_POSITION";

    /**
     * Parallel lists indexed by page position; photoCount tracks photoPaths.size() for the counter
     * text.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    ArrayList<Integer> photoIds = new ArrayList<Integer>();
    int photoCount;

    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    View placeholderView;
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    TextView numberText;
    Button deleteButton;
    Button backButton;
    ViewPager pager;
    ImagePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guild_reply_look_big_img);
        // The intent's lists replace the initial empty ones; the IMAGES extra must be present,
        // since its size is read at once.
        photoPaths = getIntent().getStringArrayListExtra("IMAGES");
        photoIds = getIntent().getIntegerArrayListExtra("IMAGES_ID");
        photoCount = photoPaths.size();
        
        int pagerPosition = getIntent().getIntExtra("IMAGE_POSITION", 0);

        // After recreation, the saved page overrides the intent's IMAGE_POSITION.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
        }

        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_topic_image)
                .showImageOnFail(R.drawable.default_treasure_icon)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();

        pager = (ViewPager) findViewById(R.id.pager);
        numberText = (TextView) findViewById(R.id.num);
        deleteButton = (Button) findViewById(R.id.btn_del);
        backButton = (Button) findViewById(R.id.btn_left);
        adapter = new ImagePagerAdapter(photoIds, photoPaths);
        pager.setAdapter(adapter);
        pager.setCurrentItem(pagerPosition);
        // The counter is one-based: page 0 of three shows "1/3".
        pagerPosition += 1;
        numberText.setText(pagerPosition + "/" + photoCount);

        pager.setOnPageChangeListener(new LeaveMsgPageChangeListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        backButton.setOnClickListener(new ReplyClickListener(this));

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
        
         // Sends the same result extras as ReplyClickListener before finishing, then still passes
         // the key on to the superclass.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
        	    Intent in = new Intent();
				in.setClass(LeaveMsgImagePagerActivity.this,GuildCommentReplyActvity.class);
				in.putExtra("new_select_photos",photoIds);
				in.putExtra("new_select_photos_paths",photoPaths);
				setResult(2,in);
        	    finish(); 
        	
         }
        
        return super.onKeyDown(keyCode, event);   
     }   


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the page index is kept; the photo lists are read from the intent again on
        // recreation.
        outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
    }

    /**
     * Builds pages from the shared lists, choosing one of three ways to load each photo based on
     * its id.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> paths;
        private LayoutInflater inflater;
        private ArrayList<Integer> ids;

        ImagePagerAdapter(ArrayList<Integer> ids, ArrayList<String> paths) {
            this.paths = paths;
            this.ids = ids;
            inflater = getLayoutInflater();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is
            // dropped and rebuilt, which is how a deletion shows up.
            return -2;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Follows the shared paths list, so the count drops as soon as a photo is deleted.
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            // A null id marks an entry that is decoded straight from its file at full size.
            if(ids.get(position) == null){
                Bitmap bm = BitmapFactory.decodeFile(paths.get(position));
                imageView.setImageBitmap(bm);
            }else{
                // Ids whose decimal form is longer than six digits and starts with "100000" go to
                // bindImage with the path: 1000001 does, while 100000 does not.
                if((ids.get(position).toString().length() > 6) && ids.get(position).toString().substring(0, 6).equals("100000")){
                    bindImage(imageView, paths.get(position));
                }else{
                    // Two-pass decode: the first pass fills only outWidth and outHeight, and the
                    // second applies the sample size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bmp =  BitmapFactory.decodeFile(paths.get(position), options);
                    // Calculate inSampleSize
                    float scaleX = options.outWidth / 480;
                    float scaleY = options.outHeight / 800;
                    // The ratios use integer division before widening. So 1920x1080 gives 4 and 1,
                    // for a scale and inSampleSize of 4, while a width of 959 gives 1 and no
                    // sampling.
                    float scale =  scaleX > scaleY ? scaleX : scaleY;
                    

                    if (scale > 1) {
                        options.inSampleSize = (int)scale;
                    }

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    bmp = BitmapFactory.decodeFile(paths.get(position), options);
                    Drawable d = new BitmapDrawable(Resources.getSystem() ,bmp);
                    imageView.setImageDrawable(d);
                }
            }
            // The returned layout is the page key that isViewFromObject compares and destroyItem
            // removes.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
	/**
	 * The ServerRequestActivity hooks are left empty, and onRequest returns false.
	 */
	@Override
	public void requestRefreshData() {}
	@Override
	public void requestRefreshUI() {}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isCheck) {}
	@Override
	protected boolean onRequest(ServerRequest request) {return false;}
}
