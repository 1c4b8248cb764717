/*
 * Answers to the name "Multimedia.Music", which is the name pages must call it by. Every life
 * cycle hook is empty, so resume, pause, exit, results and new intents change nothing here.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

import android.content.Intent;

import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

/**
 * The "music" object that WebHomeActivity offers to its pages. The pages' calls on it are not in
 * this code base, so it holds only the life cycle that the activity passes on.
 */
public class LocalMusic implements WebHomeAction {

	/**
	 * Kept from the constructor, but none of the methods here read it.
	 */
	final WebHomeActivity webHome;

	public LocalMusic(WebHomeActivity webHome) {
		this.webHome = webHome;
	}

	@Override
	public String getClassFullName() {
		return "Multimedia.Music";
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityExit() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
