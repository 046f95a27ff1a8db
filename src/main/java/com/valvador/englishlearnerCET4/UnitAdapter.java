package com.valvador.englishlearnerCET4;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the unit lists: one row a unit, and a click listener that acts on the row's unit.
 */
public abstract class UnitAdapter extends BaseAdapter {
	protected Context context;
	protected List<Unit> mUnitList;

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

		@Override
		public void onClick(View v) {
		}
	}
}
