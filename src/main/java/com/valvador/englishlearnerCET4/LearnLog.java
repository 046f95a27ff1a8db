/*
 * Holds one learn log: the units a session covered, its score and grade, start date, duration, max
 * combo and the count of each judgement. It is Serializable, so an unfinished session can be saved
 * whole and read back.
 */
package com.valvador.englishlearnerCET4;

import android.database.Cursor;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the log table. units holds 1-based unit ids.
 */
public class LearnLog implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String[] units;
	public int score;
	public ScoreGrade grade;
	public Date date;
	public long duration;
	public int max_combo;
	public int marvelous;
	public int perfect;
	public int great;
	public int good;
	public int ok;
	public int boo;

	/**
	 * Delegates to MainApp, so the column-to-field mapping lives there and not in this class.
	 */
	public static LearnLog fromCursor(Cursor cr) {
		return MainApp.getLogFromCursor(cr);
	}
}
