/*
 * Confirmation screen shown after a question is submitted. Its two buttons get click listeners,
 * one for returning to the live video and one for adding another question. goToNextQuestion serves
 * the second by finishing this screen and starting a fresh question form.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

/**
 * 提交出题后的最终结果
 */
public class LVQuestionResultActivity extends ServerRequestActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle bundle) { 
		super.onCreate(bundle); 
		
		setContentView(R.layout.activity_live_video_question_result);
		// back to live video
		findViewById(R.id.liveVideoButtonBack2LiveVideo).setOnClickListener(new ResultFinishClickListener(this));
		// click to add another question
		findViewById(R.id.liveVideoButtonBackAddNext).setOnClickListener(new ResultActionClickListener(this));
	}
	
	// go to next question
	void goToNextQuestion() {
		// finish only marks this activity to close and the method carries on, so the new form
		// takes this screen's place instead of stacking on top of it.
		finish();
		Intent intent = new Intent(LVQuestionResultActivity.this, LVQuestionActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		return false;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1, boolean arg2) {
		
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void requestRefreshData() {
		
	}
	@Override
	public void requestRefreshUI() {
		
	}
}
