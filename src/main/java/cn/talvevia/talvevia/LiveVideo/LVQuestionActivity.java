/*
 * Screen for composing a question, either essay (question text only) or choice (right answer plus
 * wrong answers). onCreate wires the header buttons and rules text, caches the edit fields, and
 * starts in essay mode with the answer rows hidden. The type icon gets a click listener for
 * changing modes. On submit, submitQuestion validates the inputs for the current type, builds a
 * request DTO and hands it to a background create task. goToResult opens the result screen and
 * closes this one.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.LVQuestionReqDto;

/**
 * 出题界面
 */
public class LVQuestionActivity extends ServerRequestActivity implements View.OnClickListener {

	private static final String TAG = "LVQuestionActivity";

	// question type: essay or choice
	static final int TYPE_ESSAY = 1; // 问答
	static final int TYPE_CHOICE = 2; // 选择

	ImageView questionTypeIcon;
	/** ui Views */
	RelativeLayout rightAnswerLayout;
	RelativeLayout wrongAnswer0Layout;
	RelativeLayout wrongAnswer1Layout;
	RelativeLayout wrongAnswer2Layout;

	EditText questionEdit;
	EditText rightAnswerEdit;
	EditText wrongAnswer0Edit;
	EditText wrongAnswer1Edit;
	EditText wrongAnswer2Edit;

	// current question type
	int questionType = TYPE_ESSAY;
	String rulesUrl = "http://static.videoapp.example/wap/girl/rule/index.html";
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_live_video_question);
		setupLeftHeaderButton();
		setupRulesText();
		// Must run before initQuestionType, which hides the answer rows through the layouts cached
		// here.
		findViews();
		initQuestionType();
		// Runs after setupRulesText on the same view, so this listener replaces the one set there;
		// a view keeps only its last click listener.
		setupRulesLink();
		setupHeaderRightButton();
	}
	
	void setupRulesLink() {
		findViewById(R.id.textViewQuestionRules).setOnClickListener(new LVQuestionWebClickListener(this));
	}
	
	void setupHeaderRightButton() {
		findViewById(R.id.head_layout_showRight).setOnClickListener(new LVQuestionSubmitClickListener(this));
	}
	
	void submitQuestion() {
		// Raw field text; an entry of only spaces still counts as filled, since isNotEmpty checks
		// length only.
		String issue = questionEdit.getText().toString();
		String correctOption = rightAnswerEdit.getText().toString();
		String wrongOption0 = wrongAnswer0Edit.getText().toString();
		String wrongOption1 = wrongAnswer1Edit.getText().toString();
		String wrongOption2 = wrongAnswer2Edit.getText().toString();

		
		// The question text is required for both types; on failure a toast explains why and
		// nothing is sent.
		if (isNotEmpty(issue) == false) {
			ToastHelper.showToast(LVQuestionActivity.this, R.drawable.livevideo_face_err, "出题内容不能为空！");
			return;
		}

		// A questionType matching neither constant falls through both branches and sends nothing.
		if (questionType == TYPE_ESSAY) {
			// 问答
			submitEssay(issue);
		} else if (questionType == TYPE_CHOICE) {
			// 选择
			
			if (isNotEmpty(correctOption) == false) {
				ToastHelper.showToast(LVQuestionActivity.this, R.drawable.livevideo_face_err, "正确答案不能为空！");
				return;
			}
			
			// Choice needs the right answer plus at least one wrong answer; e.g. only wrongOption1
			// filled passes, while all three empty is rejected.
			if ( (isNotEmpty(wrongOption0) == false) && (isNotEmpty(wrongOption1) == false) && (isNotEmpty(wrongOption2) == false) ) {
				// at least one wrong option is required
				ToastHelper.showToast(LVQuestionActivity.this, R.drawable.livevideo_face_err, "请至少输入一个干扰答案！");
				return;
			}
			
			submitChoice(issue, correctOption, wrongOption0, wrongOption1, wrongOption2);
		}
	}
	
	// send Essay question to server
	void submitEssay(String issue) {
		LVQuestionReqDto question = new LVQuestionReqDto();
		question.type = "Essay";
		question.issue = issue;
		postQuestion(question);
	}
	
	// send Choice question to server
	void submitChoice(String issue, String correctOption, String wrongOption0, String wrongOption1, String wrongOption2) {
		LVQuestionReqDto question = new LVQuestionReqDto();
		question.type = "Choice";
		question.issue = issue;
		question.correctOption = correctOption;
		// Empty wrong options are not assigned on the DTO, so a sent choice question carries one
		// to three wrong options.
		if (isNotEmpty(wrongOption0)) {
			question.wrongOption0 = wrongOption0;
		}
		if (isNotEmpty(wrongOption1)) {
			question.wrongOption1  = wrongOption1;
		}
		if (isNotEmpty(wrongOption2)) {
			question.wrongOption2 = wrongOption2;
		}
		postQuestion(question);
	}

	// send request to server
	void postQuestion(LVQuestionReqDto question) {
		// Returns at once; the server reply is not awaited here.
		new CreateQuestionTask(this, question).execute(new String[]{""});
	}
	
	// go to question sent result page
	void goToResult() {
		// finish after startActivity so that going back from the result screen does not return to
		// this filled-in form.
		Intent intent = new Intent(LVQuestionActivity.this, LVQuestionResultActivity.class);
		startActivity(intent);
		finish();
	}
	
	// true if not null and not empty. 
	boolean isNotEmpty(String str) {
		// Null and zero-length both count as empty; whitespace is not trimmed.
		if (str!=null && str.length()!=0) {
			return true;
		} else {
			return false;
		}
	}
	
	// handle click-event on links
	void setupRulesText() {
		TextView text = (TextView)findViewById(R.id.textViewQuestionRules);
		// Replaces the paint's flags with the underline flag alone, so the rules text appears as a
		// link.
		text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		text.setOnClickListener(new NoOpClickListener(this));
	}
	
	// find views' links
	void findViews() {
		rightAnswerLayout = (RelativeLayout) findViewById(R.id.livevideo_right_answer);
		wrongAnswer0Layout = (RelativeLayout) findViewById(R.id.livevideo_wrong_answer0);
		wrongAnswer1Layout = (RelativeLayout) findViewById(R.id.livevideo_wrong_answer1);
		wrongAnswer2Layout = (RelativeLayout) findViewById(R.id.livevideo_wrong_answer2);
		
		questionEdit = (EditText) findViewById(R.id.livevideo_edit_question);
		rightAnswerEdit = (EditText) findViewById(R.id.livevideo_edit_right_answer);
		wrongAnswer0Edit = (EditText) findViewById(R.id.livevideo_edit_wrong_answer0);
		wrongAnswer1Edit = (EditText) findViewById(R.id.livevideo_edit_wrong_answer1);
		wrongAnswer2Edit = (EditText) findViewById(R.id.livevideo_edit_wrong_answer2);
	}
	
	// set image in question-type, and handle click event
	void initQuestionType() {
		questionTypeIcon = (ImageView)findViewById(R.id.imageViewQuestionType);
		
		questionType = TYPE_ESSAY;
		// Essay is the starting mode: left icon shown and all four answer rows hidden, since an
		// essay question needs only its text.
		questionTypeIcon.setBackgroundResource(R.drawable.livevideo_question_type_left);
		
		rightAnswerLayout.setVisibility(View.GONE);
		wrongAnswer0Layout.setVisibility(View.GONE);
		wrongAnswer1Layout.setVisibility(View.GONE);
		wrongAnswer2Layout.setVisibility(View.GONE);
		
		questionTypeIcon.setOnClickListener(new QuestionTypeToggleListener(this));
	}
	
	void setupLeftHeaderButton() {
		findViewById(R.id.head_layout_showLeft).setOnClickListener(new FinishClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** server requests handlers */
	@Override
	protected boolean onRequest(ServerRequest request) {
		return false;
	}
	
	/** events handlers */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		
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
