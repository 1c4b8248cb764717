/*
 * Lays out text tabs in rows that wrap within the screen width minus side spaces read from
 * attributes. setTabs inflates every tab into a hidden vertical container so they are measured.
 * After the first global layout, a TabLayoutTask passes each measured TextView to the UI thread,
 * where widths are summed and a row is emitted whenever the sum passes maxRowWidth. addRow builds
 * new tab views from the measured ones' text and index inside an animated horizontal row added to
 * this layout. The measuring container is emptied afterwards. createRow and createTab depend on
 * the activity, gravity and animation saved by setTabs and readAttributes.
 */
package General.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.general.lib.R;

import General.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class TabsLayout extends  LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private Activity 	activity;
	private LinearLayout tabContainer;
	private String[] 		tabTitles;
	private AdapterView.OnItemClickListener 	itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	private int maxRowWidth;
	private int leftSpace = 0;
	private int rightSpace = 0;
	private Animation animation;
	private int tabLayoutRes = R.layout.view_tabslayout;
	private boolean animate = true;
	private int gravity = Gravity.CENTER_HORIZONTAL;
	
	public TabsLayout(Context context) 
	{
		super(context);
		// The style resource is passed as the default style value here.
		readAttributes(context, null, R.style.DivTabsLayout);
	}

	public TabsLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		readAttributes(context, attrs, R.style.DivTabsLayout);
	}
	
	public TabsLayout(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr);
	}
	
	public void readAttributes(Context context, AttributeSet attrs, int defStyleAttr)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabsLayout, defStyleAttr, 0);

		int indicatorPaddingLeft	= a.getDimensionPixelOffset(R.styleable.TabsLayout_android_layout_margin, 0/*DEFAULT*/);
		int indicatorPaddingLeftPx= a.getDimensionPixelOffset(R.styleable.TabsLayout_android_layout_marginLeft, 0/*DEFAULT*/);
		// Each side space is a margin plus a padding. For each part the side-specific attribute
		// wins when it is positive, otherwise the general one is used: layout_margin 8, no
		// marginLeft and padding 4 give a leftSpace of 12.
		leftSpace = indicatorPaddingLeftPx > 0 ? indicatorPaddingLeftPx : indicatorPaddingLeft;
		int indicatorPaddingRight	= a.getDimensionPixelOffset(R.styleable.TabsLayout_android_padding, 0/*DEFAULT*/);
		int indicatorPaddingRightPx= a.getDimensionPixelOffset(R.styleable.TabsLayout_android_paddingLeft, 0/*DEFAULT*/);
		leftSpace += (indicatorPaddingRightPx > 0) ? indicatorPaddingRightPx : indicatorPaddingRight;//head margin

		int indicatorPaddingRightSlice		= a.getDimensionPixelOffset(R.styleable.TabsLayout_android_layout_marginRight, 0/*DEFAULT*/);
		int indicatorPaddingRightSlicePx	= a.getDimensionPixelOffset(R.styleable.TabsLayout_android_paddingRight, 0/*DEFAULT*/);
		// The right side uses the same rule with marginRight and paddingRight, falling back to
		// layout_margin and padding.
		rightSpace = indicatorPaddingRightSlice > 0 ? indicatorPaddingRightSlice : indicatorPaddingLeft;
		rightSpace += (indicatorPaddingRightSlicePx > 0) ? indicatorPaddingRightSlicePx : indicatorPaddingRight;//tail margin
		
		tabLayoutRes	= a.getResourceId(R.styleable.TabsLayout_tabs_layout, 
					R.layout.view_tabslayout); /*DEFAULT*/
		animate			= a.getBoolean(R.styleable.TabsLayout_tabs_anim, true /*DEFAULT*/);
		gravity			= a.getInt(R.styleable.TabsLayout_android_gravity, Gravity.CENTER_HORIZONTAL /*DEFAULT*/);
		a.recycle();
		initContainer(context);
	}
	
	public void initContainer(Context ctx)
	{
		tabContainer = new LinearLayout(ctx);
		tabContainer.setOrientation(LinearLayout.VERTICAL);
		tabContainer.setLayoutParams(LayoutUtils.newWrapContentParams());
		// INVISIBLE rather than GONE, so the tabs are still laid out and get real widths while
		// staying unseen.
		tabContainer.setVisibility(View.INVISIBLE);
		this.addView(tabContainer);
	}
	
	public void setTabsFromResource(Activity activity, int strArrRes)
	{
		this.setTabs(activity, activity.getResources().getStringArray(strArrRes));
	}
	
	public void setTabs(Activity activity, String[] tabTitles)
	{
		// Fields are saved before the check, so null or empty input stores them but leaves the
		// current views as they are.
		this.activity = activity;
		this.tabTitles = tabTitles;
		if (activity == null || tabTitles == null || tabTitles.length <= 0) { return; }
		this.removeAllViews();
		initContainer(activity);
		
		maxRowWidth = LayoutUtils.getActivityScreenWidth(activity);
		// Rows may use the screen width minus the head and tail spaces.
		maxRowWidth = maxRowWidth - leftSpace - rightSpace;
		if (animate) {
			animation = AnimationUtils.loadAnimation(activity, R.anim.expand);
		}
		for (int i = 0; i < tabTitles.length; i++)
		{
			View view = createTab(tabTitles[i], i);
			// The tag on the inflated root holds the tab's index. createTab also tags the
			// TextView, and addRow reads that tag back.
			view.setTag(i);
			tabContainer.addView(view);
		}
		
		tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself so the row layout runs only once per setTabs call,
				// after the tabs have been measured.
				tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				(new TabLayoutTask()).execute();
			}
		});
	}
	
	class TabLayoutTask extends AsyncTask<Void, TextView, Boolean>
	{
		int rowWidth  = 0;
		LinearLayout container = null;
		/**
		 * Tabs collected for the row being built. This list is kept across progress updates on the
		 * UI thread.
		 */
		List<TextView> rowViews = null;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			rowViews = new ArrayList<TextView>();
		}
		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			for (int i = 0; i < tabContainer.getChildCount(); i++)
			{
				// Pauses 10 ms before publishing each tab.
				try { Thread.sleep(10); } 
				catch (InterruptedException e) { e.printStackTrace(); }
				TextView tabView = (TextView) tabContainer.getChildAt(i).findViewById(R.id.tabstext);
				publishProgress(tabView);
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(TextView... values) 
		{
			super.onProgressUpdate(values);
			ViewGroup.LayoutParams viewParam = values[0].getLayoutParams();
			int margin = viewParam == null ? 0 : 
				viewParam instanceof LinearLayout.LayoutParams ? 
						((LinearLayout.LayoutParams)viewParam).leftMargin + 
						((LinearLayout.LayoutParams)viewParam).rightMargin :
						0;
			int padding = values[0].getPaddingLeft() + values[0].getPaddingRight();
			// Adds each tab's width plus its horizontal padding. With maxRowWidth 1000 and tabs
			// adding 320 each, the fourth tab brings the sum to 1280. The first three are then
			// emitted as a row, and the fourth starts the next row with only its width counted.
			rowWidth += values[0].getWidth() + padding;
			if (rowWidth > maxRowWidth)
			{
				addRow(rowViews);
				rowViews.clear();
				rowViews.add(values[0]);
				rowWidth = values[0].getWidth();
			}
			else
			{
				rowViews.add(values[0]);
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);

			// Emits the tabs still pending as the last row. The measuring views are then dropped,
			// because each row holds newly inflated copies.
			addRow(rowViews);
			
			tabContainer.removeAllViews();
		};
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		this.itemClickListener = listener;
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
	{
		this.itemLongClickListener = listener;
	}
	
	private LinearLayout createRow()
	{
		// Needs activity, so setTabs must have run first.
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(HORIZONTAL);
		row.setGravity(gravity);
		if (animation != null) {
			row.setAnimationCacheEnabled(true);
			// With animation enabled, each row plays the expand animation on its children as they
			// are laid out.
			row.setLayoutAnimation(new LayoutAnimationController(animation));
		}
		return row;
	}
	
	private View createTab(String tabTitle, int i)
	{
		// Inflating with a null root means the layout_ attributes on the tab layout's root are not
		// applied. The layout must contain a TextView with the id tabstext.
		View view = LayoutInflater.from(activity).inflate(tabLayoutRes, null);
		TextView clickableView = ((TextView) view.findViewById(R.id.tabstext));
		clickableView.setText(tabTitle);
		clickableView.setTag(i);
		clickableView.setOnClickListener(new TabClickListener(this, clickableView, i));
		clickableView.setOnLongClickListener(new TabLongClickListener(this, clickableView, i));
		return view;
	}
	
	private void addRow(List<TextView> rowViews)
	{
		LinearLayout row = createRow();
		for (TextView textView : rowViews)
		{
			// The tag was set to an Integer index by createTab, so the new tab keeps the original
			// index for its click listeners.
			int index = (Integer) textView.getTag();
			View view = createTab(textView.getText().toString(), index);
			row.addView(view);
		}
		this.addView(row);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (itemClickListener != null) { itemClickListener.onItemClick(parent, view, position, id); }
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if (itemLongClickListener != null) { itemLongClickListener.onItemLongClick(parent, view, position, id); }
		// Always returns false, whatever the forwarded listener does.
		return false;
	}
}
