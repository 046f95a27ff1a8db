/*
 * Each test gets the real application object and an open DBAdapter, plus helpers to build a log
 * and flatten one cursor column.
 */
package com.valvador.englishlearnerCET4;

import android.database.Cursor;

import com.valvador.englishlearnerCET4.adapter.DBAdapter;

import java.util.Date;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The real MainApp of each test with its database open. MainApp keeps isLogLoaded static, so it is
 * cleared as a new process would have it.
 */
public abstract class AppTestBase {
	protected MainApp app;
	protected DBAdapter db;

	@Before
	public void setUp() {
		MainApp.isLogLoaded = false;
		app = (MainApp) RuntimeEnvironment.getApplication();
		db = new DBAdapter(app).open();
	}

	public static LearnLog log(String unit, ScoreGrade grade, int score, int daysAgo) {
		LearnLog log = new LearnLog();
		log.units = new String[] { unit };
		log.grade = grade;
		log.score = score;
		// The multiplication is done in long, so 30 days is 2592000000 ms with no int overflow.
		log.date = new Date(System.currentTimeMillis() - daysAgo * 86400000L);
		return log;
	}

	/**
	 * The values of one column of every row, joined by spaces.
	 */
	public static String column(Cursor cur, int index) {
		String values = "";
		// Reads before it moves, so the cursor must already be on its first row. An empty cursor
		// gives "", and trim drops the trailing space.
		if (cur.getCount() > 0) {
			do {
				values += cur.getString(index) + " ";
			} while (cur.moveToNext());
		}
		return values.trim();
	}
}
