/*
 * Recharge screen where the user picks one of six preset amounts or types a custom one. initViews
 * binds the six amount views and the edit box to one shared amount listener and preselects index
 * 0. selectAmount records the choice in selectedIndex and highlights only the matching view.
 * getSelectedAmount turns selectedIndex into a number, which showAmountError checks against a
 * minimum of 10. The confirm button gets a separate submit listener built with this activity.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

public class LiveVideoChargeActivity extends ServerRequestActivity implements View.OnClickListener
{
    /**
     * One instance is shared by all seven amount views, and the edit box's touch listener also
     * calls it directly.
     */
    View.OnClickListener moneyClickListener = new LiveVideoChargeAmountClickListener(this);
    /**
     * 0-5 pick a preset and 6 the custom edit box; getSelectedAmount and selectAmount both read
     * it.
     */
    int selectedIndex = 0;

    TextView moneyView0;
    TextView moneyView1;
    TextView moneyView2;
    TextView moneyView3;
    TextView moneyView4;
    TextView moneyView5;
    EditText customMoneyEdit;
    Button payConfirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_charge);

        initViews();

        payConfirmButton = (Button)findViewById(R.id.livevideo_btn_pay_confirm);
        payConfirmButton.setOnClickListener(new LiveVideoChargeSubmitClickListener(this));
    }

    void showAmountError()
    {
        // Only amounts under 10 get the toast, for example an empty custom box, which yields 0; 10
        // or more shows nothing.
        if(getSelectedAmount() < 10)
        {
            ToastHelper.showToast(this, R.drawable.livevideo_face_err, "请输入正确数量的呼啦元！");
        }
    }

    // Index 6 is the custom amount typed into the edit box; 0-5 are the preset amounts.
    int getSelectedAmount()
    {
        int amount = 0;
        // Preset values by index, for example selectedIndex 4 gives 5000 and selectedIndex 2 gives
        // 10000.
        int moneyAmount[] = { 100, 1000, 10000, 500, 5000, 50000 };

        // Any index above 6 leaves the amount at 0, which then fails the minimum check.
        if(selectedIndex <= 6)
        {
            if(selectedIndex == 6)
            {
                String amountString = customMoneyEdit.getText().toString();
                // An empty box leaves the amount at 0.
                if(amountString != null && amountString.length() != 0)
                {
                    // Text that is not a whole number within int range makes Integer.valueOf throw
                    // NumberFormatException, and this method does not catch it.
                    amount = Integer.valueOf(amountString);
                }
            }
            else
            {
                amount = moneyAmount[selectedIndex];
            }
        }

        return amount;
    }

    void initViews()
    {
        moneyView0 = (TextView)findViewById(R.id.livevideo_charge_textview_money0);
        moneyView1 = (TextView)findViewById(R.id.livevideo_charge_textview_money1);
        moneyView2 = (TextView)findViewById(R.id.livevideo_charge_textview_money2);
        moneyView3 = (TextView)findViewById(R.id.livevideo_charge_textview_money3);
        moneyView4 = (TextView)findViewById(R.id.livevideo_charge_textview_money4);
        moneyView5 = (TextView)findViewById(R.id.livevideo_charge_textview_money5);
        customMoneyEdit = (EditText)findViewById(R.id.livevideo_charge_edittext_money);

        moneyView0.setOnClickListener(moneyClickListener);
        moneyView1.setOnClickListener(moneyClickListener);
        moneyView2.setOnClickListener(moneyClickListener);
        moneyView3.setOnClickListener(moneyClickListener);
        moneyView4.setOnClickListener(moneyClickListener);
        moneyView5.setOnClickListener(moneyClickListener);
        customMoneyEdit.setOnClickListener(moneyClickListener);
        // The first tap on the edit box only gives it focus and fires no click, so a finished
        // touch is passed to the amount listener as well.
        customMoneyEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    moneyClickListener.onClick(v);
                }
                // Returning false leaves the touch unconsumed, so the edit box still takes focus
                // and shows the keyboard as usual.
                return false;
            }
        });

        // Starts with the first preset highlighted, so selectedIndex and the highlighted view
        // agree from the start.
        selectAmount(0);
    }

    void selectAmount(int index)
    {
        // Indexes above 6 are ignored and the previous selection stays.
        if(index <= 6)
        {
            selectedIndex = index;

            // Every view is first reset to the normal background, so only one is highlighted after
            // the switch below.
            moneyView0.setBackgroundResource(R.drawable.livevideo_charge_editbox_bg_normal);
            moneyView1.setBackgroundResource(R.drawable.livevideo_charge_editbox_bg_normal);
            moneyView2.setBackgroundResource(R.drawable.livevideo_charge_editbox_bg_normal);
            moneyView3.setBackgroundResource(R.drawable.livevideo_charge_editbox_bg_normal);
            moneyView4.setBackgroundResource(R.drawable.livevideo_charge_editbox_bg_normal);
            moneyView5.setBackgroundResource(R.drawable.livevideo_charge_editbox_bg_normal);
            customMoneyEdit.setBackgroundResource(R.drawable.livevideo_charge_editbox_bg_normal);

            switch(selectedIndex)
            {
                case 0:
                    moneyView0.setBackgroundResource(R.drawable.livevideo_charge_bg_selected);
                    break;
                case 1:
                    moneyView1.setBackgroundResource(R.drawable.livevideo_charge_bg_selected);
                    break;
                case 2:
                    moneyView2.setBackgroundResource(R.drawable.livevideo_charge_bg_selected);
                    break;
                case 3:
                    moneyView3.setBackgroundResource(R.drawable.livevideo_charge_bg_selected);
                    break;
                case 4:
                    moneyView4.setBackgroundResource(R.drawable.livevideo_charge_bg_selected);
                    break;
                case 5:
                    moneyView5.setBackgroundResource(R.drawable.livevideo_charge_bg_selected);
                    break;
                case 6:
                    customMoneyEdit.setBackgroundResource(R.drawable.livevideo_charge_bg_selected);
                    break;
            }
        }
    }

    /**
     * Returns false, so this screen handles no server request.
     */
    @Override
    protected boolean onRequest(ServerRequest request)
    {
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void requestRefreshData() {
    }

    @Override
    public void requestRefreshUI() {
    }

    @Override
    public void onClick(DialogInterface dialog, int title, boolean msg) {

    }

    @Override
    public void onClick(View view) {

    }
}
