/*
 * Checks MainApp's file and preference storage under Robolectric: the unfinished-session file, the
 * saved widget word list, the version and word-order preferences, and regrouping words into random
 * or normal units.
 */
package com.valvador.englishlearnerCET4;

import static org.junit.Assert.*;

import android.app.Activity;

import com.valvador.englishlearnerCET4.adapter.DBAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppFilesTest extends AppTestBase {
	@Test
	public void unfinishedSessionIsReadBackWholeOnce() {
		// With no file saved yet, loading gives null.
		assertNull(MainApp.LoadUnfinishLog());
		UnfinishLearnLog log = new UnfinishLearnLog();
		log.units = new String[] { "3", "4" };
		log.grade = ScoreGrade.A_Minus;
		log.date = new Date(1234567890L);
		log.score = 321;
		log.boo = 2;
		MainApp.SaveUnfinishLog(log);
		assertTrue(MainApp.CheckUnfinishLog());
		UnfinishLearnLog back = MainApp.LoadUnfinishLog();
		assertArrayEquals(log.units, back.units);
		assertEquals(log.grade, back.grade);
		assertEquals(log.date, back.date);
		assertEquals(321, back.score);
		assertEquals(2, back.boo);
		// Loading consumes the file: after one read the check is false and a second load returns
		// null.
		assertFalse(MainApp.CheckUnfinishLog());
		assertNull(MainApp.LoadUnfinishLog());
		MainApp.SaveUnfinishLog(log);
		// Drop removes a saved session without reading it.
		MainApp.DropUnfinishLog();
		assertFalse(MainApp.CheckUnfinishLog());
	}

	@Test
	public void widgetWordsComeBackAndAnEmptyListKeepsThem() {
		HashMap<String, String> word = new HashMap<String, String>();
		word.put("english", "abandon");
		word.put("chinese", "放弃");
		ArrayList<HashMap<String, String>> words = new ArrayList<HashMap<String, String>>();
		words.add(word);
		MainApp.SaveWordForWidget(words);
		// The empty list is ignored, so the earlier save comes back, with its keys renamed to
		// ItemTitle and ItemText.
		MainApp.SaveWordForWidget(new ArrayList<HashMap<String, String>>());
		ArrayList<HashMap<String, String>> back = MainApp.LoadWordForWidget();
		assertEquals(1, back.size());
		assertEquals("abandon", back.get(0).get("ItemTitle"));
		assertEquals("放弃", back.get(0).get("ItemText"));
	}

	@Test
	public void regroupFillsEveryUnitToItsCountAndClearsLogs() {
		// Starting MainActivity imports the words first, so there are units to regroup.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String imported = units(db);
		db.insertLog(log("1", ScoreGrade.A, 10, 0));

		app.genRandomUnit(activity);
		// Random grouping turns the word-order preference on, leaves its dialog closed and empties
		// the log table.
		assertTrue(app.getWordOrder(app));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, db.queryLog(null).getCount());
		for (Unit unit : app.getUnitData())
			assertEquals(unit.count, db.queryWordByUnit(new int[] { unit.id }).getCount());
		// The unit column must differ from the imported grouping after a random regroup, and
		// normal grouping must restore it exactly.
		assertNotEquals(imported, units(db));

		app.genNormalUnit(activity);
		assertFalse(app.getWordOrder(app));
		assertEquals(imported, units(db));
	}

	private static String units(DBAdapter db) {
		// Unit column (index 2) of every word in _id order, as one string that fingerprints the
		// grouping.
		return column(db.queryWord("", -1, -1, "_id"), 2);
	}

	@Test
	public void versionAndOrderPreferencesSurvive() {
		// Fresh preferences read as version 0 and word order false.
		assertEquals(0, app.getPrevVersion(app));
		assertFalse(app.getWordOrder(app));
		app.setPrevVersion(app, 40);
		app.setWordOrder(app, true);
		assertEquals(40, app.getPrevVersion(app));
		assertTrue(app.getWordOrder(app));
	}
}
