/*
 * Checks how MainApp turns stored logs into unit goals, stars, statuses, locks, the total score
 * and star, and the day streak. Also checks how a text log file is imported, with missing scores
 * filled in.
 */
package com.valvador.englishlearnerCET4;

import static org.junit.Assert.*;

import android.database.Cursor;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningProgressTest extends AppTestBase {
	/**
	 * Inserts one log per entry in daysAgo, each scoring 100.
	 */
	private void logs(String unit, ScoreGrade grade, int... daysAgo) {
		for (int days : daysAgo)
			db.insertLog(log(unit, grade, 100, days));
	}

	@Test
	public void logsGiveGoalsStarsLocksTotalsAndStreak() {
		logs("3", ScoreGrade.D, 30);
		logs("2", ScoreGrade.C, 9, 8, 6);
		logs("1", ScoreGrade.B, 4);
		logs("1", ScoreGrade.S, 3);
		logs("1", ScoreGrade.C, 1);
		ArrayList<Unit> units = app.getUnitData();
		app.ReadLearnLogsDB();

		// Unit 1 was last learned 1 day ago, unit 2 six days ago and unit 3 thirty days ago.
		Unit onTime = units.get(0), idle = units.get(1), forgotten = units.get(2);
		assertEquals(7, onTime.goal);
		assertFalse(onTime.isReviewNeeded);
		assertEquals(UnitStatues.PrettyGood, onTime.statues);
		assertEquals(1.5, onTime.star, 1e-9);
		assertEquals(3, onTime.maxProgress);
		assertEquals(ScoreGrade.S, onTime.topGrade);
		assertEquals(5, idle.goal);
		assertEquals(7, idle.maxGoal);
		assertTrue(idle.isReviewNeeded);
		assertEquals(UnitStatues.NotBad, idle.statues);
		assertEquals(0, forgotten.goal);
		assertEquals(UnitStatues.NotLearn, forgotten.statues);
		assertEquals(1, forgotten.maxProgress);
		assertTrue(forgotten.isLearned);
		// Units 1 to 7 are open and unit 8 is locked.
		for (int i = 0; i < 8; ++i)
			assertEquals("unit " + (i + 1), i == 7, units.get(i).isLocked);
		// Seven logs of 100 each give 700.
		assertEquals(700, MainApp.intTotalScore);
		assertEquals(1.5 + MainApp.log(6, 2) / 2, MainApp.fltTotalStar, 1e-5);
		assertEquals(1, app.DayDayUp);

		logs("10", ScoreGrade.A, 0);
		app.ReadLearnLogsDB();
		// A second read is skipped while logs count as loaded. onTrimMemory clears that, so the
		// next read picks up the unit 10 log.
		assertNull(units.get(9).learnLogs);
		app.onTrimMemory(0);
		app.ReadLearnLogsDB();
		assertEquals(1, units.get(9).learnLogs.size());
		assertEquals(800, MainApp.intTotalScore);
		assertEquals(3, app.DayDayUp);
	}

	@Test
	public void importScoresLinesWithoutScoreByGradeAndFirstLearn() throws Exception {
		// Each line holds a unit, a date, an optional grade and an optional score.
		File file = new File(MainApp.STRAPPPATH, "logs.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("5,2026-01-01,A,300\n6,2026-01-02,A\n6,2026-01-03,B\n7,2026-01-04\n"
				+ "5,2026-01-05,S\n");
		writer.close();
		app.getUnitData();
		app.ReadLearnLogs(file);
		Cursor cur = db.queryLog(null);
		String rows = "";
		do {
			LearnLog log = MainApp.getLogFromCursor(cur);
			rows += log.units[0] + " " + MainApp.dateFormat.format(log.date) + " " + log.grade + " "
					+ log.score + "; ";
		} while (cur.moveToNext());
		// The gradeless unit 7 line is dropped. Lines without a score get one from their grade and
		// whether the unit was learned before, giving 102, 23 and 66.
		assertEquals("5 2026-01-01 A 300; 6 2026-01-02 A 102; 6 2026-01-03 B 23; "
				+ "5 2026-01-05 S 66; ", rows);
	}
}
