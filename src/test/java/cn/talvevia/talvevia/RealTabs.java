/*
 * Four empty Robolectric shadow classes are grouped in a holder class that cannot be instantiated.
 */
package cn.talvevia.talvevia;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for the app's tab screens: Robolectric's own TabHost, TabSpec, TabActivity and
 * ActivityGroup shadows fake the tabs (a detached TabHost, no tab activity started). These shadows
 * implement nothing, so Android's own code runs and each tab's activity starts through the
 * screen's LocalActivityManager as on a device. A test takes them with
 * {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})}.
 */
public final class RealTabs {
	/**
	 * The private constructor leaves the class as a holder for the nested shadows only.
	 */
	private RealTabs() {
	}

	/**
	 * The Host shadow extends ShadowViewGroup, so the view-group shadowing of TabHost's parent
	 * class still applies.
	 */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * The Tabs shadow extends the Group shadow, as TabActivity extends ActivityGroup, so the
	 * shadow hierarchy matches the Android class hierarchy.
	 */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}
}
