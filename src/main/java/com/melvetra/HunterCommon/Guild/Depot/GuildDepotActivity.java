/*
 * Hosts the guild depot screen: a tab host under a title bar, a radio group that picks the visible
 * tab, and left and right buttons. onCreate reads the guild id from the "_id" extra and adds a tab
 * embedding GuildExchangeItemActivity with that id. It then wires the radio group and checks the
 * exchange button, so onCheckedChanged selects that tab and sets the title. The checked radio id
 * decides the tab tag, the title text and whether the right refresh button shows. Calls to show,
 * hide or query the waiting dial are forwarded to the current embedded activity.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

public class GuildDepotActivity extends CommonTabActivity implements
        RadioGroup.OnCheckedChangeListener, DialWaitingView {

    /**
     * onCheckedChanged passes these tags to setCurrentTabByTag, so each must equal the tag given
     * to newTabSpec for its tab.
     */
    private static final String GUILD_COUPONS_TAG = "guild_coupons";
    private static final String GUILD_TREASURES_TAG = "guild_treasures";
    private static final String GUILD_EXCHAGE_ITEMS_TAG = "guild_exchage_items";

    private TabHost tabHost;
    TextView title;
    private RadioGroup mainRadio;
    RadioButton couponsTab;
    RadioButton treasuresTab;
    RadioButton exchangeItemsTab;
    ImageView flashlight;

    /**
     * Null if the launching intent has no "_id" extra; it is forwarded unchanged to the embedded
     * activity.
     */
    String guildId = null;

    Button rightButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id comes from sendUserLog(), so an override can supply another layout as long
        // as it has every id looked up below.
        setContentView(sendUserLog());

        tabHost = getTabHost();

        getApplicationContext();
        guildId = getIntent().getStringExtra("_id");

        // The guild id is forwarded under the same "_id" key that GuildExchangeItemActivity reads
        // in its onCreate.
        Intent exchangeItemsIntent = new Intent().setClass(this, GuildExchangeItemActivity.class);
        exchangeItemsIntent.putExtra("_id", guildId);
        TabHost.TabSpec exchangeItemsTabSpec = tabHost.newTabSpec(GUILD_EXCHAGE_ITEMS_TAG)
                .setIndicator("")
                .setContent(exchangeItemsIntent);
        tabHost.addTab(exchangeItemsTabSpec);

        mainRadio = (RadioGroup) findViewById(R.id.main_radio);
        mainRadio.setOnCheckedChangeListener(this);

        couponsTab = (RadioButton) findViewById(R.id.guild_coupons);
        treasuresTab = (RadioButton) findViewById(R.id.guild_treasures);
        exchangeItemsTab = (RadioButton) findViewById(R.id.guild_exchage_items);

        flashlight = (ImageView) findViewById( R.id.flashlight );
        title = (TextView) findViewById( R.id.title );
        rightButton = (Button) findViewById( R.id.right );
        // The right button sends the EMBED broadcast; onCheckedChanged makes it visible only while
        // the treasures button is checked.
        rightButton.setOnClickListener( new GuildDepotRefreshListener( this ) );
        // Checking the button after the listener is set runs onCheckedChanged at once, so title
        // and rightButton must already be found at this point.
        mainRadio.check(R.id.guild_exchage_items );
        Button leftButton = (Button) findViewById(R.id.left);
        // Back finishes this activity's parent, not this activity.
        leftButton.setOnClickListener( new GuildDepotBackListener( this ) );
    }

    /**
     * Returns the layout id that onCreate passes to setContentView.
     */
    public int sendUserLog(){
        return  R.layout.guild_depot_with_title;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Each branch switches the tab by tag, copies the checked button's label into the title
        // and sets the right button's visibility. An unrecognised id changes none of these but
        // still reaches hideViews.
        if (checkedId == R.id.guild_coupons) {
            tabHost.setCurrentTabByTag(GUILD_COUPONS_TAG);
            title.setText( couponsTab.getText() );
            rightButton.setVisibility( View.GONE );
        } else if (checkedId == R.id.guild_treasures) {
            tabHost.setCurrentTabByTag(GUILD_TREASURES_TAG);
            title.setText( treasuresTab.getText() );
            rightButton.setVisibility( View.VISIBLE );
        } else if (checkedId == R.id.guild_exchage_items) {
            tabHost.setCurrentTabByTag(GUILD_EXCHAGE_ITEMS_TAG);
            title.setText( exchangeItemsTab.getText() );
            rightButton.setVisibility( View.GONE);
        }
        // After every check change the flashlight image and the radio group itself are hidden;
        // showViews is the reverse.
        hideViews();
    }

    private void hideViews() {
        flashlight.setVisibility( View.GONE);
        mainRadio.setVisibility(View.GONE);
    }

    private void showViews() {
        flashlight.setVisibility( View.VISIBLE );
        mainRadio.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideDialWaitingView() {
    	// Because the cast comes first, the instanceof test is false only when getCurrentActivity
    	// returns null, and then nothing is forwarded.
    	ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
    	if( activity instanceof ServerRequestActivity ) {
    		activity.hideDialWaitingView();
    	}
    }
    @Override
    public void showDialWaitingView() {
    	ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
    	if( activity instanceof ServerRequestActivity ) {
    		activity.showDialWaitingView();
    	}
    }

    @Override
    public boolean isDialWaitingViewShow() {
    	ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
    	if( activity instanceof ServerRequestActivity ) {
    		return activity.isDialWaitingViewShow();
    	}
    	// Reports false when there is no current embedded activity.
    	return false;
    }

}
