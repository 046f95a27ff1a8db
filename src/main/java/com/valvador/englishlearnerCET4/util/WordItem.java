/*
 * Copies the word row at the cursor's current position into public fields, by column index rather
 * than by name.
 */
package com.valvador.englishlearnerCET4.util;

import android.database.Cursor;

/**
 * One row of DBAdapter.queryWord, whose columns come in this order: _id, word, unit, type, trans,
 * score, mark_star, correct, wrong, time.
 */
public class WordItem {
	public int rowId;
	public String word;
	public int unitId;
	public String trans;
	public int score;
	public int mark;
	public int correct;
	public int wrong;
	public long time;

	/**
	 * Column 3, the word type, is skipped. Nothing here moves the cursor, so it must already be on
	 * a row.
	 */
	public WordItem(Cursor cur) {
		rowId = cur.getInt(0);
		word = cur.getString(1);
		unitId = cur.getInt(2);
		trans = cur.getString(4);
		score = cur.getInt(5);
		mark = cur.getInt(6);
		correct = cur.getInt(7);
		wrong = cur.getInt(8);
		time = cur.getLong(9);
	}
}
