/*
 * Base list adapter that, in debug mode set through init, animates rows that leave or join the
 * activity's item list instead of refreshing at once. A notifyWith call diffs snapshotList (the
 * list as last shown) against the activity's live dataList into deletedItems and addedItems, fills
 * displayList and sets currentStep. While animating, getCount and getItem read displayList instead
 * of items. animateItem, given a row holder and its position, queues the deleted rows; once every
 * deleted item has a queued view they shrink one at a time, and each listener calls onDelViewDone
 * until the queue drains. onAnimationEnd then clears the step and flag, re-snapshots dataList and
 * refreshes.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.Widget.DataList;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;

import java.util.ArrayList;
import java.util.List;


public abstract class AnimatedListAdapter<T> extends BaseAdapter implements
        AdapterView.OnItemSelectedListener {
    enum AnimStep {
        None, Del, Add, Move
    };

    /**
     * Duration in milliseconds; the start methods pass the same value as a literal 500.
     */
    static final int ANIMATION_DURATION = 500;
    private static final String LOG_TAG = "TreasureListAdapter";
    /**
     * When false, every notifyWith call is just a plain refresh and getCount/getItem always read
     * items; init sets it.
     */
    private boolean debug = false;
    protected final LayoutInflater inflater;
    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Shared by all load calls and overwritten by each one, so it holds the options of the most
     * recent load.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Backing list for normal display; setItems swaps it, but the animation diff reads dataList
     * instead.
     */
    public List<T> items;
    private RequestAbsListActivity<T> activity;
    /**
     * The activity's list, used as the "after" side of every diff; it is read once in init.
     */
    private DataList<T> dataList;
    /**
     * snapshotList is the list as of the last onAnimationEnd and displayList is what the adapter
     * exposes while animating. deletedItems and addedItems hold the diff, and deletedItems shrinks
     * as deleted rows get queued. All four stay null until init.
     */
    private DataList<T> snapshotList, deletedItems, addedItems, displayList;
    /**
     * Row holders waiting to shrink; the head runs first and is removed when its animation ends.
     */
    private ArrayList<AnimItem> pendingDelViews;
    private ArrayList<AnimItem> pendingAddViews;

    /**
     * True from a notifyWith call until onAnimationEnd; it also makes notifyWithDelAnimation
     * ignore calls made mid-animation.
     */
    private boolean animating = false; // global animation flag
    AnimStep currentStep = AnimStep.None;// the current animation step (to del or add)
    private boolean started = false;
    private FrameLayout container = null;

    private int counter = 0;

    /**
     * Only the loader and items are set here; init must run before any debug-mode notify or diff
     * helper, because those read lists that init creates.
     */
    public AnimatedListAdapter(Context context, List<T> objects) {
        inflater = LayoutInflater.from(context);
        this.items = objects;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * 加载网络图片
     */
    protected void loadImage(ImageView imageView, String imageUrl,
            Drawable defaultBmp) {
        // Builds fresh options on every call, with memory and disk caching, and stores them in the
        // shared field.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader.displayImage(imageUrl, imageView, displayOptions);
    }

    protected void loadImageRes(ImageView imageView, String imageUrl,
            int defaultBmp) {
        // Same caching as loadImage, plus the given resource shown as a placeholder while the
        // image loads.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(defaultBmp).cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader.displayImage(imageUrl, imageView, displayOptions);
    }

    public void loadImageWithListener(ImageView imageView, String imageUrl,
            Drawable defaultBmp, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener) {
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // Same as loadImage but forwards loading events to the caller's listener.
        imageLoader.displayImage(imageUrl, imageView, displayOptions,
                loadingListener);
    }

    @Override
    public int getCount() {
        // Only the debug-animating state reads displayList, so the row count follows the
        // animation's intermediate list.
        return (debug && animating) ? displayList.size() : items.size();
    }

    @Override
    public T getItem(int position) {
        if (debug)
            Log.d("ImageListAdapter", "getItem, " + String.valueOf(position));

        // Uses the same source rule as getCount so that positions and the count always refer to
        // one list.
        return debug ? ((animating) ? displayList.get(position) : this.items
                .get(position)) : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes when rows above it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        return null;
    }

    public void setItems(List<T> itemList) {
        // Stores the reference as given and refreshes; animation state is left untouched.
        this.items = itemList;
        notifyDataSetChanged();
    }

    /**
     * Returns the key of the item at the given position.
     */
    protected abstract String getItemKey(int position);

    /**
     * Looks up the keys of up to 8 items just outside the visible range.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapter, View view,
            int position, long id) {
        int nextPos, beginIndex, endIndex;
        // Tests whether the position lies in the lower half of the visible range (the span shifted
        // right by one is half of it). Example: first=10, last=20, position=17 gives 7 > 5, so
        // keys are read from min(28, size-1) down to 21; position 12 instead reads keys 2 through
        // 9.
        if ((position - adapter.getFirstVisiblePosition()) > ((adapter
                .getLastVisiblePosition() - adapter.getFirstVisiblePosition()) >> 1)) {
            nextPos = adapter.getLastVisiblePosition() + 8;
            // Clamps to the last valid index so getItemKey is never asked past the end.
            endIndex = (nextPos) < items.size() ? nextPos : (items.size() - 1);
            beginIndex = adapter.getLastVisiblePosition();
            for (int i = endIndex; i > beginIndex; i--) {
                String itemKey = this.getItemKey(i);
                if (TextUtils.isEmpty(itemKey))
                    continue;
            }
        } else {
            nextPos = adapter.getFirstVisiblePosition() - 8;
            // Clamps at 0 so the look-behind never goes negative near the top.
            beginIndex = ((nextPos) > 0) ? nextPos : 0;
            endIndex = adapter.getFirstVisiblePosition();
            for (int i = beginIndex; i < endIndex; i++) {
                String itemKey = this.getItemKey(i);
                if (TextUtils.isEmpty(itemKey))
                    continue;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    public void showBitmap(ImageView view, Bitmap bitmap, String Url) {
        view.setImageBitmap(bitmap);
        // postInvalidate queues the redraw through the view's message loop, so it can be called
        // off the UI thread.
        view.postInvalidate();
    }

    public void init(boolean debug, RequestAbsListActivity<T> act,
            FrameLayout root) {
        this.debug = debug;
        this.container = root;
        this.activity = act;
        // The list reference is fetched once here; later diffs compare against this same object.
        this.dataList = activity.getItems();

        // Each list comes empty from the activity's factory, so they share dataList's list type.
        this.displayList = this.activity.createItems();
        this.snapshotList = this.activity.createItems();
        this.deletedItems = this.activity.createItems();
        this.addedItems = this.activity.createItems();

        pendingAddViews = new ArrayList<AnimItem>();
        pendingDelViews = new ArrayList<AnimItem>();
    }

    public boolean isSameItem(T item1, T item2) {
        // Item identity for every diff. Without an override no two items match, so containsItem is
        // always false: every snapshot item counts as deleted and every dataList item as added.
        return false;
    }

    public void notifyWithDelAnimation() {
        if (debug)
            Log.d("ImageListAdapter", "notifyDataSetChanged");

        if (!debug) {
            super.notifyDataSetChanged();
        } else {
            // A call while an animation runs does nothing, not even a refresh.
            if (!animating) {
                animating = true;
                // An empty snapshot (for example the first call after init) skips animating;
                // onAnimationEnd then records dataList as the snapshot for the next call.
                if (0 != snapshotList.size()) {
                    // displayList starts as the old rows so the deleted ones still exist on screen
                    // to be animated.
                    this.displayList.clear();
                    for (T item : this.snapshotList)
                        this.displayList.add(item);

                    this.deletedItems.clear();
                    // Example, with isSameItem overridden: snapshot [A,B,C] and dataList [A,C,D]
                    // give deletedItems [B] and addedItems [D].
                    for (T item : this.snapshotList) {
                        if (!containsItem(item, dataList))
                            this.deletedItems.add(item);
                    }
                    if (debug)
                        Log.d("ImageListAdapter", "notifyDataSetChanged, del cnt="
                                + String.valueOf(deletedItems.size()));

                    this.addedItems.clear();
                    for (T item : this.dataList) {
                        if (!containsItem(item, snapshotList))
                            this.addedItems.add(item);
                    }
                    if (debug)
                        Log.d("ImageListAdapter", "notifyDataSetChanged, add cnt="
                                + String.valueOf(addedItems.size()));

                    // Only deletions start an animation here; a diff with only additions ends at
                    // once and shows the new list directly.
                    if (this.deletedItems.size() > 0) {
                        this.currentStep = AnimStep.Del;

                        // Rebinding rows from displayList with step Del lets animateItem queue the
                        // deleted rows.
                        super.notifyDataSetChanged();
                    } else {
                        onAnimationEnd();
                    }
                } else {
                    onAnimationEnd();
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Unlike the Del variant it doesn't check animating, so a call mid-animation recomputes the
     * diff from the current snapshot.
     */
    public void notifyWithAddAnimation() {
        if (debug)
            Log.d("ImageListAdapter", "notifyDataSetChanged");

        if (!debug) {
            super.notifyDataSetChanged();
        } else {
            if (0 < snapshotList.size()) {
                this.animating = true;
                this.deletedItems.clear();

                for (T item : this.snapshotList) {
                    if (!containsItem(item, dataList))
                        this.deletedItems.add(item);
                }

                this.addedItems.clear();
                for (T item : this.dataList) {
                    if (!containsItem(item, snapshotList))
                        this.addedItems.add(item);
                }

                if (debug)
                    Log.d("ImageListAdapter", "notifyDataSetChanged, del cnt="
                            + String.valueOf(deletedItems.size()));
                if (debug)
                    Log.d("ImageListAdapter", "notifyDataSetChanged, add cnt="
                            + String.valueOf(addedItems.size()));

                this.displayList.clear();
                // Deletions show the old rows with step Del; additions alone show the new rows
                // with step Add.
                if (this.deletedItems.size() > 0) {
                    for (T item : this.snapshotList)
                        this.displayList.add(item);

                    this.currentStep = AnimStep.Del;
                } else if (addedItems.size() > 0) {
                    for (T item : this.dataList)
                        this.displayList.add(item);

                    this.currentStep = AnimStep.Add;
                } else {
                    // Nothing changed, so the animation ends at once; the refresh below then
                    // simply repeats with animating already off.
                    onAnimationEnd();
                }
                // Clears the queues so holders from an earlier pass are not replayed.
                pendingAddViews.clear();
                pendingDelViews.clear();

                super.notifyDataSetChanged();
            } else {
                onAnimationEnd();
            }

        }
    }

    private void syncSnapshot() {
        // Copies the elements rather than keeping dataList's reference, so later edits to dataList
        // show up as a diff.
        this.snapshotList.clear();
        for (T item : dataList)
            snapshotList.add(item);
    }

    /**
     * Linear scan through isSameItem, so each diff costs the product of the two list sizes in
     * comparisons.
     */
    protected boolean containsItem(T item, DataList<T> list) {
        boolean bRet = false;
        for (T aItem : list) {
            if (isSameItem(item, aItem)) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    private boolean isDeletedAt(int index) {
        // The index refers to displayList, the list the rows are currently bound from.
        return deletedItems.size() > 0
                && containsItem(displayList.get(index), deletedItems);
    }

    /**
     * Removes only the first match and stops at once, so duplicate items each need their own call;
     * the break also ends the loop right after the removal.
     */
    private boolean removeMatchingFrom(int index, DataList<T> deletedItems2) {
        boolean found = false;
        if (deletedItems2.size() > 0) {
            T itemView = displayList.get(index);
            for (T item : deletedItems2) {
                if (isSameItem(itemView, item)) {
                    deletedItems2.remove(item);
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    private boolean isAddedAt(int index) {
        return addedItems.size() > 0
                && containsItem(displayList.get(index), addedItems);
    }

    private boolean isLastDel(int index) {
        boolean lastIndex = false;
        if (isSameItem(displayList.get(index),
                deletedItems.get(deletedItems.size() - 1))) {
            if (debug)
                Log.d("ImageListAdapter", "isLastIndex2Del, found");

            lastIndex = true;
        }
        return lastIndex;
    }

    private boolean isLastAdd(int index) {
        boolean lastIndex = false;
        if (isSameItem(displayList.get(index),
                addedItems.get(addedItems.size() - 1))) {
            if (debug)
                Log.d("ImageListAdapter", "isLastIndex2Add, found");

            lastIndex = true;
        }
        return lastIndex;
    }

    private void onDelPosition(int index) {
    }

    private void onAddPosition(int index) {
    }

    protected void animateItem(AnimItem itemHolder, int index) {

        // Always made visible first, because a finished shrink leaves the view GONE and the same
        // view may be bound again.
        itemHolder.view.setVisibility(View.VISIBLE);

        if (debug && !animating)
            Log.w("ImageListAdapter", "animateItemView, mIsInAnimation=false");

        // Acts only while animating in debug mode. A None step clears the flag, an Add step ends
        // the animation on the first row bound, and Move does nothing.
        if (debug && animating) {
            Log.d("ImageListAdapter", "animateItemView");

            switch (currentStep) {
            case None:
                animating = false;
                Log.w("ImageListAdapter", "mCurAniStep=None");
                break;
            case Del:
                Log.w("ImageListAdapter", "mCurAniStep=Del");
                pushDelView(itemHolder, index);
                break;
            case Add:
                Log.w("ImageListAdapter", "mCurAniStep=Add");
                // The first row bound in the Add step finishes everything, refreshing with the new
                // list.
                onAnimationEnd();
                break;
            case Move:
                Log.w("ImageListAdapter", "mCurAniStep=Move");
                break;
            default:
                // error
                animating = false;
                super.notifyDataSetChanged();

                Log.e("ImageListAdapter", "mCurAniStep ERROR");
                break;
            }
        }
    }

    /**
     * Queues the row if its item is in deletedItems and removes that item from the diff. Example:
     * deletedItems [B,E]: binding B leaves 1 remaining, binding E leaves 0, and that starts B's
     * shrink.
     */
    private void pushDelView(AnimItem itemHolder, int index) {
        if (isDeletedAt(index)) {
            pendingDelViews.add(itemHolder);
            removeMatchingFrom(index, this.deletedItems);

            Log.d("ImageListAdapter", "animateDel, push del view, remain="
                    + String.valueOf(deletedItems.size()));

            if (deletedItems.size() <= 0) {
                // Only the queue head starts here; the rest follow one by one through
                // onDelViewDone.
                startDelAnimation(pendingDelViews.get(0));
            }
        }
    }

    private void pushAddView(AnimItem itemHolder, int index) {
        if (isAddedAt(index)) {
            itemHolder.view.getLayoutParams().height = 10;
            pendingAddViews.add(itemHolder);

            removeMatchingFrom(index, this.addedItems);
            Log.d("ImageListAdapter", "animateDel, push add view, remain="
                    + String.valueOf(addedItems.size()));

            if (addedItems.size() <= 0)
                startAddAnimation(pendingAddViews.get(0));
        }
    }

    private void startDelAnimation(AnimItem itemHolder) {
        // The row's natural height, measured with no limits, is the starting height the shrink
        // counts down from.
        int initialHeight = measureHeight(itemHolder.view);
        Log.d("ImageListAdapter", "animateDelView-initialHeight="
                + String.valueOf(initialHeight));

        // The listener reports back through onDelViewDone, which chains the next queued row.
        Animation.AnimationListener anilistener = new DelAnimListener(this, itemHolder);

        Animation animation = new DelShrinkAnimation(this, itemHolder,
                initialHeight);
        if (null != anilistener) {
            animation.setAnimationListener(anilistener);
        }
        animation.setDuration(500);
        itemHolder.view.startAnimation(animation);
    }

    private void startAddAnimation(AnimItem itemHolder) {
        // Measures the natural height as the height to grow to; the grow runs over 500 ms and then
        // reports through onAddViewDone.
        int initialHeight = measureHeight(itemHolder.view);
        Log.d("ImageListAdapter", "animateAddView-initialHeight="
                + String.valueOf(initialHeight));

        Animation.AnimationListener anilistener = new AddAnimListener(this, itemHolder);

        Animation aniAdd = new AddGrowAnimation(this, itemHolder, initialHeight);
        if (null != anilistener)
            aniAdd.setAnimationListener(anilistener);
        aniAdd.setDuration(500);
        itemHolder.view.startAnimation(aniAdd);
        Log.d("ImageListAdapter", "animateAddView, startAnimation");
    }

    private void startShrinkFor(AnimItem itemHolder, int index) {
        Log.d("ImageListAdapter", "delAnimation");

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        itemHolder.view.measure(widthSpec, heightSpec);
        final int initialHeight = itemHolder.view.getMeasuredHeight();

        Log.d("ImageListAdapter", "delAnimation-initialHeight="
                + String.valueOf(initialHeight));
        if (itemHolder.view.getLayoutParams() == null) {
            Log.e("ImageListAdapter", "addAnimation, layoutParams is null!");
            onAnimationEnd();
        } else {
            if (isDeletedAt(index)) {
                Animation.AnimationListener anilistener = new DelEndListener(this,
                        itemHolder);

                Animation animation = new ShrinkAnimation(this, itemHolder,
                        initialHeight);
                if (null != anilistener)
                    animation.setAnimationListener(anilistener);
                animation.setDuration(500);
                itemHolder.view.startAnimation(animation);
            }
        }
    }

    /**
     * Dequeues the finished holder, then starts the next head or ends the animation. Example:
     * queue [B,E]: B ends and E starts; E ends and onAnimationEnd runs.
     */
    void onDelViewDone(AnimItem itemHolder) {
        pendingDelViews.remove(itemHolder);
        if (pendingDelViews.size() > 0) {
            startDelAnimation(pendingDelViews.get(0));
        } else {
            onAnimationEnd();
        }
    }

    /**
     * Same chaining as onDelViewDone, applied to the add queue.
     */
    void onAddViewDone(AnimItem itemHolder) {
        pendingAddViews.remove(itemHolder);
        if (pendingAddViews.size() > 0) {
            startAddAnimation(pendingAddViews.get(0));
        } else {
            onAnimationEnd();
        }
    }

    void onDelStepDone(int index) {
        // Takes the oldest deleted item off both deletedItems and displayList, so each call
        // removes one row.
        T delItem = deletedItems.remove(0);
        displayList.remove(delItem);

        if (deletedItems.size() > 0) {

            currentStep = AnimStep.Del;
            super.notifyDataSetChanged();
        } else if (addedItems.size() > 0) {

            // Added items are put at the top of the displayed list before the Add step.
            displayList.addAll(0, addedItems);

            currentStep = AnimStep.Add;
            super.notifyDataSetChanged();
        } else {
            onAnimationEnd();
        }
    }

    /**
     * Rebuilds displayList as the added items followed by the snapshot items that are not deleted.
     * Example: snapshot [A,B,C], deleted [B], added [D] gives [D,A,C].
     */
    void onDelAnimationEnd() {
        displayList = this.activity.createItems();
        for (T item : addedItems)
            displayList.add(item);
        for (T item : this.snapshotList)
            if (!containsItem(item, deletedItems))
                displayList.add(item);

        if (debug)
            Log.d("ImageListAdapter", "onAniDelEnd, cur cnt="
                    + String.valueOf(displayList.size()));
        this.currentStep = AnimStep.Add;
        super.notifyDataSetChanged();
    }

    private void animateAddStep(AnimItem itemHolder, int index) {
        Log.d("ImageListAdapter", "addAnimation");
        if (itemHolder.view.getLayoutParams() == null) {
            Log.e("ImageListAdapter", "addAnimation, layoutParams is null!");
            onAnimationEnd();
        } else {
            if (isAddedAt(index)) {
                int count = addedItems.size();
                addedItems.clear();
                final int cntAni = count;

                final int initialHeight = 100;
                if (debug)
                    Log.d("ImageListAdapter", "addAnimation, onGlobalLayout, initialHeight=" + String.valueOf(initialHeight));
                // slide a snapshot of the list down by the height of the added rows
                ImageView view = new ImageView(this.activity);
                view.setImageBitmap(captureView());
                container.removeAllViews();
                container.addView(view);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                        (cntAni * 100));
                animation.setDuration(cntAni * ANIMATION_DURATION);

                animation.setAnimationListener(new HideImageListener(this, view));
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Ends any animation: resets the step and flag, empties displayList, copies dataList into
     * snapshotList as the new baseline, and refreshes from items.
     */
    void onAnimationEnd() {
        if (debug)
            Log.d("ImageListAdapter", "onAniEnd");

        currentStep = AnimStep.None;
        animating = false;
        this.displayList.clear();
        syncSnapshot();
        super.notifyDataSetChanged();

    }

    /**
     * Null-safe string equality for use in isSameItem overrides: two nulls are equal, and a single
     * null is unequal.
     */
    protected boolean equalStrings(String strA, String strB) {
        boolean retVal = true;
        if (strA == null && strB == null) {
            return retVal;
        } else if (strA != null && strB != null) {
            retVal = strA.equals(strB);
        } else {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Compares the primitive values, so two separate Long objects holding 500 count as equal; two
     * nulls are also equal, and a single null is not.
     */
    protected boolean equalLongs(Long longA, Long longB) {
        boolean retVal = true;
        if (longA == null && longB == null) {
            return retVal;
        } else if (longA != null && longB != null) {
            retVal = (longA.longValue() == longB.longValue());
        } else {
            retVal = false;
        }
        return retVal;
    }

    static class ItemViewHolder {
        TextView title, detail;
        ImageView image;
    }

    /**
     * Links a row view to the animation code; the listeners set finished when the view's animation
     * ends.
     */
    public static class AnimItem {
        public View view = null;
        public boolean finished = false;

        protected AnimItem() {
        }
    }

    public interface AnimCallback {
        public void onDone();
    }

    private Bitmap captureView() {
        this.activity.getListView().setDrawingCacheEnabled(true);
        Bitmap listviewCapture = Bitmap.createBitmap(this.activity.getListView().getDrawingCache());
        this.activity.getListView().setDrawingCacheEnabled(false);
        return listviewCapture;
    }

    /**
     * Both specs are UNSPECIFIED, so the result is the height the view wants, ignoring its
     * parent's limits.
     */
    public int measureHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

}
