/*
 * A chooser dialog built in code: three stacked buttons share the dialog as their click listener,
 * and onClick tells them apart by identity. Getting and cropping the picture is left to the
 * PicCropper made in the constructor, which starts activities on the host activity. The host must
 * therefore pass its activity results to handleResult, or the crop flow never reaches the
 * listener.
 */
package General.CropPic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvetra.HunterCommon.R;

/**
 * Asks whether the picture comes from the camera or the album, then lets a PicCropper get and
 * crop it. styleResId is the photograph style handed to the crop screen.
 */
public class CropPicDialog extends Dialog implements View.OnClickListener {

	private final PicCropper cropper;
	private final Activity activity;
	private Button cameraButton;
	private Button albumButton;
	private Button cancelButton;

	public CropPicDialog(Activity activity, int styleResId, PicCropper.CropPicListener listener) {
		super(activity);
		this.activity = activity;
		// takePhoto stores the photo file on this cropper, so results must go to the same dialog
		// that started the request, even after it was dismissed.
		this.cropper = new PicCropper(activity, styleResId, listener);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		cameraButton = addButton(layout, activity.getString(R.string.take_photo));
		albumButton = addButton(layout, activity.getString(R.string.select_photo));
		cancelButton = addButton(layout, activity.getString(android.R.string.cancel));
		setContentView(layout);
		setCanceledOnTouchOutside(true);
	}

	private Button addButton(LinearLayout layout, String text) {
		Button button = new Button(activity);
		button.setText(text);
		button.setOnClickListener(this);
		layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	/**
	 * Shows the choice at the bottom of the screen; anchorViewId names the view it belongs to.
	 */
	public void show(int anchorViewId) {
		// The anchor is only checked to exist. When it is missing, or the window is not available
		// yet, the dialog shows with its default gravity.
		if (activity.findViewById(anchorViewId) != null && getWindow() != null)
			getWindow().setGravity(Gravity.BOTTOM);
		show();
	}

	@Override
	public void onClick(View v) {
		// Dismissing first makes every button close the dialog; cancel has no branch below, so it
		// does nothing more.
		dismiss();
		if (v == cameraButton)
			cropper.takePhoto();
		else if (v == albumButton)
			cropper.pickPhoto();
	}

	/**
	 * The host activity's results go here; returns true when they belonged to this dialog.
	 */
	public boolean handleResult(int requestCode, int resultCode, Intent data) {
		return cropper.handleResult(requestCode, resultCode, data);
	}
}
