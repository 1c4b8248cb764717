/*
 * Shows one guild's detail page by reusing the store detail screen. loadStore fetches the guild,
 * and toStoreDto copies its shared fields into the inherited store so the base screen can render
 * it. onCreate then swaps in guild section titles, a single join-state label and a guild info
 * block. A request whose requestId is 1 joins or quits the guild. When it succeeds, the shown
 * member count and join label are updated locally, and the serialized guild is broadcast under the
 * guild action. A join that returns task data instead opens the linked task screen.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Store.StoreInfoActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import th.ellazo.service2.dto.GuildDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.TaskLinkDto;

public class GuildInfoActivity extends StoreInfoActivity {
	public final static int TYPE_DEFAULT = 0;
	public final static int TYPE_MEMBER = 1;
	private static final int TYPE_SUB_STORE = 1;

	/**
	 * Set by loadStore; the update methods read it without a null check, so they assume a guild
	 * was loaded.
	 */
	GuildDto guild = null;
	LinearLayout basicInfoContainer, stateContainer;
	TextView stateText;
	View subStoreView = null;
	/**
	 * Told 0 each time the label shows joined and 1 each time it shows not joined.
	 */
	com.melvetra.HunterCommon.interfaces.ResultCodeListener listener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.task_title)).setText(R.string.guild_task);
		((TextView) findViewById(R.id.pics_title))
				.setText(R.string.guild_pics);
		((TextView) findViewById(R.id.intro_title))
				.setText(R.string.guild_intro);
		// Must run before anything reads stateText, because it creates that label.
		refreshViews();
		basicInfoContainer = (LinearLayout) introView
				.findViewById(R.id.basic_info);
		basicInfoContainer.removeAllViews();
		basicInfoContainer.addView(
				LayoutInflater.from(this).inflate(R.layout.guild_basic_info,
						null), new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.guild_member).setOnClickListener(
				new GuildMemberClickListener(this));
		subStoreView = findViewById(R.id.guild_sub_store);
		subStoreView.setOnClickListener(new GuildStoreClickListener(this));
		// Kept hidden until updateShopCount finds at least one shop.
		subStoreView.setVisibility(View.GONE);
	}

	/**
	 * Drops the first three children of the state container and adds one centred 12sp label in
	 * their place. The container must hold at least three children, or removeViewAt fails.
	 */
	private void refreshViews() {
		stateContainer = (LinearLayout) introView.findViewById(R.id.state);
		int count = 3;
		while ((count--) > 0) {
			stateContainer.removeViewAt(0);
		}
		stateText = new TextView(this);
		stateText.setGravity(Gravity.CENTER);
		stateText.setTextAppearance(this, R.style.title_text);
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		stateContainer.addView(stateText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Queues a request through the base class. This class handles a request whose requestId is 1
	 * itself, as a join or a quit.
	 */
	public void bindLogo() {
		this.putNewRequest(0, 1);
	}

	@Override
	protected boolean onRequest(ServerRequest req) {
		// Request 1 toggles membership: quit when already joined, otherwise join. All other ids go
		// to the base class.
		if (req.requestId == 1) {
			if (guild.joined) {
				req.result = ServerErrorHandler.getGuildMemberWs().quitGuild(storeId);
			} else {
				req.result = ServerErrorHandler.getGuildMemberWs().joinGuild(
						storeId);
			}
		} else {
			super.onRequest(req);
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest req, Exception ex) {
		// Only a successful request 1 changes local state. The scroll back to the top below runs
		// for every finished request.
		if (req.requestId == 1 && ex == null) {
			String info = null;
			if (!guild.joined) {
				InfoDto dto = (InfoDto) req.result;
				// A join that returns data opens the linked task screen instead of flipping the
				// state. It clears dataLoaded and returns early, so the count and label stay as
				// they were.
				if (dto.data != null) {
					Intent intent = AppBasic.getInstance().getJumpIntent(7);
					intent.putExtra("_type", 7);
					intent.putExtra("_id",
							((TaskLinkDto) dto.data).taskLinkId);
					GuildInfoActivity.this.startActivity(intent);
					this.dataLoaded = false;
					return super.onRequestEnd(req, ex);
				}
				info = dto.info;
				guild.memberCount++;
			} else {
				info = ((InfoDto) req.result).info;
				guild.memberCount--;
			}
			// Worked example: with 10 members and not joined, a join that returns no task data
			// gives 11 members, joined is true, and the welcome dialog shows its info text.
			guild.joined = !guild.joined;
			updateMemberCount();
			updateJoinState();
			if (guild.joined) {
				DialogHelper.showResIdMessage(this, R.string.add_to_guild,
						info, null);
			}
			broadcastStore();
		}
		((ScrollView) findViewById(R.id.store_intro))
		.smoothScrollTo(0, 0);
		return super.onRequestEnd(req, ex);
	}

	@Override
	protected void loadStore() {
		guild = ServerErrorHandler.getGuildWs().getGuildDetail(storeId);
		// If the guild detail comes back null, store is left unchanged.
		if (guild != null)
			store = toStoreDto(guild);
	}

	@Override
	protected void bindPropIcons() {

	}

	@Override
	protected void broadcastStore() {
		Intent intent = new Intent();
		String strAction = getStoreAction();
		intent.setAction(strAction);
		// Receivers get the whole guild as Gson JSON under "_item_guild", so changes to the count
		// and join state travel with it.
		intent.putExtra("_item_guild", new com.google.gson.Gson().toJson(guild));
		intent.addCategory(Intent.CATEGORY_EMBED);
		sendBroadcast(intent);
	}

	@Override
	protected String getStoreAction() {
		return "com.melvetra.treasurehunter.filter" + ".guild";
	}

	@Override
	protected void bindContactButtons() {
		updateMemberCount();
		updateShopCount();
	}

	private void updateMemberCount() {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		appendNumber(sb, String.valueOf(guild.memberCount), "");
		((TextView) basicInfoContainer.findViewById(R.id.member_num))
				.setText(sb);
	}

	private void updateShopCount() {
		// With zero or fewer shops, the sub-store entry stays hidden from onCreate and the store
		// count is not written.
		if (guild.shopsCount > 0) {
			subStoreView.setVisibility(View.VISIBLE);

			SpannableStringBuilder sb = new SpannableStringBuilder();
			appendNumber(sb, String.valueOf(guild.shopsCount), "");
			((TextView) basicInfoContainer.findViewById(R.id.store_num))
					.setText(sb);
		}
	}

	/**
	 * Styles only the number span; a space and the unit follow unstyled. With "12" and an empty
	 * unit, the text is "12 ".
	 */
	private void appendNumber(SpannableStringBuilder sb, String number,
			String unit) {
		int start = sb.length();
		sb.append(number);
		sb.setSpan(new TextAppearanceSpan(this, R.style.treasure_num_text),
				start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(' ');
		sb.length();
		sb.append(unit);
	}

	@Override
	protected void bindRankImages() {
		updateJoinState();
	}

	public void setListener(com.melvetra.HunterCommon.interfaces.ResultCodeListener listener) {
		this.listener = listener;
	}

	/**
	 * Both branches share the same padding, shadow and -5 left margin; only the text and
	 * background differ.
	 */
	private void updateJoinState() {
		if (guild.joined) {
			stateText.setText(R.string.has_joined);
			stateText.setBackgroundResource(R.drawable.binding_state_use);
			stateText.setPadding(10, 0, 10, 3);
			stateText.setShadowLayer(0.5F, 1F, 1F, Color.argb(80, 0, 0, 0));
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(-5, 0, 0, 0);
			stateText.setLayoutParams(lp);
			if(listener!=null)
				listener.onResultCode(0);
		} else {
			stateText.setText(R.string.not_joined);
			stateText.setBackgroundResource(R.drawable.binding_state_yes);
			stateText.setPadding(10, 0, 10, 3);
			stateText.setShadowLayer(0.5F, 1F, 1F, Color.argb(80, 0, 0, 0));
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(-5, 0, 0, 0);
			stateText.setLayoutParams(lp);
			if(listener!=null)
				listener.onResultCode(1);
		}
	}

	/**
	 * Fields of StoreDto not copied here keep whatever defaults a new StoreDto has.
	 */
	private StoreDto toStoreDto(GuildDto dto) {
		StoreDto s = new StoreDto();
		s.code = dto.code;
		s.couponCount = dto.couponCount;
		s.description = dto.description;
		s.enableTCodeSignIn = dto.enableTCodeSignIn;
		s.frozenGold = dto.frozenGold;
		s.gold = dto.gold;
		s.iconForDetail = dto.iconForDetail;
		s.iconForList = dto.iconForList;
		s.iconForMap = dto.iconForMap;
		s.id = dto.id;
		s.images = dto.images;
		s.silde = dto.silde;
		s.name = dto.name;
		s.tags = dto.tags;
		s.taskDefinitionCount = dto.taskDefinitionCount;
		s.treasureCount = dto.treasureCount;
		return s;
	}

	@Override
	public Object getItem() {
		return guild;
	}

	@Override
	public Class<?> getItemClass() {
		return GuildDto.class;
	}
}
