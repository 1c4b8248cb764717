/*
 * Extends XListView so that item click and selection callbacks receive data positions instead of
 * list rows. It registers itself as the real listener and keeps the caller's listeners aside. On
 * each event it subtracts the header rows and drops footer rows before forwarding. It also
 * remembers the adapter when that adapter is an AnimatedListAdapter.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;

public class TopImageListView extends XListView implements OnItemClickListener, OnItemSelectedListener{
	AnimatedListAdapter<?> adapter = null;
	Handler handler = null;
	private boolean skipHeaderOffset = false;
	private boolean skipFooterOffset = false;
	
	OnItemClickListener userItemClickListener = null;
	OnItemSelectedListener userItemSelectedListener = null;
	
	public TopImageListView(Context context) {
		super(context);
		notifyAttachListener();
	}
	
	public TopImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		notifyAttachListener();
	}

	public TopImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		notifyAttachListener();
	}
	
	/**
	 * Must run after the superclass constructor, and goes through super because the overrides
	 * below only store the caller's listener.
	 */
	private void notifyAttachListener(){
		super.setOnItemClickListener(this);
		super.setOnItemSelectedListener(this);
		handler = new Handler();
	}

	@Override
	public final void setOnItemClickListener(OnItemClickListener listener) {
		userItemClickListener = listener;
	}

	@Override
	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		userItemSelectedListener = listener;
	}

	/**
	 * 是否不忽略footer 默认忽略
	 * @param ignoreFooter
	 */
	public void setIgnoreFooter(boolean ignoreFooter) {
		skipFooterOffset = ignoreFooter;
	}
	
	/**
	 * 是否不忽略header 默认忽略
	 * @param ignoreHeader
	 */
	public void setIgnoreHeader(boolean ignoreHeader) {
		skipHeaderOffset = ignoreHeader;
	}
	
	@Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter field holds only an AnimatedListAdapter and is cleared for any other type;
        // the adapter itself is always handed on to XListView.setAdapter.
        if (adapter instanceof AnimatedListAdapter<?>) {
        	if(this.adapter!=adapter){
	        	this.adapter = null;
	        	this.adapter = (AnimatedListAdapter<?>) adapter;
        	}
        }else{
        	this.adapter = null;
        }
        
        super.setAdapter(adapter);
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (userItemClickListener!=null) 
		{
			int tpos = translatePosition(position);
			// A translated position below zero means a header or footer row, so the caller is not
			// notified.
			if(tpos>=0){
				userItemClickListener.onItemClick(parent, view, tpos, id);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (userItemSelectedListener!=null) 
		{
			int tpos = translatePosition(position);
			if(tpos>=0){
				userItemSelectedListener.onItemSelected(parent, view, tpos, id);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * 将列表中的position转换为数据源中的真实position
	 * @param position
	 * @return
	 */
	private int translatePosition(int position){
		// Take one header, ten items and one footer, so the wrapped adapter counts 12: row 1
		// becomes 0, and row 11 becomes 10, which exceeds bottom 9 and turns into -1. Each skip
		// flag, when set, skips its own adjustment.
		if (getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) getAdapter();
			
			if (!skipHeaderOffset) {
				position -= adapter.getHeadersCount();
			}
    		
    		if(!skipFooterOffset){
	    		int bottom = adapter.getCount() - adapter.getHeadersCount() - adapter.getFootersCount() -1;
	    		
	    		if(position > bottom){
	    			position = -1;
	    		}
    		}
		}
		return position;
	}
}
