/*
 * Message list screen that gives the base class a layout with a title bar. After the base onCreate
 * runs, it sets the title text and makes the back button finish the screen. It also shows the
 * dig_treasure button and relabels it so a click starts a chat.
 */
package cn.talvevia.talvevia.Profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Profile.Message.MessageListActivity;

public class MessageListWithTitle extends MessageListActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.message_list_main_with_title;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(R.string.personal_my_message_title);
		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new FinishClickListener(this));
		Button curTreasure = (Button)findViewById(R.id.dig_treasure);
		curTreasure.setVisibility(View.VISIBLE);
		curTreasure.setText(R.string.initiate_chat);
		curTreasure.setOnClickListener(new ChatClickListener(this));
	}
}
