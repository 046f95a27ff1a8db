/*
 * Checks MainApp's shared interstitial ad and its tables of grade and status text.
 */
package com.valvador.englishlearnerCET4;

import static org.junit.Assert.*;

import cn.domob.android.ads.DomobInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GradeAndAdTest {
	@Test
	public void interstitialAdIsShownWhenReadyAndLoadedAgainWhenNot() {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		DomobInterstitialAd ad = app.getInterstitialAd(app);
		// The ad object is cached, so a second call returns the same instance.
		assertSame(ad, app.getInterstitialAd(app));
		assertTrue(ad.isInterstitialAdReady());
		app.showInterstitialAd(app);
		// Showing a ready ad uses it up. Showing again while it is not ready loads a new one
		// instead, so it is ready again.
		assertFalse(ad.isInterstitialAdReady());
		app.showInterstitialAd(app);
		assertTrue(ad.isInterstitialAdReady());
	}

	@Test
	public void gradeTextMapsBothWays() {
		for (ScoreGrade grade : ScoreGrade.values())
			assertEquals(grade, MainApp.StringToGrade(MainApp.GradeToString(grade)));
		assertEquals("超神", MainApp.GradeToString(ScoreGrade.BeyoundGod));
		assertEquals(ScoreGrade.S_Minus, MainApp.StringToGrade("S-"));
		// Text that no grade uses maps to null.
		assertNull(MainApp.StringToGrade("G"));
	}

	@Test
	public void everyStatusHasItsOwnText() {
		java.util.HashSet<String> texts = new java.util.HashSet<String>();
		for (UnitStatues statues : UnitStatues.values())
			assertTrue(texts.add(MainApp.StatuesToString(statues)));
		assertEquals("专家级", MainApp.StatuesToString(UnitStatues.Expert));
	}
}
