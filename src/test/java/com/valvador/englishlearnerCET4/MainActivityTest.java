/*
 * Starts MainActivity under Robolectric and checks the first-start import, the unit rows, tapping
 * a unit, and an upgrade from version 29 whose migrations run once.
 */
package com.valvador.englishlearnerCET4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.valvador.englishlearnerCET4.util.WordItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
	/**
	 * Closes the test's connection while the activity opens and closes its own, then reopens it
	 * for the checks.
	 */
	private ListAdapter start() {
		db.close();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		db.open();
		return ((ListView) activity.findViewById(R.id.unit_list)).getAdapter();
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	private String unitOf(String word) {
		WordItem item = new WordItem(db.queryWord(word));
		return item.unitId + " " + item.trans;
	}

	@Test
	public void firstStartImportsEveryUnitAndListsThemWithFourOpen() {
		// Logs for units 10 and 12 exist before the first start.
		db.insertLog(log("10", ScoreGrade.BeyoundGod, 100, 0));
		db.insertLog(log("12", ScoreGrade.B, 40, 0));
		ListAdapter adapter = start();
		int words = 0;
		for (Unit unit : app.getUnitData()) {
			assertEquals(unit.count, db.queryWordByUnit(new int[] { unit.id }).getCount());
			words += unit.count;
		}
		assertEquals(words, db.queryWordCount(null));
		// All 67 units are listed, and 46 is stored as the previous version.
		assertEquals(67, adapter.getCount());
		assertEquals(46, app.getPrevVersion(app));

		// Positions are 0-based, so position 3 is unit 4 (open) and position 4 is unit 5 (locked).
		View open = adapter.getView(3, null, null), locked = adapter.getView(4, null, null);
		assertEquals("4", ((android.widget.TextView) open.findViewById(R.id.unitId)).getText());
		assertEquals(View.INVISIBLE, visibility(open, R.id.unitlock));
		assertEquals(View.VISIBLE, visibility(locked, R.id.unitlock));
		// Passing the locked row as convertView checks that unit 10's lock is hidden again. Its
		// BeyoundGod log shows the super-god mark and 3 stars, while unit 12's B log shows one
		// star.
		View god = adapter.getView(9, locked, null), good = adapter.getView(11, null, null);
		assertEquals(View.INVISIBLE, visibility(god, R.id.unitlock));
		assertEquals(View.VISIBLE, visibility(god, R.id.unitSuperGod));
		assertEquals(3f, ((RatingBar) god.findViewById(R.id.ratingBar1)).getRating(), 0);
		assertEquals(View.INVISIBLE, visibility(good, R.id.unitSuperGod));
		assertEquals(1f, ((RatingBar) good.findViewById(R.id.ratingBar1)).getRating(), 0);
	}

	@Test
	public void tapSaysLockedOrShowsTheUnitsWords() {
		ListAdapter adapter = start();
		// Unit 5 is locked, so the tap only shows a toast and no dialog.
		adapter.getView(4, null, null).performClick();
		assertEquals("该单元尚未解锁", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		adapter.getView(1, null, null).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("第2单元", shadowOf(dialog).getTitle());
		assertEquals("[abroad  在国外；到海外, absence  缺席；不在]",
				Arrays.toString(shadowOf(dialog).getItems()));
	}

	@Test
	public void upgradeRunsTheMigrationsOnce() {
		// Pretends version 29 is installed, with words in 0-based units, a word in unit 66 and
		// logs for unit 0.
		app.setPrevVersion(app, 29);
		db.insertWord("abandon", 0, "v.", "旧的释义");
		db.insertWord("stale", 66, "n.", "x");
		db.insertWord("ability", 1, "n.", "能力；才能");
		// Two F logs of unit 0 with 3 marvelous each; after migration the first stays F and the
		// second becomes A, both in unit 1, while unit 1's log moves to unit 2.
		LearnLog first = log("0", ScoreGrade.F, 100, 2), again = log("0", ScoreGrade.F, 51, 1);
		first.marvelous = again.marvelous = 3;
		db.insertLog(first);
		db.insertLog(again);
		db.insertLog(log("1", ScoreGrade.C, 999, 0));
		start();
		// Units shift up by one and abandon's translation is replaced. The unit 66 word is
		// removed, and unit 67 gains three words.
		assertEquals("1 放弃；抛弃", unitOf("abandon"));
		assertEquals("2 能力；才能", unitOf("ability"));
		assertEquals(0, db.queryWord("stale").getCount());
		assertEquals(3, db.queryWordByUnit(new int[] { 67 }).getCount());
		assertEquals("67 安慰；舒适", unitOf("comfort"));
		Cursor cur = db.queryLog(null);
		String logs = "";
		do {
			LearnLog log = LearnLog.fromCursor(cur);
			logs += log.units[0] + log.grade + " ";
		} while (cur.moveToNext());
		assertEquals("1F 1A 2C ", logs);
		assertEquals(46, app.getPrevVersion(app));

		// A second start finds the stored version current and changes nothing.
		start();
		assertEquals("1 放弃；抛弃", unitOf("abandon"));
	}
}
