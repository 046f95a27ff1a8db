/*
 * Checks MedalManager awards: the toast and its group title, the sound, storage in default shared
 * preferences, groups that keep one medal, and commit and sync.
 */
package com.valvador.englishlearnerCET4;

import static org.junit.Assert.*;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MedalManagerTest {
	private Activity activity;
	private int sounds;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Counts each sound the player prepares; each reports 300 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			++sounds;
			return new ShadowMediaPlayer.MediaInfo(300, 0);
		});
	}

	private String toastTitle() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.get_medal_title)).getText().toString();
	}

	@Test
	public void awardShowsToastWithSoundAndIsSaved() {
		// get awards unconditionally; the toast title is a fixed prefix plus the medal's group.
		new MedalManager(activity).get(MedalManager.MAX_COMBO_100);
		assertEquals("获得新的勋章-" + MedalManager.GROUP_COMBO, toastTitle());
		assertEquals(1, sounds);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt(MedalManager.MAX_COMBO_100, 0));
		// A new manager reads the saved medal back from preferences.
		MedalManager again = new MedalManager(activity);
		assertTrue(again.isMedalExisted(MedalManager.MAX_COMBO_100));
		assertFalse(again.isMedalExisted(MedalManager.MAX_COMBO_50));
		assertTrue(again.isMedalGroupExisted(MedalManager.GROUP_COMBO));
		assertEquals(1, again.getExistedMedalGroups().size());
	}

	@Test
	public void uniqueGroupKeepsOneMedalAndGetWhenNoneAwardsOnce() {
		// With pref_read_word off, no sound plays in this test.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("pref_read_word", false).commit();
		MedalManager manager = new MedalManager(activity);
		manager.getWhenNone(MedalManager.DAY_DAY_UP_3);
		// The day-streak group keeps one medal: awarding 10 replaces 3, and each award shows a
		// toast.
		manager.getWhenNone(MedalManager.DAY_DAY_UP_10);
		assertFalse(manager.isMedalExisted(MedalManager.DAY_DAY_UP_3));
		assertTrue(manager.isMedalExisted(MedalManager.DAY_DAY_UP_10));
		assertEquals(2, ShadowToast.shownToastCount());
		manager.getWhenNone(MedalManager.DAY_DAY_UP_10);
		assertEquals(2, ShadowToast.shownToastCount());
		// Once DAY_DAY_UP_10 is held, getWhenNone for either medal of the group awards nothing.
		manager.getWhenNone(MedalManager.DAY_DAY_UP_3);
		assertTrue(manager.isMedalExisted(MedalManager.DAY_DAY_UP_10));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(0, sounds);
	}

	@Test
	public void commitSavesEveryGroupAndSyncReadsThemBack() {
		MedalManager manager = new MedalManager(activity);
		manager.getWhenNone(MedalManager.MEDAL_BLESS);
		// Preferences are wiped after the award, so only commit can write it back, and sync then
		// reads it from there.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
		assertTrue(manager.commit());
		manager.sync();
		assertTrue(manager.isMedalExisted(MedalManager.MEDAL_BLESS));
		PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
		manager.sync();
		// sync replaces the in-memory medals with what preferences hold, so after a clear the
		// group is gone.
		assertFalse(manager.isMedalGroupExisted(MedalManager.GROUP_BLESS));
	}
}
