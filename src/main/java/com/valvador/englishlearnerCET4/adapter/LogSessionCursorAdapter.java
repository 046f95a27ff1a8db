/*
 * Binds learning-log rows from a cursor to list rows, and also exposes each row as a section item.
 * A section item combines the parsed log, a relative date label built from the row's start date,
 * and the row id as text.
 */
package com.valvador.englishlearnerCET4.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.valvador.englishlearnerCET4.LearnLog;
import com.valvador.englishlearnerCET4.ui.SectionListItem;
import com.valvador.englishlearnerCET4.util.MyDateUtils;

public class LogSessionCursorAdapter extends SimpleCursorAdapter implements
        ISectionAdapterInterface {

    /**
     * Kept in step with the adapter's cursor through the changeCursor override, so getSectionItem
     * always reads the current data.
     */
    Cursor mCursor = null;
    Context mContext;

    public LogSessionCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        mCursor = c;
        mContext = context;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        mCursor = cursor;
        super.changeCursor(cursor);
    }

    @Override
    public SectionListItem getSectionItem(int pos) {
        // Moves the shared cursor only when it is on another row; the column reads below need the
        // columns that queryLog selects.
        if (mCursor.getPosition() != pos) {
            mCursor.moveToPosition(pos);
        }
        return new SectionListItem(LearnLog.fromCursor(mCursor),
                MyDateUtils.getSimpleRalativeString(mContext,
                        mCursor.getLong(mCursor.getColumnIndex(DBAdapter.KEY_LOG_START_DATE))),
                mCursor.getString(mCursor.getColumnIndex(DBAdapter.KEY_ROWID)));
    }
}
