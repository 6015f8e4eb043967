package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the analytics service every screen reports to: the app calls onResume and onPause
 * in pairs to mark when a screen is shown. The service can't be had here, so nothing is recorded.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
