/*
 * Builds a LinearLayout on the given activity and keeps it in a static field, which each new
 * instance replaces.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Holds the web layout that ClayPang lays over the game view.
 */
public class JoyfulWebView {
	public static LinearLayout m_webLayout = null;

	public JoyfulWebView(Context context, Activity activity) {
		m_webLayout = new LinearLayout(activity);
	}
}
