/*
 * Drives the avatar crop flow through Robolectric against the test game server. Each test logs in
 * and opens the profile with jump id 8. cropFromAlbum then taps the photo view, picks the album
 * entry in the dialog and feeds a file back as the picker's result. back checks that the crop
 * screen ended cancelled and delivers its result to the profile. The test sends a text file first,
 * then a real PNG that it cancels, and expects the stored avatar to be unchanged.
 */
package app.general.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** The crop screen as the profile's avatar opens it: what it refuses, and what cancelling leaves. */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
	private AppRun run;
	private ProfileMain main;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// The login must follow new AppRun, whose constructor points ApiConfig at that run's
		// server port.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		main = (ProfileMain) run.open(ProfileMain.class, AppBasic.getApp().getJumpIntent(8));
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Depth-first search for a Button whose text matches exactly. The first match in child order
	 * wins, and null means no match.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The player picks the file from the album for the avatar; the crop screen opens on it. */
	private CropImageActivity cropFromAlbum(File picked) {
		main.findViewById(com.melvetra.HunterCommon.R.id.photo).performClick();
		// The latest dialog is the chooser that the photo click opened; its button is found under
		// the decor view by the select_photo label.
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				main.getString(com.melvetra.HunterCommon.R.string.select_photo)).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// RESULT_OK with a file: URI for the picked file plays the album app's answer; the profile
		// then starts the crop screen, which run.next opens.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		return (CropImageActivity) run.next(main);
	}

	/** The crop screen has ended: its result goes back to the profile. */
	private void back(CropImageActivity crop) {
		assertTrue(crop.isFinishing());
		// Both cases must end as cancelled: the refused file and the cancel button.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		// Hands the crop screen's code and data back to the profile under the crop screen's own
		// intent, then settle waits for any request the profile makes in response.
		shadowOf(main).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		run.settle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFileThatIsNoPictureIsRefusedAndCancellingKeepsTheAvatar() throws Exception {
		// Read before any crop, so the final check compares against the avatar that the login
		// loaded.
		String avatar = CityConfig.getPlayer().getMyInfo().user.avatar;
		File notes = new File(main.getCacheDir(), "notes.txt");
		Files.write(notes.toPath(), "not a picture".getBytes("UTF-8"));
		CropImageActivity refused = cropFromAlbum(notes);
		// The refusal is read from the latest toast right after the crop screen opened on the text
		// file.
		assertEquals(main.getString(R.string.photograph_img_null), ShadowToast.getTextOfLatestToast());
		back(refused);

		File picture = new File(main.getCacheDir(), "album.png");
		// A 400x300 solid blue bitmap compressed at quality 100 gives a decodable PNG, unlike the
		// text file.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Files.write(picture.toPath(), png.toByteArray());
		CropImageActivity crop = cropFromAlbum(picture);
		// A readable picture keeps the crop screen open until the player acts.
		assertFalse(crop.isFinishing());
		crop.findViewById(R.id.pg_cancel).performClick();
		back(crop);

		// Objects.equals also passes when the avatar is null both before and after.
		assertTrue(Objects.equals(avatar, CityConfig.getPlayer().getMyInfo().user.avatar));
	}
}
