/*
 * Base for menu animations: the constructor records SHOW or HIDE, lets the subclass add its child
 * animations for that direction, then sets one duration on the whole set.
 */
package com.melvetra.HunterCommon.Menu;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class BaseMenuAnimation extends AnimationSet {

	public Visibility type;

	protected abstract void prepareHide(View[] views);

	protected abstract void prepareShow(View[] views);

	public enum Visibility {
		HIDE, SHOW
	}

	/**
	 * prepareHide or prepareShow runs inside this constructor, before any subclass constructor
	 * body or field initializer.
	 */
	public BaseMenuAnimation(Visibility type, long duration, View[] va) {
		super(true);

		this.type = type;

		switch (type) {
		case HIDE:
			prepareHide(va);
			break;
		case SHOW:
			prepareShow(va);
			break;
		}

		setDuration(duration);
	}
}
