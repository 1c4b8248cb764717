/*
 * Input screen in one of two modes, chosen by the EXTRA_INPUT_TYPE extra. Number mode, the
 * default, reads EXTRA_MAX, EXTRA_TYPE, EXTRA_ICON and EXTRA_NAME, shows the maximum and an icon,
 * and attaches an item-count watcher and a confirm listener. Phone mode hides the icon, maximum
 * and divider, shows the name as title, switches to a phone keyboard, and attaches a length
 * watcher and a mobile confirm listener. The cancel button and info text are set up in both modes.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.melvetra.HunterCommon.R;

public class InputItemNum extends CommonActivity implements OnFocusChangeListener, OnEditorActionListener{
	/**
	 * Stays -1 in phone mode; number mode replaces it with EXTRA_MAX, or 0 when that extra is
	 * absent.
	 */
	int maxNum = -1;
	String name = null;
	ImageView iconView = null;
	EditText inputView = null;
	TextView infoView = null;
	String info;
	int inputType;
	
	public static final String EXTRA_MAX = "_max";	//传递，最大订单数
	public static final String EXTRA_ICON = "_icon";	//传递，订单所需图标
	public static final String EXTRA_NAME = "_name";  //传递，名称
	public static final String EXTRA_INFO = "_info";  //传递，输入提示语
	public static final String EXTRA_NUM = "_num";		//传递，输入的数字
	public static final String EXTRA_TYPE = "_type";		//传递，输入框的类型
	public static final String EXTRA_INPUT_TYPE = "_input_type";  //传递，输入数据的类型
	public static final String EXTRA_OK_NAME = "_ok_name";		//传递，按钮的名字
	
	public static final int TYPE_NUMBER = 0;
	public static final int TYPE_PHONE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, as requestWindowFeature requires;
        // CommonActivity's onCreate sets no content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.input_item_num);
        //设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        //获取取消按钮，并添加监听器
        Button c_btn = (Button)findViewById(R.id.cancel);
        c_btn.setOnClickListener(new InputItemCloseListener(this));
        //获取信息文本框
        infoView = (TextView)findViewById(R.id.info);
        //获取名称
        name = getIntent().getStringExtra(EXTRA_NAME);
        //获取一个大的图标文本框
        iconView = (ImageView)findViewById(R.id.icon_over);
        //获取输入框
        inputView = (EditText)findViewById(R.id.num);
        inputView.setOnFocusChangeListener(this);
        //获取提示文字
        info = getIntent().getStringExtra(EXTRA_INFO);
        //获取输入类型
        inputType = getIntent().getIntExtra(EXTRA_INPUT_TYPE, 0);
        switch(inputType) {
        case TYPE_NUMBER:
        	//对输入框添加点击事件,点击时全选,并提示键盘
            inputView.setOnClickListener(new SelectAllOnClickListener(this));
            // The click listener is attached before this selection change.
            inputView.setSelection(1);
            setupNumberInput();
            break;
        case TYPE_PHONE:
        	setupPhoneInput();
        	break;
    	default:
    		break;
        }
       
	}
	
	private void setupPhoneInput() {
		//获取OK按钮，并添加监听器
		Button ok_btn = (Button)findViewById(R.id.ok);
		ok_btn.setOnClickListener(new ConfirmMobileListener(this));
		findViewById(R.id.icon).setVisibility(View.GONE);
		findViewById(R.id.max_num).setVisibility(View.GONE);
		findViewById(R.id.divider).setVisibility(View.GONE);
		TextView tv = (TextView)findViewById(R.id.title);
		tv.setText(name);
		//关闭右侧图片
		iconView.setVisibility(View.GONE);
		// A missing EXTRA_INFO falls back to the default phone prompt string.
		if(info == null)
			info = getString(R.string.input_phone_num_info);
		infoView.setText(info);
		inputView.setInputType(InputType.TYPE_CLASS_PHONE);
		inputView.addTextChangedListener(new MobileLengthWatcher(this));
		// Runs after the watcher is attached, so MobileLengthWatcher sees the field being emptied.
		inputView.setText("");
	}
	
	//初始化输入框界面
	private void setupNumberInput() {
		//获取OK按钮，并添加监听器
        Button ok_btn = (Button)findViewById(R.id.ok);
        ok_btn.setText(R.string.send);
        ok_btn.setOnClickListener(new ConfirmItemCountListener(this));
        //获取最大值
        maxNum = getIntent().getIntExtra(EXTRA_MAX, 0);
        //获取类型
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Only the exact string "Coupon" shows the icon; INVISIBLE otherwise keeps its space in
        // the layout, unlike GONE.
        if(type != null && type.equals("Coupon")){
        	findViewById(R.id.icon).setVisibility(View.VISIBLE);
        }else {
        	findViewById(R.id.icon).setVisibility(View.INVISIBLE);
        }
        //获取右侧图标，默认为Gold,这里有文字提示
        ((TextView)findViewById(R.id.max_num)).setText(Integer.toString(maxNum));
        
        if(getIntent().getStringExtra(EXTRA_ICON) != null){
        	// bindImage records iconView, so CommonActivity redraws this icon on each resume.
        	bindImage(iconView, getIntent().getStringExtra(EXTRA_ICON));
        }else{
        	iconView.setImageResource(R.drawable.btn_money_normal);
        }
        // In this mode the name fills the info line, while phone mode puts it in the title.
        if(name != null)
        	infoView.setText(name);
        else
        	infoView.setText(R.string.gold);
        inputView.addTextChangedListener(new ItemCountWatcher(this));
	}

	private boolean canSubmit() { 

		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// Returning false leaves the editor action unhandled, so default handling still applies.
		return false;
	}

}
