/*
 * Holds the app's medal catalogue as a static array of groups shared by every instance, loads
 * their counts from the default shared preferences on construction, and saves them back. get and
 * getWhenNone offer a key to each group; for each group that reports an award, getMedal plays a
 * sound, shows a toast and writes that group's counts at once. Because the array is static, counts
 * loaded by one instance are seen by all, and a new instance reloads them from preferences.
 */
package com.valvador.englishlearnerCET4;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MedalManager {
	static public String GROUP_COMBO = "连击";
	static public String MAX_COMBO_50 = "max_combo_50";
	static public String MAX_COMBO_100 = "max_combo_100";
	static public String MAX_COMBO_150 = "max_combo_150";
	static public String MAX_COMBO_200 = "max_combo_200";
	
	static public String GROUP_DAY_UP = "天天向上";
	static public String DAY_DAY_UP_3 = "day_day_up_3";
	static public String DAY_DAY_UP_10 = "day_day_up_10";
	static public String DAY_DAY_UP_30 = "day_day_up_30";
	static public String DAY_DAY_UP_100 = "day_day_up_100";
	static public String DAY_DAY_UP_300 = "day_day_up_300";
	
	static public String GROUP_TOTAL_SCORE = "累计总分";
	static public String TOTAL_SCORE_10K = "total_score_10k";
	static public String TOTAL_SCORE_30K = "total_score_30k";
	static public String TOTAL_SCORE_100K = "total_score_100k";
	static public String TOTAL_SCORE_300K = "total_score_300k";
	static public String TOTAL_SCORE_1M = "total_score_1m";
	
	static public String GROUP_BLESS = "祝福";
	static public String MEDAL_BLESS = "medal_bless";
	
	static public String GROUP_SPEED = "速度";
	static public String FAST_SPEED = "fast_speed";
	static public String LOW_SPEED = "low_speed";
	
	/**
	 * Group order here sets the order getExistedMedalGroups returns. Total score and day-up groups
	 * are unique and ordered: awarding one medal sets the others to 0, and getWhenNone ignores a
	 * key below a medal already held. Combo, bless and speed groups keep each medal separately.
	 */
	private static MedalGroup[] mMedalGroups = {
		new MedalGroup(
			GROUP_TOTAL_SCORE, true, true,
			new Medal[] {
				new Medal(TOTAL_SCORE_10K, R.drawable.totalscore_10k, "累计总分达到10000分"),
				new Medal(TOTAL_SCORE_30K, R.drawable.totalscore_30k, "累计总分达到30000分"),
				new Medal(TOTAL_SCORE_100K, R.drawable.totalscore_100k, "累计总分达到100000分"),
				new Medal(TOTAL_SCORE_300K, R.drawable.totalscore_300k, "累计总分达到300000分"),
				new Medal(TOTAL_SCORE_1M, R.drawable.totalscore_1m, "累计总分达到1000000分")
			}
		),
		new MedalGroup(
			GROUP_COMBO, false, false,
			new Medal[] {
				new Medal(MAX_COMBO_50, R.drawable.maxcombo_50, "获得50个连击"),
				new Medal(MAX_COMBO_100, R.drawable.maxcombo_100, "获得100个连击"),
				new Medal(MAX_COMBO_150, R.drawable.maxcombo_150, "获得150个连击"),
				new Medal(MAX_COMBO_200, R.drawable.maxcombo_200, "获得200个连击")
			}
		),
		new MedalGroup(
			GROUP_DAY_UP, true, true,
			new Medal[] {
				new Medal(DAY_DAY_UP_3, R.drawable.dayup_3, "连续3天完成学习"),
				new Medal(DAY_DAY_UP_10, R.drawable.dayup_10, "连续10天完成学习"),
				new Medal(DAY_DAY_UP_30, R.drawable.dayup_30, "连续30天完成学习"),
				new Medal(DAY_DAY_UP_100, R.drawable.dayup_100, "连续100天完成学习"),
				new Medal(DAY_DAY_UP_300, R.drawable.dayup_300, "连续300天完成学习")
			}
		),
		new MedalGroup(
			GROUP_BLESS, false, false,
			new Medal[] {
				new Medal(MEDAL_BLESS, R.drawable.bless, "来自作者衷心的祝福与感谢")
			}
		),
		new MedalGroup(
			GROUP_SPEED, false, false,
			new Medal[] {
				new Medal(FAST_SPEED, R.drawable.fastest, "以极快速度完成学习"),
				new Medal(LOW_SPEED, R.drawable.lowest, "坚持不懈，持之以恒")
			}
		)
	};
	
	private SharedPreferences mPreference;
	private Context mContext;
	
	/**
	 * The constructor's sync call makes the static counts match the stored ones before any award.
	 */
	public MedalManager(Context context) {
		mContext = context;
		mPreference = PreferenceManager.getDefaultSharedPreferences(context);
		sync();
	}
	
	/**
	 * A null context skips only the display; getMedal still saves the counts. Otherwise the
	 * context must be an Activity, since it is cast for the inflater and view lookup.
	 */
	private void showMedal(String groupName) {
		if (mContext == null) return;

		// The sound follows the read-word preference, on by default, and the player releases
		// itself on completion.
		if (mPreference.getBoolean("pref_read_word", true)) {
			MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.get_medal);
		    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		    mediaPlayer.start();
		}
		LayoutInflater inflater = ((Activity)mContext).getLayoutInflater(); 
		View layout = inflater.inflate(R.layout.get_medal, 
				((Activity)mContext).findViewById(R.id.get_medal_layout));
		TextView title = layout.findViewById(R.id.get_medal_title);
		title.setText("获得新的勋章-" + groupName);
		
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * Uses a synchronous commit for just this group, so an award is stored even if commit() is
	 * never called.
	 */
	private void getMedal(MedalGroup medalGroup) {
		showMedal(medalGroup.getName());
		SharedPreferences.Editor editor = mPreference.edit();
		medalGroup.commit(editor);
		editor.commit();
	}
	
	/**
	 * A key can match medals in more than one group; each group that awards is shown and saved
	 * separately.
	 */
	public void get(String key) {
		for (MedalGroup medalGroup : mMedalGroups) {
			if (medalGroup.get(key)) getMedal(medalGroup);
		}
	}
	
	public void getWhenNone(String key) {
		for (MedalGroup medalGroup : mMedalGroups) {
			if (medalGroup.getWhenNone(key)) getMedal(medalGroup);
		}
	}
	
	public void sync() {
		for (MedalGroup medalGroup : mMedalGroups) {
			medalGroup.sync(mPreference);
		}
	}
	
	/**
	 * Puts every group's counts into one editor and returns whether the synchronous write
	 * succeeded.
	 */
	public boolean commit() {
		SharedPreferences.Editor editor = mPreference.edit();
		for (MedalGroup medalGroup : mMedalGroups) {
			medalGroup.commit(editor);
		}
		return editor.commit();
	}
	
	public ArrayList<MedalGroup> getExistedMedalGroups() {
		ArrayList<MedalGroup> medalGroups = new ArrayList<MedalGroup>();
		for (MedalGroup medalGroup : mMedalGroups) {
			if (medalGroup.isExisted())
				medalGroups.add(medalGroup);
		}
		return medalGroups;
	}
	
	/**
	 * Matches the group's display name, not a medal key, and is true only if some medal in that
	 * group has a positive count.
	 */
	public boolean isMedalGroupExisted(String name) {
		for (MedalGroup medalGroup : mMedalGroups) {
			if (medalGroup.getName().equals(name) && medalGroup.isExisted()) return true;
		}
		return false;
	}
	
	/**
	 * True when some group holds a medal whose key equals the given key exactly with a positive
	 * count.
	 */
	public boolean isMedalExisted(String key) {
		for (MedalGroup medalGroup : mMedalGroups) {
			if (medalGroup.isExisted(key) && medalGroup.isExisted()) return true;
		}
		return false;
	}
}
