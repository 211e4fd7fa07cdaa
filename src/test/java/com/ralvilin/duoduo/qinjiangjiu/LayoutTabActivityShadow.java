package com.ralvilin.duoduo.qinjiangjiu;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * The host's TabActivity: Robolectric's own one hands out a new, empty TabHost, on which MyRQ's
 * setup() fails; as on a phone, the tab host is the one in the activity's layout.
 */
@Implements(TabActivity.class)
public class LayoutTabActivityShadow extends ShadowActivityGroup {

	@RealObject
	private TabActivity realTabActivity;

	@Implementation
	protected TabHost getTabHost() {
		return (TabHost) realTabActivity.findViewById(android.R.id.tabhost);
	}
}
