/*
 * Copies the LeftFrame's stored game and player data into its views. LeftFrame.refresh posts it
 * through a Handler, so the view writes run on that handler's thread. Game info and the egg image
 * are skipped when they are absent. The rest needs a player and the views that createView looked
 * up.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

class LeftFrameRefresher implements Runnable {

final LeftFrame leftFrame;

	
LeftFrameRefresher(LeftFrame frame)
{
	leftFrame = frame;
}

	@Override
	public void run() {
		if (leftFrame.game != null && leftFrame.game.info != null) {
			if (leftFrame.infoText != null) {
				leftFrame.infoText.setText(leftFrame.game.info.toString());
			}
		}
		// The egg image loads the player's screent.uriForAndroid through the activity, which must
		// be a CommonActivity, and falls back to the bundled egg drawable.
		if (leftFrame.player != null) {
			if (leftFrame.eggImage != null){
				if (leftFrame.player.screent.uriForAndroid != null ){
					((CommonActivity) leftFrame.activity).bindImage(leftFrame.eggImage,leftFrame.player.screent.uriForAndroid);
					
				} else {
					leftFrame.eggImage.setImageResource(R.drawable.left_frame_egg);
				}
			}
			leftFrame.nameText.setText(leftFrame.player.nickname);
			AppPrefs.setUserName(leftFrame.getActivity(), leftFrame.player.nickname);
			// A missing avatar shows the default photo and stores the marker "noAvater" in
			// AppPrefs instead of an image address.
			if (leftFrame.player.user.avatar != null) {
				leftFrame.mainActivity.bindImage(leftFrame.photo,leftFrame.player.user.avatar);
				AppPrefs.setUserAvatar(leftFrame.getActivity(), leftFrame.player.user.avatar);}
			else {
				leftFrame.photo.setImageDrawable(leftFrame.mainActivity.getResources()
						.getDrawable(R.drawable.profile_photo_default));
				AppPrefs.setUserAvatar(leftFrame.getActivity(), "noAvater");
			}
			// Gold 120 shows as "120G".
			leftFrame.goldText.setText(leftFrame.player.gold + "G");
			// A null sex shows the secret icon. Any value other than "Male" or "Female" leaves the
			// current icon in place.
			if (leftFrame.player.sex == null) {
				leftFrame.sexIcon.setImageResource(R.drawable.profile_icon_sex_secret);
			}else if (leftFrame.player.sex.equals("Male")) {
				leftFrame.sexIcon.setImageResource(R.drawable.profile_icon_sex_male);
			} else if (leftFrame.player.sex.equals("Female")) {
				leftFrame.sexIcon.setImageResource(R.drawable.profile_icon_sex_female);
			}
			// rewardHidden uses GONE, so hidden reward views also give up their layout space.
			if (leftFrame.rewardAnim != null) {
				if (!leftFrame.rewardHidden){
					leftFrame.rewardAnim.setVisibility(View.VISIBLE);
					if (leftFrame.rewardEffect != null){
						leftFrame.rewardEffect.setVisibility(View.VISIBLE);
					}
				} else {
					
					leftFrame.rewardAnim.setVisibility(View.GONE);
					if (leftFrame.rewardEffect != null){
						leftFrame.rewardEffect.setVisibility(View.GONE);
					}
				}
			}
			
			if (leftFrame.player != null){
				// For stamina 30 of 50, the bar gets max 50 and progress 30, the text reads "HP
				// 30/50" and the add button shows. At full stamina the button turns invisible but
				// keeps its space.
				leftFrame.staminaBar.setMax(leftFrame.player.staminaLimit);
				leftFrame.staminaBar.setProgress(leftFrame.player.stamina);
				if (leftFrame.player.staminaLimit == leftFrame.player.stamina){
					leftFrame.addStaminaButton.setVisibility(View.INVISIBLE);
				} else {
					leftFrame.addStaminaButton.setVisibility(View.VISIBLE);
				}
				leftFrame.staminaText.setText("HP " + Integer.toString(leftFrame.player.stamina) + "/" + Integer.toString(leftFrame.player.staminaLimit));
			}
		}
	}

}
