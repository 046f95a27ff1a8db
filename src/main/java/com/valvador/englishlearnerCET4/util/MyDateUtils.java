/*
 * Wraps Android's relative time formatting at day resolution.
 */
package com.valvador.englishlearnerCET4.util;

import android.content.Context;
import android.text.format.DateUtils;

public class MyDateUtils {
	/**
	 * Whole days relative to now, e.g. "今天", "昨天" or "3天前" in the phone's language.
	 */
	public static String getSimpleRalativeString(Context context, long time) {
		// DAY_IN_MILLIS as the minimum resolution rounds to whole days, so any time earlier today
		// gives the same text.
		return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
				DateUtils.DAY_IN_MILLIS).toString();
	}
}
