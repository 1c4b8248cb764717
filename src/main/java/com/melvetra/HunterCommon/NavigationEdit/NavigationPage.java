/*
 * Holds one page's ordered category items and edits that list in place for the adapter's swap,
 * move and remove calls.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import th.ellazo.service2.dto.CategoryDto;

public class NavigationPage {

    /**
     * 每页的信息内容
     */
    private List<CategoryDto.PlayerCategoryDto> items = new ArrayList<CategoryDto.PlayerCategoryDto>();

    public List<CategoryDto.PlayerCategoryDto> getItems() {
        return items;
    }

    /**
     * Keeps the given list by reference, so the caller and this page share later edits.
     */
    public void setItems(List<CategoryDto.PlayerCategoryDto> items) {
        this.items = items;
    }

    public void addItem(CategoryDto.PlayerCategoryDto item) {
        items.add(item);
    }

    public void swapItems(int position1, int position2) {
        Collections.swap(items, position1, position2);
    }

    public CategoryDto.PlayerCategoryDto takeItemAt(int position) {
        // Read before remove(int) so that the removed item can be returned; remove takes an index
        // here.
        CategoryDto.PlayerCategoryDto item = items.get(position);
        items.remove(position);
        return item;
    }

    public void removeItemAt(int position) {
        items.remove(position);
    }

}
