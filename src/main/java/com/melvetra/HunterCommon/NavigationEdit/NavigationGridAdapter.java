/*
 * Adapts one list of player categories into a paged grid whose items can be dragged and dropped.
 * The constructor puts a fixed headline entry at the front and wraps the list in a single
 * NavigationPage, so every page-indexed call works on that one page's list. The grid asks for
 * counts and views, and calls the move and remove methods as items are dragged; each of these
 * edits the page's list in place, while getAllItems reads back through the grid rather than from
 * pages.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import th.ellazo.service2.dto.CategoryDto;

public class NavigationGridAdapter implements PagedGridAdapter  {

    List<NavigationPage> pages = new ArrayList<NavigationPage>();
    private Context context;
    PagedDragDropGrid grid;

    @Override
    public Object getItemData(int page, int position) {
        return getItem(page,position);
    }

    @Override
    public Object getAllItems() {
        return getGridItems();
    }
    /**
     * Modifies the caller's datalist by adding the headline at index 0, and keeps that same list
     * as the page's items, so later moves and removals show up in it.
     */
    public NavigationGridAdapter(Context context,PagedDragDropGrid grid,List<CategoryDto.PlayerCategoryDto> datalist) {
        this.context = context;
        this.grid = grid;

        NavigationPage page = new NavigationPage();
        // 头条固定放在首位
        CategoryDto.PlayerCategoryDto first = new CategoryDto.PlayerCategoryDto();
        // sourceId "0" is what getItemView checks to style this entry as disabled.
        first.sourceId = "0";
        first.title = "头条";
        datalist.add(0,first);
        page.setItems(datalist);
        pages.add(page);
    }

    @Override
    public int getPageCount() {
        return pages.size();
    }

    private List<CategoryDto.PlayerCategoryDto> getPageItems(int page)
    {
        // An absent page yields an empty list, so getItemCount returns 0 for it.
        if(pages.size()>page)
            return pages.get(page).getItems();
        else
            return Collections.emptyList();
    }

    @Override
    public View getItemView(int page, int position) {


        CategoryDto.PlayerCategoryDto item = getItem(page, position);

        View v;
        v = LayoutInflater.from(context).inflate(R.layout.navigation_selected_item, null);
        View root = v.findViewById(R.id.root);

        TextView tv = (TextView)v.findViewById(R.id.tv_column_name);
        tv.setText(item.title);
        if(item.sourceId != null && item.sourceId.equals("0")) {
            tv.setTextColor(context.getResources().getColor(R.color.tel_bind_text_color));
            root.setBackgroundResource(R.drawable.column_disable);
        }
        else {
            tv.setTextColor(context.getResources().getColor(R.color.darkgrey));
            root.setBackgroundResource(R.drawable.column_normal);
        }

        // Long-press dragging is set only on even page indexes; on the single page 0, every item
        // gets it, the headline included.
        if (page%2 == 0)
        {
            v.setClickable(true);
            v.setOnLongClickListener(new ItemLongClickListener(this));
        }
        return v;
    }

    private void initLayout(LinearLayout layout) {
    }

    public CategoryDto.PlayerCategoryDto getItem(int page, int position) {
        return getPageItems(page).get(position);
    }

    @Override
    public int getMaxItemsPerPage() {
        // Returns -1 (INVALID_INDEX) rather than a count, as getMaxPageCount does.
        return INVALID_INDEX;
    }

    @Override
    public int getMaxPageCount() {
        return INVALID_INDEX;
    }

    @Override
    public int getItemCount(int page) {
        return getPageItems(page).size();
    }

    @Override
    public void logPages() {
        int page = 0;
        for (NavigationPage p : pages) {
            Log.d("Page", Integer.toString(page++));
            for (CategoryDto.PlayerCategoryDto item : p.getItems()) {
                Log.d("Item", item.sourceId);
            }
        }
    }

    private NavigationPage getPage(int page) {
        return pages.get(page);
    }

    @Override
    public void moveItem(int page, int oldPosition, int newPosition) {
        // Swaps rather than shifts: [A, B, C] with oldPosition 0 and newPosition 2 becomes [C, B,
        // A].
        getPage(page).swapItems(oldPosition, newPosition);
    }

    @Override
    public void moveToPreviousPage(int page, int position) {
        // Takes the item out of page and appends it to page - 1; on page 0 nothing changes.
        int prevPage = page - 1;

        if (prevPage >= 0) {
            NavigationPage previous = getPage(page);
            getPage(prevPage).addItem(previous.takeItemAt(position));
        }
    }

    @Override
    public void moveToNextPage(int page, int position) {
        int nextPage = page + 1;

        // With the one page built here, nextPage is 1 and 1 < 1 fails, so nothing moves.
        if (nextPage < getPageCount()) {
            NavigationPage next = getPage(page);
            getPage(nextPage).addItem(next.takeItemAt(position));
        }
    }

    @Override
    public void removeItem(int page, int position) {
        getPage(page).removeItemAt(position);
    }

    @Override
    public int getDragMode() {
        return MODE_DOUBLE;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }




    public List<CategoryDto.PlayerCategoryDto> getGridItems()
    {
        // Read from the grid, not from pages.
        return  grid.getItems();
    }

}
