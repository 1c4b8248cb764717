/*
 * Shows a CircleProgress with a status text and an optional close button. Progress either loops on
 * its own, ticking through ProgressHandler every 100 ms while active, or is set as the average
 * width of a ScanTarget list. The loop follows the lifecycle: onCreate makes the handler, onResume
 * rearms it when active, and onPause and stopProgress drop pending ticks.
 */
package cn.talvevia.talvevia.Widget.View;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.Scanner.HideCallback;
import cn.talvevia.talvevia.Scanner.ScanTarget;

import java.util.List;

public class ProgressStatusFragment extends Fragment{
	

    View rootView;
    CircleProgress progressView;
    TextView statusText;
    
    List<ScanTarget> callbacks;
	HideCallback scanType;

    
    Handler handler = null;
    boolean scheduled = false;
    int step = 1;
    boolean active = false;
    /**
     * -1 means no status text; other values are string resource ids for TextView.setText.
     */
    int statusValue = -1;
    boolean closable = true;
    
    
    public ProgressStatusFragment(){
    }
    /**
     * System re-creation uses the no-argument constructor, so these values are not kept across it.
     */
    public ProgressStatusFragment(final boolean closable, final boolean active, final int statusValue){
        this.active = active;
        this.statusValue = statusValue;
        this.closable = closable;
        
    }
    
    public void setCallbacks(final List<ScanTarget> scanTargets){
    	// Stores the caller's list itself; inflateViews later removes entries from it.
    	callbacks = scanTargets;
    }
    
	public void updateProgressFrom(final ScanTarget target){
        // Only a target in the list triggers an update; widths 100, 50 and 0 average to 50.
        if (callbacks != null && callbacks.indexOf(target) >= 0){
            int total = 0;
            for (ScanTarget subtarget : callbacks){
                total += subtarget.width;
            }
            total = total/callbacks.size();
        	this.setProgress(total);
        }
	}
	
	public void setStatusText(final int value){
        statusValue = value;
        if(statusText != null){
            statusText.setText(value);
        }
	}
    /**
     * Before onCreate the handler is null, so only active is set and onResume starts the loop.
     */
    public void startProgress(final int width){
        step = width;
        active = true;
        if (handler != null){
        	scheduleTick();
            scheduled = true;

        }
    }

    public void stopProgress(){
        active = false;
        scheduled = false;
        if (handler != null){
            handler.removeMessages(0);
        }
    }
    
    public void setProgress(final int progress){
        if(progressView != null){
        	// Exactly 100 is shown as an empty ring.
        	if (progress == 100){
				progressView.setProgress(0);
        	}
        	else{
        		progressView.setProgress(progress);
        	}

        }
    }
    
    private void inflateViews(final LayoutInflater inflater){
    	
		rootView = inflater.inflate(R.layout.progress_status, null);

		progressView = (CircleProgress) rootView.findViewById(R.id.roundBar);
		
        if (closable){
            rootView.findViewById(R.id.close).setOnClickListener(new CloseClickListener(ProgressStatusFragment.this));
        }
        else{
            rootView.findViewById(R.id.close).setVisibility(View.GONE);
        }
        statusText = (TextView) rootView.findViewById(R.id.download_status_text);
		if (statusValue != -1){
			statusText.setText(statusValue);
		}
		progressView.setProgress(0);
		
		if (callbacks != null){
			int index = 0;
			// Drops targets with width 100; index advances only when nothing was removed, so the
			// entry shifted into that slot is not skipped.
			while (index<callbacks.size()){
				if (callbacks.get(index).width == 100){
					callbacks.remove(index);
				}
				else{
					index ++;
				}
			}

        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    if (handler == null){
	    	handler = new ProgressHandler(this);
	    }
	}
	



	
    /**
     * Posts message 0 after 100 ms; handler must exist, so onCreate has to have run.
     */
    final void scheduleTick() {
        handler.sendEmptyMessageDelayed(0, 100);
    }
    

    
    @Override
    public void onResume() {
        super.onResume();
        // scheduled keeps a second loop from being armed while one is pending.
        if (active && handler != null && !scheduled){
        	scheduleTick();
            scheduled = true;
        }
    }

    
    @Override
    public void onPause() {
        super.onPause();
        if (active && scheduled){
            handler.removeMessages(0);
            scheduled = false;
        }

    }
    
	public void setScanType(HideCallback callback){
		scanType = callback;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null){
			inflateViews(inflater);
			
		}
		else{
			// The cached view is reused; detaching it first avoids the exception raised when a
			// view that has a parent is added again.
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		
		return rootView;
	}
}
