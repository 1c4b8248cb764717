/*
 * TV-scan hint screen. It shows the hint text with part of it coloured orange, wires the close
 * button to finish the activity, and makes the hint image fade in and out endlessly.
 */
package cn.talvevia.talvevia.Scanner;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

public class ScannerTvHintActivity extends Activity {
	
	TextView hintText;
	ImageView hintImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner_tv_hint);
		hintText = (TextView) findViewById(R.id.scanner_tv_hint_text);
		hintImage = (ImageView) findViewById(R.id.scanner_tv_hint_item);
		
		String text = getResources().getString(R.string.scanner_tv_hint);
		SpannableStringBuilder style = new SpannableStringBuilder(text);  
        // Colours characters 10 to 13, since end index 14 is exclusive. The offsets are fixed, so
        // a hint string shorter than 14 characters makes setSpan throw, and a reworded string
        // colours the wrong characters.
        style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.text_orange)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		hintText.setText(style);
		
		findViewById(R.id.close).setOnClickListener(new HintCloseListener(this));
		
		// Fades from transparent to opaque over 1000 ms, and REVERSE then runs it back, so the
		// image pulses on a two-second cycle with no end.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		hintImage.startAnimation(alphaAnimation);
	}
}
