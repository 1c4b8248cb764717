/*
 * Adapts a list of NewsDto items to top_info_item rows and, when enabled, animates each data
 * change on a FrameLayout overlay. init wires the activity, its live item list and the overlay,
 * and it must run before the other overlay methods, which use what it stores. notifyDataSetChanged
 * compares the live list with a snapshot of the previous one, copies the visible rows into the
 * overlay, scales in added rows, slides moved rows from their old slots, and then lets the real
 * ListView update. A Timer waits for the animations to finish. UpdateTimerTask then returns to the
 * UI thread and calls onAnimationEnd, which hides and empties the overlay and takes a new
 * snapshot.
 */
package com.talvevia.talvevia.frame.topinfo;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Widget.DataList;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import th.ellazo.service2.dto.NewsDto;

public class TopInfoAdapter extends AnimatedListAdapter<NewsDto> implements AdapterView.OnItemSelectedListener
{
	/**
	 * Length in milliseconds of every translate, scale and height animation here. It is also the
	 * start delay for moves that follow an add, and the unit of the timer's wait.
	 */
	static final int ANIM_DURATION = 800;
	
	private Context context;
	
	/**
	 * Set by init. While it is false, notifyDataSetChanged only forwards to the base class and the
	 * overlay is never used.
	 */
	private boolean enabled = false;
	/**
	 * newList is the activity's live item list, and oldList is the snapshot from the last finished
	 * update. addedList and removedList are rebuilt on each enabled notify by comparing the two.
	 */
	private DataList<NewsDto> oldList, newList, addedList, removedList;
	/**
	 * The overlay that holds the copied rows during an animation. It is package-visible because
	 * the task and listener classes act on it directly.
	 */
	FrameLayout container2 = null;
	/**
	 * Overlay rows in on-screen order, so the row for adapter position i sits at index i minus the
	 * first visible position.
	 */
	ArrayList<View> cellViews;
	/**
	 * Inside notifyDataSetChanged this holds the rows of added items, and the move pass skips any
	 * row found here.
	 */
	ArrayList<View> movedViews;
	/**
	 * Height of the last row measured in notifyDataSetChanged. It serves as the size of one slot
	 * for every moved row.
	 */
	private int cellHeight = 0;
	/**
	 * Top margin that init gives the overlay: nine sixteenths of the screen width.
	 */
	private int containerHeight = 0;
	private int screenWidth = 0;
	private RequestAbsListActivity<NewsDto> activity5;
	
	/**
	 * Replaced on each animated update; cancelTimer first drops any pending task, so only the
	 * latest schedule fires.
	 */
	Timer timer = new Timer();
	/**
	 * Counts the enabled updates whose list holds more than six items; its remainders choose which
	 * reorder or title change is applied.
	 */
	int tick = 0;
	
	/**
	 * Scheduled once per animated update, moveDur milliseconds after the update, to end it.
	 */
	class UpdateTimerTask extends TimerTask {
		@Override
		public void run() {
			// The timer thread hands the end to the UI thread, which builds the overlay and its lists.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				activity5.runOnUiThread(this);
				return;
			}
			Log.d("TopInfoActivityAdapter", "AddTimerTask run");
			
			onAnimationEnd();
		}
    }
	
	enum ChangeType {
		None,
		Del,
		Add,
		Move
	}
	
	public TopInfoAdapter(Context context, List<NewsDto> resources)
	{
		super(context, resources);
		
		this.context = context;
	}

	@Override
	public View getView(int position, View groupItem, ViewGroup parent)
	{
		CellHolder holder;

		if (groupItem == null)
		{
			groupItem = inflater.inflate(R.layout.top_info_item, null);

			holder = new CellHolder();
			
			holder.rootView = groupItem.findViewById(R.id.root); 
			holder.icon = (ImageView)groupItem.findViewById(R.id.icon);
			holder.titleView = (TextView)groupItem.findViewById(app.general.lib.R.id.title); 
			holder.timeView = (TextView)groupItem.findViewById(R.id.tv_time); 
			holder.contentView = (TextView)groupItem.findViewById(R.id.tv_content); 
			holder.newIconView = groupItem.findViewById(R.id.iv_new_icon);
			holder.finished = false;					
			
			groupItem.setTag(holder);
		}
		else
		{
			holder = (CellHolder) groupItem.getTag();
		}
		
		NewsDto n = getItem(position);
		
		// An item with no id keeps its row but collapses it to GONE.
		if(n.id == null)
		{
			holder.rootView.setVisibility(View.GONE);
		}
		else
		{
			holder.rootView.setVisibility(View.VISIBLE);
		}
		
		// An isRead of 0 shows the new marker; any other value hides it.
		if(n.isRead == 0){
			holder.newIconView.setVisibility(View.VISIBLE);
		}else{
			holder.newIconView.setVisibility(View.GONE);
		}
		
		holder.titleView.setText(n.title);	
		holder.contentView.setText(n.content);
		
		if(n.createdTime != null){
			holder.timeView.setText(Utility.formatChatTime(context, n.createdTime));
		}else{
			holder.timeView.setText("");
		}					
		
		// Two subType values select a fixed drawable. Any other value, including null, loads the
		// item's icon through loadImage, with the default treasure drawable passed along.
		if (n.subType != null && n.subType.equals("FriendRequest")) {
	    	holder.icon.setImageResource(R.drawable.request_msg_icon);
	    } else if (n.subType != null && n.subType.equals("GroupMessage")) {
	    	holder.icon.setImageResource(R.drawable.list_icon_group_message);  
	    } else
	    {
	    	loadImage(holder.icon, n.icon, groupItem.getContext().getResources().getDrawable(R.drawable.default_treasure_icon));
	    }
	    
		return groupItem;
	}

	@Override
	protected String getItemKey(int position) 
	{
		return getItem(position).icon;
	}

	@Override
	public boolean isSameItem(NewsDto newItem, NewsDto oldItem) 
	{
		return equalStrings(newItem.id, oldItem.id) && 
				equalStrings(newItem.icon, oldItem.icon) &&
				equalStrings(newItem.title, oldItem.title) &&
				equalStrings(newItem.content, oldItem.content);
	}
	
	@Override
	public void init(boolean enabled, RequestAbsListActivity<NewsDto> a,  FrameLayout container)
	{
		this.enabled = enabled;
		container2 = container;
		activity5 = a;
		
		DataList<NewsDto> list = activity5.getItems();
		
		newList = list;
		// The snapshot starts empty, so the first enabled notify takes the else branch: it only
		// fills the snapshot and animates nothing.
		oldList = activity5.createItems();
		removedList = activity5.createItems();
		addedList = activity5.createItems();
		cellViews = new ArrayList<View>();
		movedViews = new ArrayList<View>();
		
		screenWidth = ((WindowManager) a.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// A 16:9 box based on the screen width: a screen 1080 px wide gives 1080 * 9 / 16 = 607 in
		// integer division, and the overlay starts that far down.
		containerHeight = screenWidth * 9 / 16;
		LayoutUtils.setTopMargin(container2, containerHeight);
	}

	void cancelTimer()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
	
	void onAnimationEnd()
	{
		if(cellViews.size() > 0)
		{
			Log.d("TopInfoActivityAdapter", "onAniEnd");		
			
			cellViews.clear();
			movedViews.clear();
			setContainerVisibility(View.INVISIBLE);
			removeAllCellViews();
			updateOldList();		
		}
	}
	
	void onMoveOldEnd()
	{
		if(cellViews.size() > 0)
		{
			Log.d("TopInfoActivityAdapter", "onAniMoveOldEnd");	
			
			cellViews.clear();
			movedViews.clear();
			setContainerVisibility(View.INVISIBLE);
			removeAllCellViews();
			updateOldList();
		}
	}
	
	void removeAllCellViews()
	{		
		// Runs on the UI thread: at once when called there, else posted to it.
		activity5.runOnUiThread(new ClearViewsTask(this));			
	}
	
	void setContainerVisibility(int visibility)
	{		
		activity5.runOnUiThread(new SetVisibilityTask(this, visibility));	
	}
	
	void addCellView(View childView)
	{
		activity5.runOnUiThread(new AddViewTask(this, childView));
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		if(!enabled)
		{
			super.notifyDataSetChanged();
		}
		else
		{
			// Animation needs both a previous snapshot and current items; otherwise the else
			// branch only resyncs.
			if(newList.size() > 0 && oldList.size() > 0)
			{
			
				// Each tick changes the list before the diff. For example, ticks 0 and 3 append
				// the time to the titles at positions 1 and 3 and swap positions 0 and 2, tick 5
				// changes only those titles, tick 7 only swaps, and tick 1 changes nothing.
				if(newList.size() > 6){
					if(tick%3 == 0){
						NewsDto news = newList.get(1);					
						news.title += System.currentTimeMillis();
						
						news = newList.get(3);					
						news.title += System.currentTimeMillis();
						
						Collections.swap(newList, 0, 2);
					}else if(tick%5 == 0){
						NewsDto news = newList.get(1);					
						news.title += System.currentTimeMillis();
						
						news = newList.get(3);					
						news.title += System.currentTimeMillis();
					}else if(tick%7 == 0){
						Collections.swap(newList, 0, 2);
					}else if(tick%9 == 0){
						NewsDto news = newList.get(3);					
						news.title += System.currentTimeMillis();
						
						Collections.swap(newList, 0, 2);
					}else if(tick%11 == 0){
						Collections.swap(newList, 1, 5);
					}
					++tick;
				}
				
				// removedList gets the snapshot items with no match in the current list, and
				// addedList gets the reverse.
				removedList.clear();
				for(NewsDto oldItem : oldList)
				{
					if(!containsItem(oldItem, newList))
					{
						removedList.add(oldItem);
					}
				}
				
				addedList.clear();
				for(NewsDto newItem : newList)
				{
					if(!containsItem(newItem, oldList))
					{
						addedList.add(newItem);
					}
				}
				
				if(enabled)
				{
					Log.d("TopInfoActivityAdapter", "notifyDataSetChanged, del cnt=" + String.valueOf(removedList.size()));
				}
				
				if(enabled)
				{
					Log.d("TopInfoActivityAdapter", "notifyDataSetChanged, add cnt=" + String.valueOf(addedList.size()));
				}
					
				// Drops the rows of any earlier update still on the overlay before new rows are
				// built.
				cellViews.clear();
				movedViews.clear();
				container2.removeAllViews();	
				
				// Only the rows the ListView currently shows, and the new list still holds, are copied
				// into the overlay.
				int adapterStart = activity5.getListView().getFirstVisiblePosition();
				int adapterEnd = Math.min(activity5.getListView().getLastVisiblePosition(), newList.size() - 1);
				
				Log.w("TopInfoActivityAdapter", "notifyDataSetChanged, start=" + String.valueOf(adapterStart) + ", end=" + String.valueOf(adapterEnd));
				
				boolean isAdd = false;
				boolean isMove = false;
				
				int y = 0;	
				
				// Stacks fresh copies of the visible rows from top to bottom. Each row's top
				// margin is the summed height of the rows above it, so rows of 120 px sit at 0,
				// 120 and 240.
				for(int i=adapterStart; i<=adapterEnd; i++)
				{
					View childView = getView(i, null, null);
					container2.addView(childView);					
					
					LayoutUtils.setMargins(childView, 0, y);		
										
					int h = LayoutUtils.measureHeight(childView);
					y += h;
					cellHeight = h;
					
					cellViews.add(childView);		
					
					// Added rows start scaling in at once and are recorded in movedViews, so the
					// move pass leaves them alone.
					if(isAddedAt(i))
					{
						Log.d("TopInfoActivityAdapter", "notifyDataSetChanged, index add " + String.valueOf(i));					
						isAdd = true;
						
						movedViews.add(childView);
						
						animateScale(childView);
					}										
				}
				
				// The second pass matches every row that was not added to its old position and
				// slides it from there.
				for(int i=adapterStart; i<=adapterEnd; i++)
				{
					View childView = cellViews.get(i-adapterStart);
					
					if(!movedViews.contains(childView))
					{
						NewsDto newNews = newList.get(i);					
												
						{
							int oldIndex = findOldIndex(newNews, oldList);
							// With no old match, this returns at once: no timer starts,
							// super.notifyDataSetChanged is not called and oldList keeps its
							// previous contents.
							if(oldIndex < 0)
							{
								Log.e("TopInfoActivityAdapter", "Not old, Not new, why?");
								return;
							}
												
							// The count is positive when the item moved up. With old index 4, new
							// index 2 and cellHeight 120, from is 240, so the row starts two slots
							// lower and slides up into place.
							int moveCnt = oldIndex - i;
							
							if(moveCnt != 0)
							{								
								isMove = true;	
															
								Log.d("TopInfoActivityAdapter", "notifyDataSetChanged,oldIndex=" + String.valueOf(oldIndex) + ",newIndex=" + String.valueOf(i));
								
								int from = cellHeight * moveCnt;
								int to = 0;
								Log.d("TopInfoActivityAdapter", "notifyDataSetChanged,from=" + String.valueOf(from) + ",to=" + String.valueOf(to));
								
								// FrameLayout draws later children on top, so raising the row lets
								// it pass over its neighbours.
								childView.bringToFront();
								
								// When any row was added, moves wait one ANIM_DURATION so they
								// start after the scale-in ends.
								if(isAdd)
								{
									animateTranslate(childView, from, to, ANIM_DURATION);	
								}	
								else
								{
									animateTranslate(childView, from, to, 0);
								}
							}
						}
					}
				}
				
				// The wait before the end is 1600 ms when adds and moves both run, 800 ms for only
				// one kind, and 0 when nothing on screen changed.
				int moveDur = 0;
				
				if(isAdd && isMove)
				{
					moveDur = ANIM_DURATION * 2;
				}
				else if(isAdd || isMove)
				{
					moveDur = ANIM_DURATION;
				}
				
				if(moveDur > 0)
				{
					// Cancels a timer left from an earlier update, so its end cannot cut this
					// animation short.
					cancelTimer();
					
					timer = new Timer();			
					timer.schedule(new UpdateTimerTask(), moveDur);
										
					container2.setVisibility(View.VISIBLE);
					container2.bringToFront();
				}
				else
				{
					// With nothing to animate, the overlay is reset and the snapshot is updated
					// right away.
					onAnimationEnd();
				}
				
				// The ListView refreshes underneath now, while the overlay plays on top until the
				// timer ends.
				super.notifyDataSetChanged();			
			}
			else
			{
				// Either list is empty, so there is no animation: the overlay is hidden and
				// emptied, the snapshot is taken and the list is refreshed.
				container2.setVisibility(View.INVISIBLE);
				container2.removeAllViews();
				
				updateOldList();
				
				super.notifyDataSetChanged();
			}
		}
	}
	
	protected int findOldIndex(NewsDto newItem, DataList<NewsDto> oldList)
	{
		for(int i=0; i<oldList.size(); i++)
		{
			if(isSameItem(newItem, oldList.get(i)))
			{
				return i;
			}
		}
		
		return -1;
	}

	private void animateTranslate(final View v, int from, int to,  long offset)
	{
		 TranslateAnimation translate = new TranslateAnimation(0, 0, from, to);
		 translate.setDuration(ANIM_DURATION);
		 translate.setStartOffset(offset);
		 translate.setAnimationListener(new Animation.AnimationListener() {				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
											
					v.clearAnimation();				
				}
			});	
		 
		v.startAnimation(translate);
	}
	
	private void animateSlideIn(View v)
	{		
		TranslateAnimation slide = new TranslateAnimation(screenWidth, 0, 0, 0);
		slide.setDuration(ANIM_DURATION);	
		
		slide.setAnimationListener(new MoveEndListener(this, v));
		
		v.startAnimation(slide);
	}
	
	private void animateScale(View v)
	{
		Animation scaleAnimation = new ScaleAnimation(0.3f, 1.0f,0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);  
		scaleAnimation.setDuration(ANIM_DURATION);  
		
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override  
			public void onAnimationEnd(Animation animation) {  
			}
			@Override 
			public void onAnimationRepeat(Animation animation) {  
			}
			@Override 
			public void onAnimationStart(Animation animation) {  
			}  
		});				
		
		 v.startAnimation(scaleAnimation);
	}
	
	private void animateHeight(View view, int fromY, int toY, int offset)
	{
		Log.d("TopInfoActivityAdapter", "animateCell, fromY=" + String.valueOf(fromY) + ", toY=" + String.valueOf(toY));	
					
		Animation.AnimationListener aniListener = new HideOnEndListener(this, view);
		Animation a = new HeightAnimation(this, view, offset);
			
		if(aniListener != null)
		{
			a.setAnimationListener(aniListener);
		}
		
		a.setDuration(ANIM_DURATION);
		view.startAnimation(a);
	}
	
	private void updateOldList()
	{
		Log.d("TopInfoActivityAdapter", "updateOldList");				
		
		oldList.clear();
		
		for(NewsDto item : newList)
		{
			oldList.add(item);
		}
	}

	private boolean isAddedAt(int adapterIndex)
	{
		if(addedList.size() <= 0)
		{
			return false;
		}
		
		NewsDto s = newList.get(adapterIndex);
		return containsItem(s, addedList);
	}
	
	/**
	 * Row views that getView caches in each row's tag; getView sets finished to false when the row
	 * is created.
	 */
	static public class CellHolder extends AnimItem
	{
		ImageView icon;
		View rootView;
		TextView titleView;
		TextView timeView;
		TextView contentView;
		View newIconView;
	}

}
