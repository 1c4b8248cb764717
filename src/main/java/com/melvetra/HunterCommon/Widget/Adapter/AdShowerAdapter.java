/*
 * Adapter that binds a list of ad records into rows inflated from the ad_shower_pic layout, each
 * row with a picture, a bold title, a count and several badge views. getView inflates a row only
 * when no recycled view is passed in and keeps its child views in an AdViewHolder stored as the
 * row's tag. On each call it loads or clears the picture and then sets the visibility of the count
 * and badge views according to the ad's type string. getItem, getAd and getItemKey all read the
 * same ads list, and getItemKey hands the ad's image URL to the parent adapter.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.AdDto;
import th.ellazo.service2.dto.enums.DtoAdType;

public class AdShowerAdapter extends  AnimatedListAdapter {

	/**
	 * Ads shown by this adapter, the same list passed to the parent constructor, so getCount,
	 * getAd and getItemKey all index into it.
	 */
	List<AdDto> ads;
	Context context;
	
	@Override
	public Object getItem(int i) {
		return getAd(i);
	}
	
	public AdShowerAdapter(Context context, List ads) {     
		super(context, ads);    
		inflater4 = LayoutInflater.from(context);
		this.ads = ads;
	    this.context = context;
	}    
	
	/**
	 * Shared image loader singleton, used here only to cancel a pending load when an ad has no
	 * image.
	 */
	protected final com.nostra13.universalimageloader.core.ImageLoader imageLoader2 = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	LayoutInflater inflater4;
	/**
	 * Builds a new row or reuses a recycled one, then rebinds every field the ad type controls,
	 * because a recycled row still shows the previous ad's state.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {    
		AdViewHolder adViewHolder = null;
		  // A new row gets a holder whose child views are looked up once. Recycled rows read the
		  // same holder back from the view tag.
		  if (convertView == null) {            
			  convertView = inflater4.inflate(R.layout.ad_shower_pic, null);      
			  
			  adViewHolder = new AdViewHolder();    
			  adViewHolder.picture = (ImageView) convertView.findViewById(R.id.ad_pic);
			  TextView introTextView = (TextView) convertView.findViewById(R.id.intro);
			  introTextView.getPaint().setFakeBoldText(true); 
			  adViewHolder.introText = introTextView;
			  convertView.setTag(adViewHolder);

			  adViewHolder.numText = (TextView) convertView.findViewById(R.id.num);
			  adViewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.state);
			  adViewHolder.acceptedView = convertView.findViewById(R.id.accepted);
			  adViewHolder.hotTopicIcon =(ImageView) convertView.findViewById(R.id.hot_task_topic);
	      }else {    
	           adViewHolder = (AdViewHolder)convertView.getTag();    
	      }   
		  // A null entry skips all binding, so a recycled row keeps whatever it showed before.
		  if(ads.get(position) != null)
		  {
			  AdDto ad = ads.get(position);
			  // An image string that is null or only whitespace counts as no image.
			  if(ad.image != null && ad.image.trim().length() > 0)
			  {
				   loadImage(adViewHolder.picture, ad.image, null);
			  }
			  else
			  {
				   // Cancelling the pending load before clearing stops an earlier request for this
				   // recycled view from filling it with another ad's picture later.
				   imageLoader2.cancelDisplayTask(adViewHolder.picture);
				   adViewHolder.picture.setImageDrawable(null);
			  }
			  
			  adViewHolder.introText.setText(ad.name);
			  adViewHolder.picture.setTag(position);

			  
			  if(ad.adType != null)
			  {
				  // adType is a plain string compared with the enum constant names, so an ad whose
				  // type is "Task" takes this branch. This branch leaves stateIcon as it was,
				  // while the Link and Topic branches hide it.
				  if (ad.adType.compareTo(DtoAdType.Task.name()) == 0)
			      {
			    	  adViewHolder.acceptedView.setVisibility(View.VISIBLE);
			    	  adViewHolder.numText.setText(String.valueOf(ad.playCount));
			    	  
			    	  // A negative play count hides the accepted view: -1 gives GONE, while 0
			    	  // stays visible and shows "0".
			    	  if (ad.playCount < 0L)
			    	  {
			    		  adViewHolder.acceptedView.setVisibility(View.GONE);
			    	  }
			    	  
			    	  adViewHolder.hotTopicIcon.setVisibility(View.GONE);
			      }
				  else if (ad.adType.compareTo(DtoAdType.Link.name()) == 0)
			      {
			    	  adViewHolder.acceptedView.setVisibility(View.VISIBLE);
			    	  adViewHolder.numText.setText(String.valueOf(ad.playCount));
			    	  adViewHolder.stateIcon.setVisibility(View.GONE);
			    	  if (ad.playCount < 0L)
			    	  {
			    		  adViewHolder.acceptedView.setVisibility(View.GONE);
			    	  }
			    	  
			    	  adViewHolder.hotTopicIcon.setVisibility(View.GONE);
			      }
				  else if(ad.adType.compareTo(DtoAdType.Topic.name()) == 0)
				  {
					  adViewHolder.acceptedView.setVisibility(View.VISIBLE);
					  adViewHolder.numText.setText(String.valueOf(ad.playCount));
					  adViewHolder.stateIcon.setVisibility(View.GONE);
					  if(ad.playCount < 0L)
					  {
						  adViewHolder.acceptedView.setVisibility(View.GONE);
					  }
					  
					  // Only Topic ads show the hot topic icon; every other branch hides it.
					  adViewHolder.hotTopicIcon.setVisibility(View.VISIBLE);
				  }
					  
			      else
			      {
			    	  // An unrecognised type hides all three badge views but leaves numText with
			    	  // its old text.
			    	  adViewHolder.acceptedView.setVisibility(View.GONE);
			    	  adViewHolder.stateIcon.setVisibility(View.GONE);
			    	  adViewHolder.hotTopicIcon.setVisibility(View.GONE);
			      }
			  }
			  else
			  {
				  adViewHolder.acceptedView.setVisibility(View.GONE);
		    	  adViewHolder.stateIcon.setVisibility(View.GONE);
		    	  adViewHolder.hotTopicIcon.setVisibility(View.GONE);
			  }
		  }
		  
		  
		  

	      return convertView;    
	}    
	
		public int getCount() {       
			return ads.size();             
		}    
		
		 public AdDto getAd(int i) {      
			 return ads.get(i);                            
		 }   
		 
		 public long getItemId(int i) {   
			 return i;    
		 }    
		 static class AdViewHolder {
			 ImageView picture;
			 ImageView stateIcon;
			 TextView introText;
			 TextView numText;
			 View acceptedView;
			 ImageView hotTopicIcon;
		 }

		@Override
		protected String getItemKey(int position) {
			// The image URL serves as the item key for the parent adapter.
			return ads.get(position).image;
		} 
}
