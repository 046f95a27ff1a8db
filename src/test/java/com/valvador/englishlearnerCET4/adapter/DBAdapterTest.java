/*
 * Checks DBAdapter against a real SQLite database. It covers word queries and updates, config and
 * note rows, and learn log round trips. It also covers web translations in the main database or a
 * file on external storage, and the upgrade of an old main database.
 */
package com.valvador.englishlearnerCET4.adapter;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valvador.englishlearnerCET4.AppTestBase;
import com.valvador.englishlearnerCET4.LearnLog;
import com.valvador.englishlearnerCET4.MainApp;
import com.valvador.englishlearnerCET4.ScoreGrade;
import com.valvador.englishlearnerCET4.util.WordItem;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest extends AppTestBase {
	/**
	 * Reads the word's row, changes its mark and answer counts, and writes the whole item back.
	 */
	private void mark(String word, int mark, int correct, int wrong) {
		WordItem item = new WordItem(db.queryWord(word));
		item.mark = mark;
		item.correct = correct;
		item.wrong = wrong;
		db.UpdateWord(item);
	}

	@Test
	public void wordCallsReturnTheRowsTheySay() {
		db.insertWord("apple", 1, "n.", "苹果");
		db.insertWord("apply", 1, "v.", "申请");
		db.insertWord("o'clock", 2, "adv.", "点钟");
		db.insertWord("banana", 2, "n.", "香蕉");
		// apple is marked with 1 right and 3 wrong, apply marked with 2 and 2, o'clock unmarked
		// with 0 and 1; banana is untouched.
		mark("apple", 1, 1, 3);
		mark("apply", 8, 2, 2);
		mark("o'clock", 0, 0, 1);

		// The apostrophe in o'clock is matched like any other character.
		assertEquals("o'clock", column(db.queryWord("o'clock"), 1));
		// With -1 as the second argument both "ap" words come back; with 1 only apple does.
		assertEquals("apple apply", column(db.queryWord("ap", -1, null), 1));
		assertEquals("apple", column(db.queryWord("ap", 1, -1, null), 1));
		// Text is matched against the translation too, so 苹 finds apple.
		assertEquals("apple", column(db.queryWord("苹", -1, -1, null), 1));
		// The int[] limits matches to the listed units.
		assertEquals("o'clock", column(db.queryWord("'", -1, -1, null, new int[] { 1, 2 }), 1));
		assertEquals("o'clock banana", column(db.queryWord("", -1, -1, null, new int[] { 2 }), 1));
		assertEquals("apple apply", column(db.queryWordByUnit(new int[] { 1 }), 1));
		assertEquals("apple o'clock banana", column(db.queryWordByUnit(new int[] { 1, 2 }, true), 1));
		// Only marked words come back, so o'clock with mark 0 is left out.
		assertEquals("apple apply", column(db.queryWordByMark(), 1));
		// Threshold 0 gives the three words with wrong answers, and 1 narrows it to apple.
		assertEquals("apple apply o'clock", column(db.queryWordByWrongRate(0), 1));
		assertEquals("apple", column(db.queryWordByWrongRate(1), 1));
		assertEquals(3, db.queryWronglyWordCount());
		// The second argument caps the suggestions, so "app" with 1 gives only apple.
		assertEquals("o'clock", column(db.queryAutoCompleteSuggestion("o'c", 5), 1));
		assertEquals("apple", column(db.queryAutoCompleteSuggestion("app", 1), 1));

		db.updateWordTrans("banana", "芭蕉");
		assertEquals("芭蕉", new WordItem(db.queryWord("banana")).trans);
		db.setUnit(new WordItem(db.queryWord("banana")).rowId, 3);
		// Moving banana to unit 3 and then clearing unit 3 deletes that one row, leaving 3 words.
		assertEquals(1, db.clearWord(3));
		assertEquals(3, db.queryWordCount(null));
		db.clearWord();
		assertEquals(0, db.queryWordCount(null));
	}

	@Test
	public void settingsAndNotes() {
		assertNull(db.getConf("theme"));
		// The first set returns a positive value and the second returns 1; the later value is the
		// one read back.
		assertTrue(db.setConf("theme", "dark") > 0);
		assertEquals(1, db.setConf("theme", "light"));
		assertEquals("light", db.getConf("theme"));

		assertNull(db.queryNote(7));
		db.insertNote(7, "记住");
		// A second note for the same id is refused with -1.
		assertEquals(-1, db.insertNote(7, "again"));
		db.updateNote(7, "记牢");
		assertEquals("记牢", db.queryNote(7));
		db.deleteNote(7);
		assertNull(db.queryNote(7));
	}

	@Test
	public void logIsReadBackFieldForField() {
		LearnLog log = new LearnLog();
		log.units = new String[] { "3", "12" };
		log.score = 80;
		log.grade = ScoreGrade.B_Plus;
		log.date = new Date(1700000000000L);
		log.duration = 95000;
		log.max_combo = 9;
		log.marvelous = 1;
		log.perfect = 2;
		log.great = 3;
		log.good = 4;
		log.ok = 5;
		log.boo = 6;
		// insertLog returns the row id, kept so updateLog can find the row.
		log.id = (int) db.insertLog(log);
		LearnLog back = MainApp.getLogFromCursor(db.queryLog(null));
		assertArrayEquals(log.units, back.units);
		// Every field, with the date as epoch millis, is compared in one string, so a mismatch
		// shows all values at once.
		assertEquals(log.id + " 80 B_Plus 1700000000000 95000 9 1 2 3 4 5 6", back.id + " "
				+ back.score + " " + back.grade + " " + back.date.getTime() + " " + back.duration
				+ " " + back.max_combo + " " + back.marvelous + " " + back.perfect + " "
				+ back.great + " " + back.good + " " + back.ok + " " + back.boo);

		log.score = 90;
		// The update changes the existing row, and the insert adds a second with the next id,
		// which _id desc puts first.
		db.updateLog(log);
		db.insertLog(log);
		Cursor cur = db.queryLog("score = 90", "_id desc");
		assertEquals(2, cur.getCount());
		assertEquals(log.id + 1, cur.getInt(0));
		db.clearLog();
		assertEquals(0, db.queryLog(null).getCount());
	}

	@Test
	public void webTransGoToTheMainDatabaseOrAWebtransFileOnTheCard() {
		byte[] trans = { 1, 2, 3 };
		// Goes into the main database; column 2 of the row holds the blob.
		db.insertWebTrans("o'clock", trans);
		assertArrayEquals(trans, db.getWebTrans("o'clock").getBlob(2));

		File dir = new File(Environment.getExternalStorageDirectory(), "dtwords/CET4");
		dir.mkdirs();
		// general is dtwords/webtrans.db and own is dtwords/CET4/webtrans.db on external storage.
		File general = new File(dir.getParentFile(), "webtrans.db"), own = new File(dir, "webtrans.db");
		SQLiteDatabase.openOrCreateDatabase(general, null).close();
		// With only the general file present, the card adapter writes there.
		DBAdapter card = new DBAdapter(app, true).open();
		card.insertWebTrans("card", trans);
		card.close();
		SQLiteDatabase.openOrCreateDatabase(own, null).close();
		// Once the CET4 file exists it is used instead, and the main database's words are not
		// visible through it.
		card = new DBAdapter(app, true).open();
		card.insertWebTrans("own", trans);
		assertEquals(1, card.getWebTrans("own").getCount());
		assertEquals(0, card.getWebTrans("o'clock").getCount());
		card.close();
		assertEquals(0, db.getWebTrans("own").getCount());
		assertEquals(1, count(general, "card"));
		assertEquals(1, count(own, "own"));
		assertEquals(0, count(general, "own"));
	}

	private static int count(File file, String word) {
		SQLiteDatabase web = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Counts the rows for one word in a file's word_detail table, bound as a query parameter.
		int n = web.rawQuery("select * from word_detail where word = ?", new String[] { word })
				.getCount();
		web.close();
		return n;
	}

	@Test
	public void anOldMainDatabaseIsUpgraded() {
		// Closes the adapter so its file can be replaced by a version 3 database holding only
		// static and conf tables.
		db.close();
		File file = app.getDatabasePath("englishlearnerCET4.db");
		file.delete();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table static (_id integer primary key, word text)");
		old.execSQL("create table conf (_id integer primary key, name text, value text)");
		old.setVersion(3);
		old.close();
		db.open();
		// Reopening upgrades it, so word, note and log inserts all succeed.
		assertTrue(db.insertWord("apple", 1, "n.", "苹果") > 0);
		assertTrue(db.insertNote(1, "note") > 0);
		LearnLog log = new LearnLog();
		log.units = new String[] { "1" };
		log.grade = ScoreGrade.A;
		log.date = new Date();
		assertTrue(db.insertLog(log) > 0);
	}
}
