/*
 * One page of target details. setInfo copies in the title, content and image URL, and onCreateView
 * builds a view that loads the image through Universal Image Loader and shows the texts. The close
 * button forwards clicks to the listener the owner set, and the owner can hide or show that
 * button.
 */
package cn.talvevia.talvevia.Scanner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

public class TargetInfoFragment extends Fragment implements View.OnClickListener{
	
	String imageUrl;
	String title;
	String content;
	
	View rootView;
	View closeView;
	
	View.OnClickListener closeListener;
	
	static TargetInfoFragment newInstance() {
		return new TargetInfoFragment();
	}
	
	void setInfo(TargetInfo info) {
		this.imageUrl = info.imageUrl;
		this.title = info.title;
		this.content = info.content;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused, so later setInfo calls do not change what it shows.
		// When it is reused, it is first detached from its old parent, because a view can have
		// only one parent and the pager adds it again.
		if(rootView == null) {
			rootView =  inflater.inflate(R.layout.target_info, container, false);
			ImageView image = (ImageView)rootView.findViewById(R.id.image_target);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.imageUrl, image);
			
			((TextView)rootView.findViewById(R.id.title)).setText(title);
			((TextView)rootView.findViewById(R.id.content)).setText(content);
			closeView = rootView.findViewById(R.id.close);
			closeView.setOnClickListener(this);
		}else if(rootView.getParent() != null){
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		
		return rootView;
	}
	
	/**
	 * The null check covers calls made before the view exists, such as from the pager listener.
	 */
	public void hideCloseButton() {
		if(closeView != null)
			closeView.setVisibility(View.GONE);
	}
	
	public void setOnCloseListener(View.OnClickListener listener) {
		closeListener = listener;
	}
	
	public void showCloseButton() {
		if(closeView != null)
			closeView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks before setOnCloseListener is called are ignored.
		if (closeListener != null)
			closeListener.onClick(v);
	}
}
