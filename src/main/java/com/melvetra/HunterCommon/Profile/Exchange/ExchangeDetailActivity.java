/*
 * Shows the details of one item, either one the player holds in their bag (types 4, 5, 6, 23) or
 * one offered for exchange (types 12, 13, 19). Each onResume reads the _id and _type extras, binds
 * the views and queues REQUEST_DETAIL. onRequest makes the server call for each REQUEST_* id and
 * stores what it gets in item or request.result, and onRequestEnd reads that back to fill the
 * screen or react to a use, delete or exchange. The fields item, type, itemId and the two label
 * resources are shared state between these phases, and a CountDownTimer shows how long until an
 * exchange item goes on shelf.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.QR.QrCodeUtil;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.EraserLotteryActivity;
import com.melvetra.HunterCommon.Treasure.SendTreasureActivity;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.PlayerBagWs;
import th.ellazo.service2.dto.ConditionsDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.ItemLinkDto;

public class ExchangeDetailActivity extends ServerRequestActivity implements
		View.OnClickListener {

	/**
	 * Request ids passed to putNewRequest and matched by the switches in onRequest and
	 * onRequestEnd.
	 */
	private final static int REQUEST_DETAIL = 0;
	private final static int REQUEST_USE_ITEM = 2;
	private final static int REQUEST_DELETE = 3;
	private final static int REQUEST_EXCHANGE = 4;

	// view object
	TextView countdownView;
	ImageView itemIcon;
	WebView contentWebView;
	Button actionButton, deleteButton, sendButton;
	TextView itemNumView;
	ImageView bindedIcon;
	ImageView typeIcon;
	// data object
	long onShelfTime, currentTime;
	/**
	 * Sent with every server call here and passed on as _id when opening SendTreasureActivity from
	 * the action button.
	 */
	String itemId;
	private ExchangeCountdown countdownTimer;
	/**
	 * Read only on the bag-item detail path and forwarded to the scratch card screen as
	 * _showshare.
	 */
	private boolean weiboShareEnabled = false;
	/**
	 * Filled by the REQUEST_DETAIL call; onRequestEnd fills in the detail views only when it is
	 * non-null.
	 */
	ItemDto item = null;
	/**
	 * Chosen by type when the detail arrives and reused after a successful use to rebuild the
	 * count text with the lowered count.
	 */
	private int ownLabelRes = 0, unitLabelRes = 0;

	/**
	 * Set from the scratch card icons when they are non-empty, then forwarded as extras to the
	 * scratch card screen.
	 */
	public String upIconUrl = null;
	public String downIconUrl = null;
	/**
	 * From the _type extra; any value outside the two groups of cases makes onRequest load
	 * nothing, so item stays null.
	 */
	private int type = 0;
	/**
	 * Built during the detail call for Coupon items, shown once by onRequestEnd and then cleared.
	 */
	Bitmap qrBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; extras and view binding are done in onResume so they are
		// redone each time the screen comes back.
		setContentView(R.layout.exchange_detail);
		System.out.println("oncCCCCCC" + new Date());
	}

	private void loadIntentExtras() {
		itemId = getIntent().getStringExtra("_id");
		// A missing _type gives 0, which matches none of the type cases.
		type = getIntent().getIntExtra("_type", 0);
	}

	/**
	 * Looks up the views and routes clicks on the action, delete and send buttons to onClick.
	 */
	private void bindViews() {
		countdownView = (TextView) findViewById(R.id.tv_countdown_timer);
		itemIcon = (ImageView) findViewById(R.id.item_icon);
		contentWebView = (WebView) findViewById(R.id.wv_content);
		actionButton = (Button) findViewById(R.id.btn_item_action);
		actionButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_treasure_delete);
		deleteButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_treasure_send);
		sendButton.setOnClickListener(this);
		itemNumView = (TextView) findViewById(R.id.tv_item_num);
		itemNumView.setTextSize(14);
		bindedIcon = (ImageView) findViewById(R.id.iv_item_binded);
		typeIcon = (ImageView) findViewById(R.id.iv_item_type);
	}

	private void afterBindViews() {

	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("oncRRRR" + new Date());
		loadIntentExtras();
		bindViews();
		afterBindViews();
		
		// The detail is fetched again on every resume, so returning from another screen shows
		// fresh counts.
		putNewRequest(0, REQUEST_DETAIL);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("onNewIntenttttt");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPauseeeeeee");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ondestroyyyyy");
		// A CountDownTimer keeps ticking until cancelled, so it is stopped here to keep it from
		// updating views after the screen is gone.
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		switch (request.requestId) {
		case REQUEST_DETAIL:
			switch (type) {
			// items held in the player's bag
			case 4:
			case 5:
			case 6:
			case 23:
				// Settings are refreshed only when an update is due; the share flag is read each time.
				if (HunterServerSetting.requestUpdate()) {
					HunterServerSetting.updatSetting();
				}
				weiboShareEnabled = HunterServerSetting.getInstance().getSystem().getThirdApiSetting()
						.isWeiboShareEnabled();
				// Bag items are looked up by id in the player's bag.
				item = ServerErrorHandler.getPlayerBagWs().getItemDetail(itemId);
				// Only coupons get a QR image, encoded from item.code at size 300; an encoding
				// failure leaves qrBitmap as it was.
				if (item.itemType.equals("Coupon")) {
					try {
						qrBitmap = QrCodeUtil.createQrBitmap(item.code, 300);
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}else {
					// Clearing here keeps a bitmap from an earlier fetch from being shown for a
					// non-coupon item.
					qrBitmap = null;
				}
				break;

			// items offered for exchange
			case 12:
			case 13:
			case 19:
				// Exchange items are fetched together with the app's channel name.
				item = ServerErrorHandler.getExchangeApi().getExchangeItem(itemId, null, AppBasic.channelName);
				break;
			}
			break;
		case REQUEST_USE_ITEM:
			// The result is cast to PlayerBagWs.UseItemResultDto in onRequestEnd.
			request.result = ServerErrorHandler.getPlayerBagWs().useItem(itemId, null);
			break;
		case REQUEST_DELETE:
			// The delete result is not kept; onRequestEnd just closes the screen.
			ServerErrorHandler.getPlayerBagWs().deleteItems(new String[] { itemId });
			break;

		case REQUEST_EXCHANGE:
			// Exchanges always request a quantity of 1; the result is read back as an InfoDto.
			request.result = ServerErrorHandler.getExchangeApi().submitExchange(itemId, 1, null, AppBasic.channelName);
			break;
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		Intent intent = null;
		switch (request.requestId) {
		case REQUEST_EXCHANGE:
			// A successful exchange shows a dialog with an OK button and an open-my-bag button; on
			// failure nothing is shown beyond what the base class does.
			if (e == null && request.result != null) {
				InfoDto info = (InfoDto) request.result;
				DialogHelper.showCustomButtonsDialog(
						ExchangeDetailActivity.this,
						getResources().getString(R.string.exchange_succeeded),
						info.info,
						getResources().getString(android.R.string.ok),
						new CancelClickListener(this),
						getResources().getString(R.string.open_my_bag),
						new ConfirmSendListener(this), getResources()
								.getDrawable(android.R.drawable.ic_dialog_info));
			}
			break;
		case REQUEST_USE_ITEM:
			int useTitle = R.string.use_info_title_success;
			// On success super.onRequestEnd is called here and the method returns early, so the
			// call at the end is skipped; a failed use falls through to break and reaches that
			// later call.
			if (e == null && request.result != null) {
				super.onRequestEnd(request, e);
				// The count is lowered locally instead of refetched, so 3 becomes 2 and the text
				// is rebuilt with the labels chosen at detail time.
				item.count -= 1;
				itemNumView.setText(buildSumText(ownLabelRes, unitLabelRes,
						Integer.toString(item.count)));
				PlayerBagWs.UseItemResultDto resultDto = (PlayerBagWs.UseItemResultDto) request.result;

				// A use can open a link, open a scratch card, or, when neither is set, just show
				// the result message.
				if ((resultDto.clientEffect.linkUrl != null)
						|| (resultDto.clientEffect.scratchCard != null)) {
					if (resultDto.clientEffect.linkUrl != null) {
						String url = resultDto.clientEffect.linkUrl.url;
						// URLs with inner parameters are handled inside the app; any other URL
						// opens in LinkDetailActivity.
						HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(url);
						if (params != null) {
							WebViewEnhancedClient.handleInnerCall(this, params, url);
						}else {
							intent = new Intent(this, LinkDetailActivity.class);
							intent.putExtra("URL", url);
							startActivity(intent);
						}
						// Using the last one closes the detail screen, since nothing is left to
						// show.
						if(item.count == 0)
							finish();
					} else if (resultDto.clientEffect.scratchCard != null) {
						intent = new Intent(this,
								EraserLotteryActivity.class);
						List<ItemLinkDto> itemLinkDtoList = resultDto.itemEffects;
						ItemLinkDto itemDto = null;
						// Picks the first item effect with a positive count; if none has one,
						// itemDto ends as the last element, and for an empty list it stays null so
						// the icon extra is null.
						for (int i = 0; i < itemLinkDtoList.size(); i++) {
							itemDto = itemLinkDtoList.get(i);
							if (itemDto.count > 0)
								break;
						}
						String info = resultDto.info;
						String icon = null;
						if (itemDto != null)
							icon = itemDto.itemSpec.iconForList;
						String awardTitle = item.name;
						String awardIcon = item.iconForDetail;

						intent.putExtra("_award_title", awardTitle);
						intent.putExtra("_item_Icon", awardIcon);
						intent.putExtra("_info", info);
						intent.putExtra("_iconForList", icon);
						intent.putExtra("_soulbound", item.soulbound);
						intent.putExtra("_bindType", item.itemSpec.bindType);
						intent.putExtra("_showshare", weiboShareEnabled);
						intent.putExtra("_shareInfo", resultDto.clientEffect.scratchCard.shareInfo);
						intent.putExtra("_backgroupIcon", resultDto.clientEffect.scratchCard.icon);

						intent.putExtra("_upiconcache", upIconUrl);
						intent.putExtra("_downiconcache", downIconUrl);
						// The hidden upIconCache and downIconCache views were loaded during the
						// detail step, so their captured bitmaps give the scratch card screen
						// images that are already drawn.
						Bundle bundle = new Bundle();
						ImageView upIcon = (ImageView) findViewById(R.id.upIconCache);
						Bitmap bmp_upIcon = Utility.captureView(upIcon);
						ImageView downIcon = (ImageView) findViewById(R.id.downIconCache);
						Bitmap bmp_downIcon = Utility.captureView(downIcon);
						bundle.putParcelable("_bitmap_upiconcache", bmp_upIcon);
						bundle.putParcelable("_bitmap_downiconcache", bmp_downIcon);
						intent.putExtra("bundle", bundle);

						// Started with request code 22, the same code set as this screen's result
						// on the plain-message path.
						this.startActivityForResult(intent, 22);
						if(item.count == 0)
							finish();
					}
				} else {
					// FinishOnEmptyListener is attached to the message dialog, and the result code
					// 22 is set for whichever screen started this one.
					DialogHelper.showResIdMessage(this, useTitle,
							resultDto.info, new FinishOnEmptyListener(this));
					setResult(22);
				}
				return true;
			}
			break;
		case REQUEST_DELETE:
			// The screen closes once the delete request ends, with no check of e.
			finish();
			break;
		case REQUEST_DETAIL:
			// Nothing is drawn when the detail call produced no item, for example with an unknown
			// type.
			if(item != null){
				TextView tv_Title = (TextView) this.findViewById(R.id.tv_item_name);
				tv_Title.setText(item.name);
				bindImage(itemIcon, item.iconForDetail);
				loadDescription(item.description);
				switch (type) {
				case 12:
				case 13:
				case 19:
					// Exchange items show how many are left, start the on-shelf countdown and list
					// what the exchange costs.
					ownLabelRes= R.string.treasure_left;
					unitLabelRes = R.string.treasure_unit;
					actionButton.setText(R.string.new_exchange_text);
					startCountdown(item);
					showExchangeConditions(item);
					break;

				case 4:
				case 5:
				case 6:
				case 23:
					// Bag items show delete and send buttons; send may be hidden again below for
					// soulbound items.
					deleteButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.VISIBLE);
					ownLabelRes= R.string.treasure_own;
					unitLabelRes = R.string.treasure_unit;
					actionButton.setText(R.string.use_treasure);
					if(qrBitmap != null){
						ImageView qrImageBg = (ImageView) findViewById(R.id.qr_image_bg);
						qrImageBg.setVisibility(View.VISIBLE);
						ImageView qrImage = (ImageView) findViewById(R.id.qr_image);
						qrImage.setVisibility(View.VISIBLE);
						qrImage.setImageBitmap(qrBitmap);
						// Cleared after display so a later detail fetch only shows a QR image if
						// it builds a new one.
						qrBitmap = null;
					}
					if(item.scratchCard != null){
						// Empty and null icon URLs are skipped, leaving the cache view and its URL
						// field untouched.
						if (item.scratchCard.upIcon != null && !item.scratchCard.upIcon.equals("")) {
							ImageView upIconView = (ImageView) findViewById(R.id.upIconCache);
							bindImage(upIconView, item.scratchCard.upIcon);
							upIconUrl = item.scratchCard.upIcon;
						}
						if (item.scratchCard.downIcon != null && !item.scratchCard.downIcon.equals("")) {
							ImageView downIconView = (ImageView) findViewById(R.id.downIconCache);
							bindImage(downIconView, item.scratchCard.downIcon);
							downIconUrl = item.scratchCard.downIcon;
						}
					}

					// Soulbound items get the bound marker and lose the send button that was shown
					// a few lines above.
					if(item.soulbound){
						bindedIcon.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.GONE);
					}else{
						bindedIcon.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
					// Item types other than these three keep whatever type icon the layout gives.
					if(item.itemType.equals("Treasure"))
						typeIcon.setImageResource(R.drawable.item_treasure_icon);
					else if(item.itemType.equals("Coupon"))
						typeIcon.setImageResource(R.drawable.item_coupon_icon);
					else if(item.itemType.equals("TaskTool"))
						typeIcon.setImageResource(R.drawable.item_tool_icon);
					actionButton.setEnabled(true);
					actionButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
					actionButton.setPadding(Utility.dpToPx(this, 10.0F), 0, Utility.dpToPx(this, 10.0F), 0);
					break;
				}
				// Produces text such as own-label 5 unit-label, with the count styled by
				// buildSumText.
				itemNumView.setText(buildSumText(ownLabelRes, unitLabelRes, Integer.toString(item.count)));
				showValidPeriod(item);
			}
			break;
		}
		super.onRequestEnd(request, e);
		return true;
	}
	
	/**
	 * Renders the description as HTML with no base URL and UTF-8 encoding; link clicks go through
	 * WebLinkClient.
	 */
	private void loadDescription(final String description) {
		contentWebView.loadDataWithBaseURL(null, description, "text/html",
				"utf-8", null);
		contentWebView.setWebViewClient(new WebLinkClient(this));
	}
	
	/**
	 * Builds a fresh vertical layout of condition rows and swaps it in for whatever
	 * l_exchange_item held, so a reload does not stack duplicate rows.
	 */
	private void showExchangeConditions(final ItemDto item) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		populateConditionItems(this, layout, item.exchangeConditions.costItems,
				item.exchangeConditions.costStamina,
				item.exchangeConditions.costGold, params);
		LinearLayout itemLayout = (LinearLayout) findViewById(R.id.l_exchange_item);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.removeAllViews();
		itemLayout.addView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Either bound may be null and then shows as an empty string, so a start with no end reads
	 * start, the to-label and nothing after it; only when both are missing are the time and its
	 * title hidden.
	 */
	private void showValidPeriod(final ItemDto item) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(getResources()
				.getString(R.string.date_format));
		String start = "", end = "";
		if (item.validPeriod.start != null) {
			start = dateFormat.format(new Date(item.validPeriod.start
					.longValue()));
		}
		if (item.validPeriod.end != null) {
			end = dateFormat.format(new Date(item.validPeriod.end
					.longValue()));
		}
		TextView timeView = (TextView) findViewById(R.id.tv_item_valid_time);
		timeView.setText(start + " " + getResources().getString(R.string.to) 
				+ " " + end);
		timeView.setTextAppearance(this, R.color.list_item_num);
		if (start.equals("") && end.equals("")) {
			timeView.setVisibility(View.GONE);
			findViewById(R.id.tv_item_valid_title).setVisibility(View.GONE);
		}else {
			timeView.setVisibility(View.VISIBLE);
			findViewById(R.id.tv_item_valid_title).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * If onShelfTime is null, the field keeps its earlier value (0 at first), so the duration is
	 * negative and CountDownTimer calls onFinish at once; with a shelf time 90000 ms after server
	 * time the timer runs 90 seconds.
	 */
	private void startCountdown(final ItemDto item) {
		if (item.onShelfTime != null) {
			onShelfTime = item.onShelfTime.longValue();
			countdownView.setVisibility(View.VISIBLE);
		} else {
			countdownView.setVisibility(View.GONE);
		}
		// Server time is used instead of the device clock so the countdown matches the server's
		// shelf time.
		currentTime = ApiConfig.getServerDate().getTime();
		// The detail reloads on every resume, so the old timer is stopped before a new one
		// replaces it.
		if (countdownTimer != null)
			countdownTimer.cancel();
		countdownTimer = new ExchangeCountdown(onShelfTime - currentTime, 1000);
		countdownTimer.start();
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds: 3725000 ms gives 3725 s, so 1 hour, 2
	 * minutes and 5 seconds; a zero hour or minute is written as 00, while seconds are never
	 * padded.
	 */
	private SpannableStringBuilder formatCountdown(long time) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Resources res = getResources();
		long totalSeconds = time / 1000;
		String hours = Long.toString(totalSeconds / 3600);
		appendCountdownSpan(builder, "", res
				.getString(R.string.exchange_count_down));
		if (hours.equals("0")) {
			appendCountdownSpan(builder, "00", res
					.getString(R.string.date_hour));
		} else {
			appendCountdownSpan(builder, hours, res
					.getString(R.string.date_hour));
		}
		String minutes = Long.toString(totalSeconds % 3600 / 60);
		if (minutes.equals("0")) {
			appendCountdownSpan(builder, " 00", res
					.getString(R.string.info_date_minute));
		} else {
			appendCountdownSpan(builder, " " + minutes, res
					.getString(R.string.info_date_minute));
		}
		String seconds = Long.toString(totalSeconds % 60);
		appendCountdownSpan(builder, " " + seconds, res
				.getString(R.string.date_seconds));
		return builder;
	}

	/**
	 * Appends a value styled with countdown_style, a space, then a label styled with
	 * countdown_label_style; exclusive spans keep later appended text from taking either style.
	 */
	private void appendCountdownSpan(SpannableStringBuilder builder,
			String span, String label) {
		int start = builder.length();
		builder.append(span);
		builder.setSpan(new TextAppearanceSpan(this, R.style.countdown_style),
				start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(' ');
		start = builder.length();
		builder.append(label);
		builder.setSpan(new TextAppearanceSpan(this,
				R.style.countdown_label_style), start, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Lays the item conditions out in rows of up to four: the items at counts 3, 7, 11 and so on
	 * close and add their row, and the last item adds any row still open, so six items make a row
	 * of four and a row of two.
	 */
	private void populateConditionItems(Context context, ViewGroup parent,
			List<ConditionsDto.ItemConditionDto> itemConditions,
			ConditionsDto.ValueConditionDto costStamina, ConditionsDto.ValueConditionDto costGold,
			ViewGroup.LayoutParams params) {
		final int rowCount = 4;
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout childLayout = null;
		// costStamina and costGold only decide whether the section shows; no views are made for
		// them here.
		if (itemConditions == null
				|| (itemConditions.size() == 0 && costStamina == null && costGold == null)) {
			findViewById(R.id.tv_exchange_item_line).setVisibility(View.GONE);
			return;
		}
		findViewById(R.id.tv_exchange_item_line).setVisibility(View.VISIBLE);
		int count = 0;
		for (ConditionsDto.ItemConditionDto dto : itemConditions) {
			View view = inflater.inflate(R.layout.treasureinfo_exchange_items,
					null);
			TextView text = (TextView) view.findViewById(R.id.image_title);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView_ItemImage);
			text.setText(Integer.toString(dto.expected));
			if (dto.itemSpec.iconForList != null) {
				bindImage(imageView, dto.itemSpec.iconForList);
			}
			// Each icon gets its own listener built with that condition's dto.
			imageView.setOnClickListener(new AwardInfoClickListener(this, dto));

			// Conditions the player already meets show the complete marker.
			if (dto.reached) {
				view.findViewById(R.id.item_complete).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.item_complete).setVisibility(View.GONE);
			}
			if (count != 0 && ((count + 1) % rowCount == 0)) {
				if (count == itemConditions.size() - 1 && childLayout == null) {
					childLayout = new LinearLayout(context);
				}
				childLayout.addView(view, params);
				parent.addView(childLayout, params);
				childLayout = null;
			} else {
				if (childLayout == null) {
					childLayout = new LinearLayout(context);
				}
				childLayout.addView(view, params);
				if (count == itemConditions.size() - 1) {
					parent.addView(childLayout, params);
				}
			}
			count++;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_item_action) {
			switch (type) {
			case 4:
			case 5:
			case 6:
			case 23:
				if (item.useOperation.canUseForMe) {
					if (item.useOperation.canUseForOther) {
						Intent intent = new Intent(this,SendTreasureActivity.class);
						intent.putExtra(CAN_USE_FOR_ME_KEY, item.useOperation.canUseForMe);
						intent.putExtra(CAN_USE_FOR_OTHER_KEY, item.useOperation.canUseForOther);
						intent.putExtra("_id", itemId);
						this.startActivity(intent);
						finish();
					} else {
						putNewRequest(0, REQUEST_USE_ITEM);
					}
				}else {
					if (item.useOperation.canUseForOther) {
						Intent intent = new Intent(this, SendTreasureActivity.class);
						intent.putExtra(CAN_USE_FOR_ME_KEY, item.useOperation.canUseForMe);
						intent.putExtra(CAN_USE_FOR_OTHER_KEY, item.useOperation.canUseForOther);
						intent.putExtra("_id", itemId);
						this.startActivity(intent);
						finish();
					}
				}
				break;
			case 12:
			case 13:
			case 19:
				putNewRequest(0, REQUEST_EXCHANGE);
				break;
			}
		}else if(v.getId() == R.id.btn_treasure_delete){
			// No delete is queued here; a two-button confirmation dialog is shown with
			// RetryRequestListener given as its listener.
			DialogHelper.showResourceTwoButtons(this, R.string.server_request_title, R.string.delete_treasure_query, new RetryRequestListener(this), null);
		}else if(v.getId() == R.id.btn_treasure_send){
			Intent intent = new Intent();
			// The owned count is passed as _max, and _type here carries the item type string
			// rather than the numeric type this screen reads.
			intent.putExtra("_max", item.count);
			intent.putExtra("_icon", item.iconForList);
			intent.putExtra("_name", item.name);
			intent.putExtra("_type", item.itemType);
			intent.putExtra("_id", item.id);
			intent.setClass(this, SendTreasureActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	}

	@Override
	public void requestRefreshUI() {
		
	}

	@Override
	public void requestRefreshData() {
		
	}
	
	/**
	 * Counts down to the shelf time, redrawing the countdown text on each tick at the interval
	 * given by the caller.
	 */
	class ExchangeCountdown extends CountDownTimer {
		public ExchangeCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When time runs out the countdown is hidden and the action button gets the same
			// enabled state, background and 10 dp side padding as on the bag-item path.
			countdownView.setVisibility(View.GONE);
			actionButton.setEnabled(true);
			actionButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
			actionButton.setPadding(Utility.dpToPx(ExchangeDetailActivity.this, 10.0F), 0, Utility.dpToPx(ExchangeDetailActivity.this, 10.0F), 0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			countdownView
					.setText(formatCountdown(millisUntilFinished));
		}

	}

	/**
	 * Builds the own-label, a space, the count styled with treasure_info_sum_num, a space and the
	 * unit label.
	 */
	private SpannableStringBuilder buildSumText(int ownLabelRes, int unitLabelRes, String countStr) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Resources res = getResources();
		builder.append(res.getString(ownLabelRes));
		builder.append(' ');
		int start = builder.length();
		builder.append(countStr);
		int end = builder.length();
		builder.setSpan(new TextAppearanceSpan(this, R.style.treasure_info_sum_num),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(' ');
		builder.append(res.getString(unitLabelRes));
		return builder;
	}
	
	/**
	 * Extra keys for the use flags passed to SendTreasureActivity.
	 */
	public static final String CAN_USE_FOR_ME_KEY = "_canUseForMe";
	public static final String CAN_USE_FOR_OTHER_KEY = "_canUseForOther";
}
