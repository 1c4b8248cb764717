/*
 * Lets the user pick TV screenshot images from a list that buildPage loads from the server's TV
 * capture API, starting from a selection passed in through the intent. The prior selection arrives
 * as parallel URL and id lists, and onCreate copies them into the static All and Copy lists in the
 * same order. Each row tap toggles the row's check box, adds or removes a URL and id pair in the
 * All lists, and updates the count on the confirm button. Tapping a new row is refused once the
 * running total reaches nine. The left, confirm and count buttons get cancel, confirm and reset
 * listeners.
 */
package com.melvetra.HunterCommon.Guild;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;

import th.ellazo.service2.dto.ImageDto;

public class TvScreenImageListActivity extends RequestListActivity<ImageDto> implements AdapterView.OnItemClickListener{
	
	Button confirmButton;
	/*新选择的图片数目*/
	int selectedCount = 0;
	/*已选图片的总数目*/
	private int selectedTotal = 0;
	/*声明一个ArrayList对象集合，用来存储已选*/
	private ArrayList<Integer> selectedIds= new ArrayList<Integer>();
	/*声明一个ArrayList对象集合，用来存储已选*/
	ArrayList<String>selectedUrls= new ArrayList<String>();
	/**
	 * These static lists are shared at class level and are re-created in every onCreate, so
	 * opening a new instance discards their earlier contents.
	 */
	public static ArrayList<String> selectedUrlsAll;
	public static ArrayList<Integer> selectedIdsAll;
	public static ArrayList<String> selectedUrlsCopy;
	public static ArrayList<Integer> selectedIdsCopy;
	public boolean found = false;
	/*储存title的图片数目按钮*/
	private Button selectNumButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadNextEnabled(false);
		setLoadPrevEnabled(false);
		selectedUrlsAll=new ArrayList<String>();
		selectedIdsAll=new ArrayList<Integer>();
		selectedUrlsCopy=new ArrayList<String>();
		selectedIdsCopy=new ArrayList<Integer>();
		// Both extras must be present, and the id list must be at least as long as the URL list,
		// because selectedIds.get(k) is read for every URL index k.
		selectedIds=this.getIntent().getIntegerArrayListExtra("SELECTED_IMAGES_ID");
		selectedUrls = this.getIntent().getStringArrayListExtra("SELECTED_IMAGES");
		
		((TextView) findViewById(R.id.title)).setText("电视截屏");
		confirmButton = (Button) findViewById(R.id.btn_right);

		confirmButton.setText("确定"+"("+selectedUrls.size()+") ");
		if(selectedUrls.size()>0)
		{
			// Each incoming pair is appended exactly once, through either the match branch or the
			// no-match branch, so the All and Copy lists keep the incoming order and stay
			// index-aligned.
			for(int k=0;k<selectedUrls.size();k++)
			{
				for(int n=0;n<getItems().size();n++)
				{
					if(selectedUrls.get(k)!=null)
					{
						if(getItems().get(n).url==selectedUrls.get(k))
						{
							selectedUrlsAll.add(selectedUrls.get(k));
							selectedUrlsCopy.add(selectedUrls.get(k));
							
							selectedIdsAll.add(selectedIds.get(k));
							selectedIdsCopy.add(selectedIds.get(k));

							found=true;
							break;
						}
						else
						{
							found=false;
						}
					}
					else
					{
						found=false;
					}
				}
				if(!found)
				{
					selectedIdsAll.add(selectedIds.get(k));
					selectedIdsCopy.add(selectedIds.get(k));

					selectedUrlsAll.add(selectedUrls.get(k));
					selectedUrlsCopy.add(selectedUrls.get(k));

					// After the append, the lists hold k + 1 entries, so set(k) overwrites the
					// entry just added with the same value. For example, at k = 0 the size becomes
					// 1 and set(0) leaves it unchanged.
					selectedIdsAll.set(k, selectedIds.get(k));
					selectedIdsCopy.set(k, selectedIds.get(k));

					selectedUrlsAll.set(k, selectedUrls.get(k));
					selectedUrlsCopy.set(k, selectedUrls.get(k));					
				}				
			}			
		}
		findViewById(R.id.btn_left).setOnClickListener(new CancelResultListener(this));
		confirmButton.setOnClickListener(new ConfirmSelectionListener(this));
		selectNumButton = (Button) findViewById(R.id.select_num);
		selectNumButton.setOnClickListener(new ResetSelectionListener(this));
	}
	
	/**
	 * A checked row is unchecked and its pair removed; an unchecked row is checked and added only
	 * while the total from the previous tap is below nine; otherwise a dialog explains the limit.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		CheckBox checkBox=(CheckBox)view.findViewById(R.id.select_check_box);
		if(checkBox.isChecked()){
		 TvScreenImageAdapter.ImageViewHolder holder=(TvScreenImageAdapter.ImageViewHolder)view.getTag();
			holder.checkBox.toggle();
			ImageDto dto=this.getItems().get(position);
			
			int index=selectedUrlsAll.indexOf(dto.url);
			// The id sits at the same index as its URL, so both are removed by that index.
			if(index>=0){
				selectedUrlsAll.remove(index);
				selectedIdsAll.remove(index);
			}
			selectedCount=selectedCount-1;			
		}else if(this.selectedTotal < 9){
			TvScreenImageAdapter.ImageViewHolder holder=(TvScreenImageAdapter.ImageViewHolder)view.getTag();
			holder.checkBox.toggle();
			ImageDto dto=this.getItems().get(position);
			selectedUrlsAll.add(dto.url);
			// The new id is the decimal text "100000" followed by the position, so position 7
			// gives 1000007 and position 12 gives 10000012.
			selectedIdsAll.add(Integer.valueOf(100000+""+position));
			selectedCount=selectedCount+1;
		}else{
			DialogHelper.showResourceConfirm(this, R.string.server_request_title, R.string.select_photos_info, new CancelDialogListener(this));
		}
		// The total is the incoming count plus net new picks: 3 passed in and 2 checked gives 5.
		// Because the cap check above reads the value from the previous tap, a total of 8 still
		// lets a ninth pick through, and the tap after that is refused.
		selectedTotal=selectedUrls.size()+selectedCount;
		
		if(this.selectedTotal==0){
			confirmButton.setText("确定"+"("+selectedUrls.size()+") ");
		}else{
			confirmButton.setText("确定"+"("+selectedTotal+") ");
		}
		// When the All lists are empty, the label is forced to zero whatever the computed total;
		// the button is made visible only in the non-empty branch.
		if(selectedUrlsAll.size()!=0)
		{
			confirmButton.setPadding(15,7,15,7);
			confirmButton.setVisibility(View.VISIBLE);
		}
		else
		{
			confirmButton.setPadding(15,7,15,7);
			confirmButton.setText("确定"+"(0) ");
		}

	}
	
	@Override
	protected String getListKey() {
		return "name";
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// On resume the label shows only the incoming count, not selectedTotal.
		confirmButton.setText("确定"+"("+selectedUrls.size()+")");
	}
	@Override
	protected int getLayoutId() {
		return R.layout.tv_screen_images_list_layout;
	}
	
	@Override
	protected int getListViewId() {
		return R.id.list;
	}
	
	@Override
	protected BaseAdapter createAdapter() {
		return new TvScreenImageAdapter(this, getItems());
	}
	@Override
	public int getEmptyTextResId() {
		return 0;
	}
	
	/**
	 * Items come from the server's list of TV captures, not from the request argument.
	 */
	@Override
	protected PageResult buildPage(ServerRequest request) {
		return new PageResult(ServerErrorHandler.getTvCaptureApi().getTvCaptures().images);
	}
	
	/**
	 * Refresh and first-page loads return null, so list items come only from buildPage.
	 */
	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}
	
	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		return null;
	} 
}
