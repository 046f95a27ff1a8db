/*
 * Checks that LogSessionCursorAdapter binds log columns to row views. It also checks that each
 * row's section item carries its log, a relative day title and its row id.
 */
package com.valvador.englishlearnerCET4.adapter;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.valvador.englishlearnerCET4.AppTestBase;
import com.valvador.englishlearnerCET4.LearnLog;
import com.valvador.englishlearnerCET4.ScoreGrade;
import com.valvador.englishlearnerCET4.ui.SectionListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogSessionCursorAdapterTest extends AppTestBase {
	@Test
	public void rowsBindTheirColumnsAndSectionItemsCarryLogDateAndId() {
		db.insertLog(log("4", ScoreGrade.A, 120, 0));
		db.insertLog(log("9", ScoreGrade.C, 45, 1));
		LogSessionCursorAdapter adapter = new LogSessionCursorAdapter(app,
				android.R.layout.simple_list_item_2, db.queryLog(null),
				new String[] { DBAdapter.KEY_LOG_UNIT, DBAdapter.KEY_LOG_SCORE },
				new int[] { android.R.id.text1, android.R.id.text2 });

		View row = adapter.getView(1, null, null);
		// Units are stored with a comma on each side, so unit 9 reads ",9,".
		assertEquals(",9,", ((TextView) row.findViewById(android.R.id.text1)).getText());
		assertEquals("45", ((TextView) row.findViewById(android.R.id.text2)).getText());
		SectionListItem item = adapter.getSectionItem(1);
		assertEquals(45, ((LearnLog) item.item).score);
		// Section titles come from each log's date relative to now; the item's id is the row _id
		// as text, "2" for the second insert.
		assertEquals("Yesterday", item.section);
		assertEquals("2", item.id);
		assertEquals("Today", adapter.getSectionItem(0).section);
	}
}
