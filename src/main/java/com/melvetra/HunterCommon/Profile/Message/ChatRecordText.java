/*
 * Text view for a chat record that opens a small copy popup on long press. Every touch goes to a
 * GestureDetector built in the constructor with this view as listener, and of its callbacks only
 * onLongPress acts. That callback creates the popup on first use, keeps it in pw and places it
 * just above the view's screen position. The popup's copy button gets a CopyTextClickListener
 * bound to this view, and dismissPopup lets other code close the window.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

public class ChatRecordText extends TextView implements GestureDetector.OnGestureListener  {
	boolean isPopupShown = false;
	private PopupWindow pw;
    Context context;
    GestureDetector gd;

    public ChatRecordText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gd = new GestureDetector(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passing every event to the detector and returning true claims the whole gesture, so the
        // detector sees the down event and can time a long press; TextView's own touch handling is
        // not run.
        gd.onTouchEvent(event);
        return true;
    }

    private void togglePopup() {
        // pw is only ever assigned, never reset to null, so after the first long press this branch
        // just dismisses, and onLongPress then shows the same window again.
        if(pw != null){
        	pw.dismiss();
        }
		else
			showPopup();
    }
    
	private void showPopup(){
			    LayoutInflater inflater = LayoutInflater.from(context);
		        View popupView = inflater.inflate(R.layout.chat_record_copy, null);
		        
		        Button btnCopy = (Button)popupView.findViewById(R.id.btnCopy);
		        btnCopy.setOnClickListener(new CopyTextClickListener(this));
		    
				// Width is 50dp converted to pixels; height wraps the inflated layout.
				pw = new PopupWindow(popupView,dpToPx(context,50), ViewGroup.LayoutParams.WRAP_CONTENT);
				pw.setBackgroundDrawable(createBackgroundDrawable());  
				pw.setOutsideTouchable(true);  				
	}
	
	final void dismissPopup(){
		if(pw != null)
			pw.dismiss();
	}

	public  static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 50dp at density 2.75 is
        // 137.5, plus 0.5 gives 138.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    private Drawable createBackgroundDrawable() {  
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());  
        bgdrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return bgdrawable;  
    }  

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		togglePopup();
		
		int location[] = new int[2];
		this.getLocationOnScreen(location);
		Log.d("ChatRecordText", "location[0]=" + location[0]);
		Log.d("ChatRecordText", "location[1]=" + location[1]);
		Log.d("", "this.getHeight()"+this.getHeight());
		// The upward offset of 60 is in raw pixels, not dp, so the gap above the text changes with
		// screen density.
		pw.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1] - 60);
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
