/*
 * Screen for choosing which subcategories appear in the navigation grid, limited to maxNavItem
 * entries. The grid shows newCategory through NavigationGridAdapter, and the list below shows
 * availableCategory through NavigationAvailableAdapter. Both lists are edited in onRequest
 * according to the request id, and onRequestEnd then redraws the matching views. A refresh loads
 * both lists from CityConfig, a chip tap arrives as ACTION_ADD, ACTION_RESET returns unselected
 * subcategories to the available groups, and back saves the grid as JSON before leaving.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import General.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.CategoryDto;
import th.ellazo.service2.dto.enums.DtoCategoryType;
import th.ellazo.service2.CityConfig;

/**
 * 栏目编辑
 * 
 * @Description: 栏目编辑
 */

public class NavigationEditActivity extends ServerRequestActivity implements
		View.OnClickListener {
	private PagedDragDropGrid gridView;
	NavigationGridAdapter gridAdapter;
	NavigationAvailableAdapter availableAdapter;
	private ListView availableView;
	private TextView prompt;
	private String currentPageKey = "CURRENT_PAGE_KEY";
	private static final int ACTION_REFRESH = 0;
	public static final int ACTION_ADD = 1;
	public static final int ACTION_RESET = 2;
	private static final int ACTION_SAVE = 3;
	/**
	 * Grid contents; the grid adapter is built on this list, so onRequestEnd builds a new adapter
	 * after REFRESH, which may have replaced the list.
	 */
	private List<CategoryDto.PlayerCategoryDto> newCategory;
	/**
	 * Held by availableAdapter by reference, which is why it is cleared and refilled; reassigning
	 * it would leave the adapter showing the old list.
	 */
	private List<CategoryDto> availableCategory;
	/**
	 * Full category tree minus subcategories whose titles are forbidden; ACTION_RESET refills the
	 * available groups from it.
	 */
	private List<CategoryDto> nav;
	private int maxNavItem;
	/**
	 * True from the start of a save until its end handler runs; a back press in that window leaves
	 * without saving again.
	 */
	private boolean isSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.navigation_edit);

		newCategory = new ArrayList<CategoryDto.PlayerCategoryDto>();
		availableCategory = new ArrayList<CategoryDto>();
		nav = new ArrayList<CategoryDto>();
		// Bounds ACTION_ADD and appears in the prompt, for example "栏目编辑(5/20)".
		maxNavItem = 20;
		gridView = (PagedDragDropGrid) findViewById(R.id.gridview);
		gridView.setClickListener(this);
		gridAdapter = new NavigationGridAdapter(this, gridView, newCategory);
		gridView.setAdapter(gridAdapter);

		availableAdapter = new NavigationAvailableAdapter(this,
				availableCategory);
		availableView = (ListView) findViewById(R.id.lv_column_list);
		availableView.setAdapter(availableAdapter);
		prompt = (TextView) findViewById(R.id.tv_bottom);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		// save the grid first, leave once the save request has finished
		if (!isSave) {
			putNewRequest(0, ACTION_SAVE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isCheck) {

	}

	@Override
	public void requestRefreshData() {
		this.putNewRequest(0, ACTION_REFRESH);
	}

	@Override
	public void requestRefreshUI() {

	}

	@Override
	protected boolean onRequest(ServerRequest item) {
		// Any title found as a substring of this string counts as forbidden and is removed from
		// the lists below.
		String keyword = this.getString(R.string.forbit_app_name);
		LogUtils.debugLog(NavigationEditActivity.class, "item.type:" + item.type);
		switch (item.requestId) {
		case ACTION_REFRESH: {
			// get all category;
			newCategory.clear();
			newCategory.addAll(CityConfig.getCategory().getMyCategories());
			// Parses as null || (size > 0 && (first entry or its title is null)), so a list whose
			// first entry has no title is replaced by an empty one.
			if (newCategory == null || newCategory.size() > 0
					&& (newCategory.get(0) == null || newCategory.get(0).title == null)) {
				newCategory = new ArrayList<CategoryDto.PlayerCategoryDto>();
			}

			availableCategory.clear();
			availableCategory.addAll(CityConfig.getCategory().getCategories());
			// Walks the selected items backwards so that removing entry k does not shift entries
			// still to be visited. For each selected item, it drops available subcategories with
			// the same sourceId or a forbidden title, again walking backwards. With an empty grid
			// list the body never runs, so nothing is filtered here.
			for (int k = newCategory.size() - 1; k >= 0; k--) {
				CategoryDto.PlayerCategoryDto selected = newCategory.get(k);
				for (int i = 0; i < availableCategory.size(); i++) {
					for (int j = availableCategory.get(i).subCategorys.size() - 1; j >= 0; j--) {
						String catName = availableCategory.get(i).subCategorys
								.get(j).title;
						if ((availableCategory.get(i).subCategorys.get(j)).sourceId
								.equals(selected.sourceId)) {
							availableCategory.get(i).subCategorys.remove(j);
						} else if (keyword.indexOf(catName) != -1) {
							availableCategory.get(i).subCategorys.remove(j);
						}
					}
				}
				// The selected item itself leaves the grid when its title is forbidden.
				if (keyword.indexOf(newCategory.get(k).title) != -1) {
					newCategory.remove(k);
				}
			}

			// remove app forbits category
			nav.clear();
			nav.addAll(CityConfig.getCategory().getCategories());
			for (int n = 0; n < nav.size(); n++) {
				for (int i = 0; i < nav.size(); i++) {
					for (int j = nav.get(i).subCategorys.size() - 1; j >= 0; j--) {
						if (keyword.indexOf(nav.get(i).subCategorys.get(j).title) != -1) {
							nav.get(i).subCategorys.remove(j);
						}
					}
				}
			}

		}
			break;

		case ACTION_ADD: {
			// A full grid ignores the add, but onRequestEnd still rebuilds the grid and updates
			// the prompt.
			if (gridAdapter.getGridItems().size() < maxNavItem) {
				if (item.result != null) {
					CategoryDto.PlayerCategoryDto newItem = (CategoryDto.PlayerCategoryDto) item.result;
					if (keyword.indexOf(newItem.title) == -1) {
						newCategory.add(newItem);
					}
					// The tapped subcategory leaves the available list even when its forbidden
					// title kept it out of the grid.
					for (int i = 0; i < availableCategory.size(); i++) {
						for (int j = availableCategory.get(i).subCategorys
								.size() - 1; j >= 0; j--) {
							String catName = availableCategory.get(i).subCategorys
									.get(j).title;
							if ((availableCategory.get(i).subCategorys.get(j)).sourceId
									.equals(((CategoryDto.PlayerCategoryDto) item.result).sourceId)) {
								availableCategory.get(i).subCategorys.remove(j);
							} else if (keyword.indexOf(catName) != -1) {
								availableCategory.get(i).subCategorys.remove(j);
							}
						}
					}
				}
			}

		}
			break;

		case ACTION_RESET: {
			if (item.result != null) {
				// item.result lists the entries that stay selected; every available group is
				// emptied, then refilled from nav with everything else.
				List<CategoryDto.PlayerCategoryDto> reset = (List<CategoryDto.PlayerCategoryDto>) item.result;
				for (int j = 0; j < availableCategory.size(); j++) {
					availableCategory.get(j).subCategorys.clear();
				}
				for (int k = 0; k < nav.size(); k++) {
					for (int i = 0; i < nav.get(k).subCategorys.size(); i++) {
						String value = (nav.get(k).subCategorys
								.get(i)).sourceId;
						for (int j = 0; j < reset.size(); j++) {
							if (value
									.equals(reset.get(j).sourceId)) {
								// Nulling value marks it as still selected, so the code below
								// skips it.
								value = null;
								break;
							}
						}
						if (value != null) {
							for (int m = 0; m < availableCategory.size(); m++) {
								// Each leftover subcategory goes to the first available group that
								// matches its nav group. Two groups without a sourceId match when
								// both have the SPECIFICCATEGORY type; otherwise their sourceIds
								// must be equal. For example, if reset holds only a and nav group
								// X has subcategories a and b, then b goes to the available group
								// whose sourceId equals X's.
								if (nav.get(k).sourceId == null
										&& availableCategory.get(m).sourceId == null
										&& nav.get(k).sourceType
												.equals(DtoCategoryType.SPECIFICCATEGORY.name())
										&& availableCategory.get(m).sourceType
												.equals(DtoCategoryType.SPECIFICCATEGORY.name())) {
									availableCategory.get(m).subCategorys
											.add(nav.get(k).subCategorys.get(i));

									break;
								} else {
									if (nav.get(k).sourceId != null
											&& nav.get(k).sourceId
											.equals(availableCategory.get(m).sourceId)) {
										availableCategory.get(m).subCategorys
												.add(nav.get(k).subCategorys
														.get(i));
										break;
									}
								}
							}
						}
					}
				}
			}
		}
			break;

		case ACTION_SAVE: {
			isSave = true;
			List<CategoryDto.PlayerCategoryDto> saveCategory = gridAdapter.getGridItems();
			List<com.melvetra.HunterCommon.Json.CategoryDto> list = new ArrayList<com.melvetra.HunterCommon.Json.CategoryDto>();
			if (saveCategory != null && saveCategory.size() > 0) {
				for (int i = 0; i < saveCategory.size(); i++) {
					CategoryDto.PlayerCategoryDto item1 = saveCategory.get(i);
					// Null entries and entries with sourceId "0" are left out; an empty grid saves
					// the JSON text [].
					if (item1 != null && !item1.sourceId.equals("0")) {
						com.melvetra.HunterCommon.Json.CategoryDto itemData = new com.melvetra.HunterCommon.Json.CategoryDto();
						itemData.setSourceId(item1.sourceId);
						itemData.setSourceType(item1.sourceType);
						itemData.setTitle(item1.title);
						itemData.setPageTag(item1.pageTag);
						itemData.setParentPageTag(item1.parentPageTag);
						list.add(itemData);
					}
				}
			}
			String json = new com.google.gson.Gson().toJson(list);
			// Gson writes the five copied fields of each entry as one JSON array, and CityConfig
			// stores it.
			CityConfig.getCategory().updateCategories(json);
		}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest item, Exception ex) {
		super.onRequestEnd(item, ex);
		switch (item.requestId) {
		case ACTION_REFRESH:
			// A new adapter is built because REFRESH may have pointed newCategory at a fresh list
			// that the old adapter does not hold.
			gridAdapter = new NavigationGridAdapter(this, gridView, newCategory);
			gridView.setAdapter(gridAdapter);
			gridView.rebuildGrid();
			availableAdapter.notifyDataSetChanged();
			prompt.setText("栏目编辑(" + gridAdapter.getGridItems().size() + "/"
					+ maxNavItem + ")");
			break;
		case ACTION_ADD:
			// rebuildGrid replaces the DragDropGrid child and gives it the same adapter, so the
			// added tile appears.
			gridView.rebuildGrid();
			availableAdapter.notifyDataSetChanged();
			prompt.setText("栏目编辑(" + gridAdapter.getGridItems().size() + "/"
					+ maxNavItem + ")");
			break;
		case ACTION_RESET:
			availableAdapter.notifyDataSetChanged();
			prompt.setText("栏目编辑(" + gridAdapter.getGridItems().size() + "/"
					+ maxNavItem + ")");
			break;
		case ACTION_SAVE:
			// Clears the flag and performs the back navigation that onBackPressed postponed.
			isSave = false;
			super.onBackPressed();
			break;
		default:
			break;
		}

		return true;
	}
}
