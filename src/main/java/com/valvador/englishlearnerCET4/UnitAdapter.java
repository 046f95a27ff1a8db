/*
 * Backs a ListView with a shared list of Unit objects. Count and item come straight from the list,
 * and the row position serves as the id. getView is left to subclasses, which attach a
 * btnClickEvent to each row.
 */
package com.valvador.englishlearnerCET4;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.valvador.englishlearnerCET4.adapter.DBAdapter;
import com.valvador.englishlearnerCET4.util.WordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the unit lists: one row a unit, and a click listener that acts on the row's unit.
 */
public abstract class UnitAdapter extends BaseAdapter {
	protected Context context;
	protected List<Unit> mUnitList;

	/**
	 * Keeps the list it is given, not a copy, so values later computed into those Unit objects are
	 * what the rows read.
	 */
	public UnitAdapter(Context context, List<Unit> info) {
		this.context = context;
		mUnitList = info;
	}

	@Override
	public int getCount() {
		return mUnitList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUnitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class btnClickEvent implements View.OnClickListener {
		private Unit mUnit;

		public btnClickEvent(Unit unit) {
			mUnit = unit;
		}

		/**
		 * A locked unit only says so; an open one lists its words with their translations.
		 */
		@Override
		public void onClick(View v) {
			// A locked unit stops here, before any database work, so no dialog opens.
			if (mUnit.isLocked) {
				Toast.makeText(context, "该单元尚未解锁", Toast.LENGTH_SHORT).show();
				return;
			}
			DBAdapter db = new DBAdapter(context);
			db.open();
			ArrayList<String> words = new ArrayList<String>();
			// The loop reads before it moves, so it relies on the cursor from queryWordByUnit
			// already sitting on its first row; a count of 0 reads nothing and shows an empty
			// dialog.
			Cursor cur = db.queryWordByUnit(new int[] { mUnit.id });
			if (cur.getCount() > 0) {
				do {
					WordItem item = new WordItem(cur);
					// Each dialog line is the word, two spaces, then the translation, e.g. "abroad
					// 在国外；到海外".
					words.add(item.word + "  " + item.trans);
				} while (cur.moveToNext());
			}
			cur.close();
			db.close();
			new AlertDialog.Builder(context).setTitle("第" + mUnit.id + "单元")
					.setItems(words.toArray(new String[words.size()]), null).show();
		}
	}
}
