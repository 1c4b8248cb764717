/*
 * Binds each MessageDto of a chat-style comment list to a row, choosing one of two layouts by
 * whether the message is the user's own. getView recycles rows through ItemViewHolder, fills the
 * avatar and time, and turns emoji codes in the text into img tags that ContentImageGetter
 * resolves to drawables. It then shows either a task invitation card, or up to two item cards plus
 * a gold card with a status line. Last, it sets the date divider from the previous row's send date
 * and the server clock. Clicks go to small listener classes that hold this adapter and read its
 * context.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Profile.Message.EmojiResources;
import com.melvetra.HunterCommon.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.ItemLinkDto;
import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.TaskLinkDto;

public class CommentMessageAdapter extends AnimatedListAdapter<MessageDto>
		implements AdapterView.OnItemSelectedListener {

	private static final String TAG = "SigninListAdapter";

	/**
	 * Same list handed to the superclass; getView reads rows through getItem rather than this
	 * field.
	 */
	List<MessageDto> messages;

	/**
	 * Used for resources and strings, and by the click listeners, which cast it to the hosting
	 * activity or read its application context.
	 */
	Context context;

	/**
	 * Overwritten for each item bound in getView, so it is shared by all rows and holds the type
	 * of the last item bound.
	 */
	int itemCode = -1;// 9: treasure; 10: coupon; 8: any other item type

	public CommentMessageAdapter(Context context, List<MessageDto> messages) {

		super(context, messages);
		this.context = context;
		this.messages = messages;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {

		View v = convertView;
		ItemViewHolder holder = null;
		MessageDto messageDto = getItem(position);

		// a recycled row can only be reused if it was built for the same side
		if (v != null) {
			holder = (ItemViewHolder) v.getTag();
			if (holder.isMe ^ messageDto.isMe) {
				v = null;
			}
		}

		if (v == null) {
			if (messageDto.isMe) {
				v = inflater.inflate(
						R.layout.comment_list_myself_items,
						null);
			} else {
				v = inflater.inflate(R.layout.comment_list_items, null);
			}

			holder = new ItemViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.icon);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.status = (TextView) v.findViewById(R.id.status);
			holder.content = (TextView) v.findViewById(R.id.content);

			holder.giftOneView = v.findViewById(R.id.viewGift1);
			holder.giftTwoView = v.findViewById(R.id.viewGift2);
			holder.goldView = v.findViewById(R.id.viewGold);

			// The gift and gold children are looked up inside their own containers, so both row
			// layouts must contain viewGift1, viewGift2 and viewGold or these lookups throw a
			// NullPointerException.
			holder.giftOneIcon = (ImageView) holder.giftOneView
					.findViewById(R.id.viewGift1_item_id);
			holder.giftOneIconBg = (ImageView) holder.giftOneView
					.findViewById(R.id.viewGift1_item_id_bg);
			holder.giftOneTitle = (TextView) holder.giftOneView
					.findViewById(R.id.viewGift1_message_items_title);
			holder.giftOneIntro = (TextView) holder.giftOneView
					.findViewById(R.id.viewGift1_intro);

			holder.giftTwoIcon = (ImageView) holder.giftTwoView
					.findViewById(R.id.viewGift2_item_id);
			holder.giftTwoIconBg = (ImageView) holder.giftTwoView
					.findViewById(R.id.viewGift2_item_id_bg);
			holder.giftTwoTitle = (TextView) holder.giftTwoView
					.findViewById(R.id.viewGift2_message_items_title);
			holder.giftTwoIntro = (TextView) holder.giftTwoView
					.findViewById(R.id.viewGift2_intro);

			holder.goldIntro = (TextView) holder.goldView
					.findViewById(R.id.viewGold_intro);
			holder.diverTime = (TextView) v.findViewById(R.id.diver_time);
			holder.diverImg = v.findViewById(R.id.diver_img);
			holder.listItem = v.findViewById(R.id.list_item);
			holder.contentBg = (LinearLayout) v.findViewById(R.id.content_bg);

			// The tag is what the recycling check above reads back on the next call.
			v.setTag(holder);
		}

		// A null icon sets the default photo directly; otherwise the URL is passed to loadImage
		// together with the default photo drawable.
		if (messageDto.icon != null) {
			loadImage(holder.icon, messageDto.icon, v.getContext()
					.getResources().getDrawable(R.drawable.profile_photo_default));
		} else {
			holder.icon.setImageResource(R.drawable.profile_photo_default);
		}

		// Recorded after the layout choice so the next recycling check compares against the side
		// this row now shows.
		holder.isMe = messageDto.isMe;

		// Both sides show the hour and minute; only the avatar click target differs, opening the
		// profile as a friend or as oneself.
		if (!holder.isMe) {
			holder.time.setText(formatTime(messageDto.sendDate));
			holder.icon
					.setOnClickListener(new FriendInfoClickListener(this, position));
		} else {
			holder.time.setText(formatTime(messageDto.sendDate));
			holder.icon.setOnClickListener(new MyInfoClickListener(this, position));
		}

		// Null and empty content both hide the text view but still reset the bubble background for
		// the side.
		if (messageDto.content != null && !messageDto.content.equals("")) {
			// replace emoji codes with <img> tags resolved by the image getter
			String sp = "";
			for (int j = 0; j < EmojiResources.getFaceTexts().length; j++) {
				sp = EmojiResources.getFaceTexts()[j];
				// Builds an escaped regex from the face text: a text of the form [ab] becomes
				// \[ab\], the last character being dropped and replaced by an escaped closing
				// bracket, so replaceAll matches the brackets literally.
				sp = "\\" + sp.substring(0, sp.length() - 1) + "\\]";

				// The result is written back into messageDto.content, so the list item keeps the
				// tagged text after this call. The src is the entry at the same index in the
				// small-icon list, which ContentImageGetter parses as a drawable id.
				messageDto.content = messageDto.content.replaceAll(sp,
						"<img src=\""
								+ EmojiResources.getSmallIcons().get(j) + "\">");
			}

			// Same replacement for the extra face set, using its own icon list at the same index.
			for (int i = 0; i < EmojiResources.getExtraFaceTexts().length; i++) {
				sp = EmojiResources.getExtraFaceTexts()[i];
				sp = "\\" + sp.substring(0, sp.length() - 1) + "\\]";

				messageDto.content = messageDto.content.replaceAll(sp,
						"<img src=\""
								+ EmojiResources.getSmallIconsExtra().get(i) + "\">");
			}
			// Any occurrence of img in the text removes the bubble background and leaves the text
			// color unchanged; other text gets the side's bubble and text color.
			if (messageDto.content.indexOf("img") >= 0) {
				holder.contentBg.setBackgroundResource(0);
			} else {
				if (!holder.isMe) {
					holder.contentBg
							.setBackgroundResource(R.drawable.talk_message_other_selector);
					holder.content.setTextColor(context.getResources()
							.getColor(R.color.list_item_title));
				} else {
					holder.contentBg
							.setBackgroundResource(R.drawable.talk_message_myself_selector);
					holder.content.setTextColor(context.getResources()
							.getColor(R.color.white));
				}
			}
			// Html.fromHtml calls imageGetter once for each img tag to get the drawable placed in
			// the text.
			holder.content.setText(Html.fromHtml(messageDto.content,
					imageGetter, null));
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.GONE);
			if (!holder.isMe) {
				holder.contentBg
						.setBackgroundResource(R.drawable.talk_message_other_selector);
			} else {
				holder.contentBg
						.setBackgroundResource(R.drawable.talk_message_myself_selector);
			}
		}

		// subType is compared without a null check, so each message must carry one. An invitation
		// with at least one link shows only the first link, in the first card, and hides the
		// second card, the gold card and the badge.
		if (messageDto.subType.equals("TaskInviteMessage")
				&& messageDto.taskLinks != null
				&& (messageDto.taskLinks.size() > 0)) {
			holder.giftTwoView.setVisibility(View.GONE);
			holder.goldView.setVisibility(View.GONE);
			holder.giftOneIconBg.setVisibility(View.GONE);
			TaskLinkDto taskLink = messageDto.taskLinks.get(0);
			holder.giftOneView.setVisibility(View.VISIBLE);
			loadImage(holder.giftOneIcon, taskLink.taskSpec.iconForList, v
					.getContext().getResources()
					.getDrawable(R.drawable.default_treasure_icon));

			holder.giftOneIntro.setText(taskLink.taskSpec.introduction);
			holder.giftOneView
					.setOnClickListener(new TaskLinkClickListener(this, taskLink));

			Drawable drawable = context.getResources().getDrawable(
					R.drawable.request_message_success);
			// Compound drawables are drawn by their bounds, so they must be set; 26 by 26 fixes
			// the icon size in pixels.
			drawable.setBounds(0, 0, 26, 26);

			holder.status.setCompoundDrawables(drawable, null, null, null);
		} else {
			// Items and gold are handled independently: the item cards are filled first, then the
			// gold card is shown or hidden on its own.
			if (messageDto.items != null && (messageDto.items.size() > 0)) {
				holder.status.setVisibility(View.VISIBLE);
				// With more than two items neither branch runs, and the loop below writes every
				// item after the first into the second card, so the last item ends up shown there.
				if (messageDto.items.size() == 1) {
					holder.giftOneView.setVisibility(View.VISIBLE);
					holder.giftTwoView.setVisibility(View.GONE);
				} else if (messageDto.items.size() == 2) {
					holder.giftOneView.setVisibility(View.VISIBLE);
					holder.giftTwoView.setVisibility(View.VISIBLE);
				}

				for (int i = 0; i < messageDto.items.size(); i++) {
					ItemLinkDto itemLinkDto = messageDto.items.get(i);
					String itemName = itemLinkDto.itemSpec.name;
					String itemIconURL = itemLinkDto.itemSpec.iconForList;
					String itemType = itemLinkDto.itemSpec.itemType;
					int iconDefault = R.drawable.default_treasure_icon;
					int countUnit = R.string.treasure_unit;
					boolean showNetIcon = false;
					// Only coupons show the badge and use the coupon unit; every type keeps the
					// same default icon.
					if (itemType.equals("Coupon")) {
						iconDefault = R.drawable.default_treasure_icon;
						countUnit = R.string.copoun_unit;
						showNetIcon = true;
						itemCode = 10;
					} else if (itemType.equals("Treasure")) {
						iconDefault = R.drawable.default_treasure_icon;
						countUnit = R.string.treasure_unit;
						showNetIcon = false;
						itemCode = 9;
					} else {
						iconDefault = R.drawable.default_treasure_icon;
						countUnit = R.string.treasure_unit;
						showNetIcon = false;
						itemCode = 8;
					}

					if (i == 0) {
						holder.giftOneView.setVisibility(View.VISIBLE);
						if (showNetIcon) {
							holder.giftOneIconBg.setVisibility(View.VISIBLE);

						} else {
							holder.giftOneIconBg.setVisibility(View.GONE);
						}
						if (itemIconURL != null) {
							loadImage(holder.giftOneIcon, itemIconURL, v
									.getContext().getResources()
									.getDrawable(iconDefault));
						} else {
							holder.giftOneIcon.setImageResource(iconDefault);
						}
						// Negative counts are shown by magnitude, so -3 and 3 both read as 3
						// followed by the unit.
						if (itemLinkDto.count >= 0) {
							holder.giftOneIntro.setText(itemLinkDto.count
									+ context.getResources()
											.getString(countUnit));
						} else {
							holder.giftOneIntro
									.setText((itemLinkDto.count * (-1))
											+ context.getResources().getString(
													countUnit));
						}

						Log.i(getClass().getSimpleName(),
								itemLinkDto.count + " ");
						// Inside this loop items is non-empty, so a listener is always attached:
						// the other-side listener for received messages, the self listener for
						// sent ones.
						if ((messageDto.items.size() > 0)
								|| messageDto.gold > 0) {
							if (!holder.isMe) {
								holder.giftOneView
										.setOnClickListener(new FirstItemOtherRequestListener(
												this, itemLinkDto));
							} else {
								holder.giftOneView
										.setOnClickListener(new FirstItemSelfRequestListener(
												this, itemLinkDto));
							}
						}
					} else {
						holder.giftTwoView.setVisibility(View.VISIBLE);
						if (showNetIcon) {
							holder.giftTwoIconBg.setVisibility(View.VISIBLE);

						} else {
							holder.giftTwoIconBg.setVisibility(View.GONE);
						}

						if (itemIconURL != null) {
							loadImage(holder.giftTwoIcon, itemIconURL, v
									.getContext().getResources()
									.getDrawable(iconDefault));
						} else {
							holder.giftTwoIcon.setImageResource(iconDefault);
						}

						if (itemLinkDto.count >= 0) {
							holder.giftTwoIntro.setText(itemLinkDto.count
									+ context.getResources()
											.getString(countUnit));
						} else {
							holder.giftTwoIntro
									.setText((itemLinkDto.count * (-1))
											+ context.getResources().getString(
													countUnit));
						}

						Log.i(getClass().getSimpleName(), "2222 "
								+ itemLinkDto.count);
						if ((messageDto.items.size() > 0)
								|| messageDto.gold > 0) {
							if (!holder.isMe) {
								holder.giftTwoView
										.setOnClickListener(new SecondItemOtherRequestListener(
												this, itemLinkDto));
							} else {
								holder.giftTwoView
										.setOnClickListener(new SecondItemSelfRequestListener(
												this, itemLinkDto));
							}
						}
					}

				}
				// Status text depends only on side: sent messages show the sent text, received
				// ones the accepted text, both with the same icon.
				if (messageDto.isMe) {
					holder.status.setText(R.string.send_msg_sucess);
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.request_message_success);
					drawable.setBounds(0, 0, 26, 26);
					holder.status.setCompoundDrawables(drawable, null, null,
							null);
				} else {
					if (!messageDto.isMe) {
						holder.status.setText(R.string.accepted_msg_sucess);
						Drawable drawable = context.getResources().getDrawable(
								R.drawable.request_message_success);

						drawable.setBounds(0, 0, 26, 26);
						holder.status.setCompoundDrawables(drawable, null,
								null, null);
					}
				}

			} else {
				holder.status.setVisibility(View.GONE);
				holder.giftOneView.setVisibility(View.GONE);
				holder.giftTwoView.setVisibility(View.GONE);
			}
			// Any non-zero gold, negative included, shows the gold card with the raw value; for
			// gold 5 buildCountSummary yields a space, a styled 5, a space and the treasure unit.
			if (messageDto.gold != 0) {
				holder.goldView.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.VISIBLE);
				holder.goldIntro.setText(buildCountSummary(messageDto.gold,
						R.string.treasure_unit));

				if (messageDto.isMe) {
					holder.status.setText(R.string.send_msg_sucess);
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.request_message_success);
					drawable.setBounds(0, 0, 26, 26);
					holder.status.setCompoundDrawables(drawable, null, null,
							null);
				} else {
					if (!messageDto.isMe) {
						holder.status.setText(R.string.accepted_msg_sucess);
						Drawable drawable = context.getResources().getDrawable(
								R.drawable.request_message_success);

						drawable.setBounds(0, 0, 26, 26);
						holder.status.setCompoundDrawables(drawable, null,
								null, null);
					}
				}
			} else {
				// Status is hidden only when there are neither items nor gold, since the item
				// branch may already have shown it.
				if (messageDto.items == null || messageDto.items.size() <= 0)
					holder.status.setVisibility(View.GONE);
				holder.goldView.setVisibility(View.GONE);
			}
		}
			// Date dividers are computed for every row, task invitation rows included.
			long serverTime = ApiConfig.getServerDate().getTime();
			// Row 0 always shows a divider with a relative date; later rows compare their send day
			// with the row above, using Calendar in the default time zone and server time as now.
			if (position > 0) {
				long sendDateTime = messageDto.sendDate;
				MessageDto taskMessageDto = getItem(position - 1);
				long beforeTime = taskMessageDto.sendDate;
				StringBuilder sb = new StringBuilder();
				Calendar sendCalendar = Calendar.getInstance();
				Calendar beforeCalendar = Calendar.getInstance();
				Calendar serverDateCalendar = Calendar.getInstance();
				serverDateCalendar.setTimeInMillis(serverTime);
				sendCalendar.setTimeInMillis(sendDateTime);
				beforeCalendar.setTimeInMillis(beforeTime);
				Date date = new Date(sendDateTime);

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");

				// Different years always show a divider with the date formatted yyyy-MM-dd,
				// however far apart the days are.
				int yearDiffer = sendCalendar.get(Calendar.YEAR)
						- beforeCalendar.get(Calendar.YEAR);
				if (yearDiffer == 0) {
					int sendAndBeforeDay = sendCalendar.get(Calendar.DAY_OF_YEAR)
							- beforeCalendar.get(Calendar.DAY_OF_YEAR);
					// Both differences are measured from the send day. Example: server day 100,
					// row above on day 100 and this row on day 99 give -1 and -1, labelled
					// yesterday; row above on 99 and this row on 98 give -1 and -2, the day before
					// yesterday.
					int nowAndBeforeDay = sendCalendar.get(Calendar.DAY_OF_YEAR)
							- serverDateCalendar.get(Calendar.DAY_OF_YEAR);
					if (sendAndBeforeDay == 0) {
						holder.diverImg.setVisibility(View.GONE);
					} else {
						holder.diverImg.setVisibility(View.VISIBLE);
						if ((sendAndBeforeDay == -1) && (nowAndBeforeDay == -1)) {
							holder.diverTime.setText(context
									.getString(R.string.yesterday));
						} else if ((sendAndBeforeDay == -1)
								&& (nowAndBeforeDay == -2)) {
							holder.diverTime.setText(context
									.getString(R.string.before_yesterday));
						} else {
							// Any other change of day is labelled today when the send day equals
							// the server day, and otherwise gets the yyyy-MM-dd date.
							if (nowAndBeforeDay == 0) {
								holder.diverTime.setText(context
										.getString(R.string.today));
							} else {
								sb.append(DateUtils.formatDateTime(context,
										sendDateTime,
										DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_SHOW_YEAR)
										.replaceAll(" ", ""));
								String sendTimeString = simpleDateFormat
										.format(date);
								holder.diverTime.setText(sendTimeString);
							}

						}
					}
				} else {
					sb.append(DateUtils.formatDateTime(context, sendDateTime,
							DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_SHOW_YEAR).replaceAll(
							" ", ""));
					String sendTimeString = simpleDateFormat.format(date);
					holder.diverImg.setVisibility(View.VISIBLE);
					holder.diverTime.setText(sendTimeString);
				}
			} else {
				holder.diverImg.setVisibility(View.VISIBLE);
				holder.diverTime.setText(Utility.formatDateRelative(context,
						getItem(0).sendDate, serverTime));
			}
		return v;
	}

	/**
	 * Returns the text Utility.formatHourMinute produces for the timestamp, used for both sides.
	 */
	private String formatTime(long time) {
		StringBuilder result = new StringBuilder();
		result.append(Utility.formatHourMinute(context, time));
		return result.toString();
	}

	@Override
	protected String getItemKey(int position) {
		return getItem(position).icon;
	}

	/**
	 * The span covers only the digits, from after the leading space to the end of the number, so
	 * for count 12 it spans characters 1 to 3; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later
	 * unstyled.
	 */
	private SpannableStringBuilder buildCountSummary(int count, int unitResId) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		Resources res = context.getResources();

		sb.append('\u0020');

		int start, end;
		start = sb.length();
		sb.append(String.valueOf(count));
		end = sb.length();
		sb.setSpan(new TextAppearanceSpan(context,
				R.style.task_info_sum_num), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sb.append('\u0020');
		sb.append(res.getString(unitResId));

		return sb;
	}

	/**
	 * Set in a field initializer, which runs before the constructor body, so it exists before any
	 * getView call; it reads this adapter's context when fromHtml resolves an image.
	 */
	Html.ImageGetter imageGetter = new ContentImageGetter(this);

	/**
	 * Caches row views for reuse; isMe records which layout the row was inflated from.
	 */
	static class ItemViewHolder {
		ImageView icon;
		TextView time;
		TextView status;
		TextView content;
		boolean isMe;
		View giftOneView;
		View giftTwoView;
		View goldView;
		ImageView giftOneIcon;
		ImageView giftOneIconBg;
		TextView giftOneTitle;
		TextView giftOneIntro;
		ImageView giftTwoIcon;
		ImageView giftTwoIconBg;
		TextView giftTwoTitle;
		TextView giftTwoIntro;
		TextView goldIntro;
		TextView diverTime;
		View diverImg;
		View listItem;
		LinearLayout contentBg;

	}

}
