/*
 * Wraps the app's SQLite storage: a main database that holds the word list, learning-session logs,
 * notes and name/value settings, and a word-detail table that may live in a separate webtrans.db
 * found on external storage. The constructors choose the helper for each database, open() must run
 * before any query or update to obtain the connections, and close() releases both. Methods build
 * ContentValues or SQL where clauses and return either a cursor, moved to its first row, that the
 * caller must close, or the row id or row count that SQLite reports.
 */
package com.valvador.englishlearnerCET4.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.valvador.englishlearnerCET4.LearnLog;
import com.valvador.englishlearnerCET4.R;
import com.valvador.englishlearnerCET4.util.WordItem;

import java.io.File;
import java.util.ArrayList;

public class DBAdapter {
	public static final String KEY_WORD = "word";
	public static final String KEY_UNIT = "unit";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TRANS = "trans";
	public static final String KEY_MARK_STAR = "mark_star";
	public static final String KEY_CORRECT = "correct";
	public static final String KEY_WRONG = "wrong";
	public static final String KEY_TIME = "time";
	public static final String KEY_SCORE = "score";
	public static final String KEY_NAME = "name";
	public static final String KEY_VALUE = "value";

	/**
	 * Some log keys use the same strings as word keys, so KEY_SCORE and KEY_LOG_SCORE both name
	 * the score column.
	 */
	public static final String KEY_LOG_UNIT = "unit";
	public static final String KEY_LOG_SCORE = "score";
	public static final String KEY_LOG_GRADE = "grade";
	public static final String KEY_LOG_START_DATE = "start_date";
	public static final String KEY_LOG_DURATION = "duration";

	public static final String KEY_LOG_MAX_COMBO = "max_combo";
	public static final String KEY_LOG_MARVELOUS = "marvelous";
	public static final String KEY_LOG_PERFECT = "perfect";
	public static final String KEY_LOG_GREAT = "great";
	public static final String KEY_LOG_GOOD = "good";
	public static final String KEY_LOG_OK = "ok";
	public static final String KEY_LOG_BOO = "boo";

	/**
	 * _id is the row-id column name that Android cursor adapters expect.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NOTE = "note";
	public static final String KEY_WEB_TRANS = "web_trans";

	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "englishlearnerCET4.db";
	private static final String DATABASE_TABLE_CONF = "conf";
	private static final String DATABASE_TABLE_STATIC = "static";
	private static final String DATABASE_TABLE_LOG = "log";
	private static final String DATABASE_TABLE_NOTE = "note";
	private static final String DATABASE_TABLE_WEB_TRANS = "word_detail";
	/**
	 * Raising this number makes the main helper call onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 9;

	private static final String DATABASE_WEB_NAME = "webtrans.db";
	private static final int DATABASE_WEB_VERSION = 9;

	/**
	 * Word table: score, mark_star, correct, wrong and time may be null and are filled later by
	 * UpdateWord, while insertWord sets only the four not-null columns.
	 */
	private static final String DATABASE_CREATE_STATIC = " create table if not exists "
			+ DATABASE_TABLE_STATIC
			+ " ("
			+ KEY_ROWID
			+ " integer primary key autoincrement, "
			+ KEY_WORD
			+ " text not null,"
			+ KEY_UNIT
			+ " integer not null,"
			+ KEY_TYPE
			+ " text not null,"
			+ KEY_TRANS
			+ " text not null,"
			+ KEY_SCORE
			+ " integer, "
			+ KEY_MARK_STAR
			+ " integer, "
			+ KEY_CORRECT + " integer," + KEY_WRONG + " integer, " + KEY_TIME + " long );";
	private static final String DATABASE_CREATE_CONF = " create table if not exists "
			+ DATABASE_TABLE_CONF + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_NAME + " text not null," + KEY_VALUE
			+ " text);";
	/**
	 * Log rows use an integer primary key without autoincrement; grade is declared as text, but
	 * insertLog stores the enum ordinal in it.
	 */
	private static final String DATABASE_CREATE_LOG = " create table if not exists "
			+ DATABASE_TABLE_LOG + " (" + KEY_ROWID + " integer primary key, " + KEY_LOG_UNIT
			+ " text not null, " + KEY_LOG_SCORE + " integer not null, " + KEY_LOG_GRADE
			+ " text not null, " + KEY_LOG_START_DATE + " long, " + KEY_LOG_DURATION + " long, "
			+ KEY_LOG_MAX_COMBO + " integer, " + KEY_LOG_MARVELOUS + " integer,"
			+ KEY_LOG_PERFECT + " integer," + KEY_LOG_GREAT + " integer," + KEY_LOG_GOOD
			+ " integer," + KEY_LOG_OK + " integer," + KEY_LOG_BOO + " integer" + ");";

	private static final String DATABASE_CREATE_NOTE = " create table if not exists "
			+ DATABASE_TABLE_NOTE + " (" + KEY_ROWID + " integer primary key, " + KEY_NOTE
			+ " text not null);";

	/**
	 * The translation payload is stored as a blob, keyed by the word text.
	 */
	private static final String DATABASE_CREATE_WEB_TRANS = " create table if not exists "
			+ DATABASE_TABLE_WEB_TRANS + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_WORD + " text not null,"
			+ KEY_WEB_TRANS + " blob" + ");";

	/**
	 * db serves every table except word_detail, which goes through dbDetail; both stay null until
	 * open() runs.
	 */
	private SQLiteDatabase db;
	private SQLiteDatabase dbDetail;
	/**
	 * DBHelperDetail is either the same object as DBHelper or a second helper bound to an external
	 * webtrans.db.
	 */
	private DatabaseHelper DBHelper;
	private DatabaseHelper DBHelperDetail;
	private final Context mContext;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * True only for helpers built with an explicit file name; onUpgrade leaves those databases
		 * untouched.
		 */
		boolean isWebTrans = false;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		DatabaseHelper(Context context, String dbname, int version) {
			super(context, dbname, null, version);
			isWebTrans = true;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE_STATIC);
				db.execSQL(DATABASE_CREATE_WEB_TRANS);
				db.execSQL(DATABASE_CREATE_NOTE);
				db.execSQL(DATABASE_CREATE_LOG);
				db.execSQL(DATABASE_CREATE_CONF);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Drops the word table and all its rows, then recreates it in the current layout along
		 * with the note table.
		 */
		private void updateVersion3to4(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_STATIC);
			db.execSQL(DATABASE_CREATE_NOTE);
			db.execSQL(DATABASE_CREATE_STATIC);
		}

		private void updateVersion4to5(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_LOG);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (!isWebTrans) {
				Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
						+ ", which will destroy all old data");
				boolean updated = false;
				try {
					if (oldVersion <= 3 && newVersion >= 4) {
						updateVersion3to4(db);
						updated = true;
					}
					if (oldVersion <= 4 && newVersion >= 5) {
						updateVersion4to5(db);
						updated = true;
					}

					if (!updated) {
						if (oldVersion <= 6)
							db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_STATIC);
						onCreate(db);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses only the main database, so word-detail data goes to that database's word_detail table.
	 */
	public DBAdapter(Context ctx) {
		this(ctx, false);
	}

	/**
	 * With advance set, probes external storage for webtrans.db; if none is found, or advance is
	 * false, the detail helper is the main helper itself.
	 */
	public DBAdapter(Context ctx, boolean advance) {
		this.mContext = ctx.getApplicationContext();
		DBHelper = new DatabaseHelper(mContext);
		String webdb = null;
		if (advance) {
			webdb = getWebDB();
		}

		if (webdb == null)
			DBHelperDetail = DBHelper;
		else
			DBHelperDetail = new DatabaseHelper(mContext, webdb, DATABASE_WEB_VERSION);
	}

	/**
	 * Binds the detail helper to the given file name directly, without the storage probe.
	 */
	public DBAdapter(Context ctx, String webdb) {
		this.mContext = ctx.getApplicationContext();
		this.DBHelper = new DatabaseHelper(mContext);
		this.DBHelperDetail = new DatabaseHelper(mContext, webdb, DATABASE_WEB_VERSION);
	}

	// Escapes single quotes so a value can be placed inside a quoted SQL literal
	private static String escape(String value) {
		// For example, don't becomes don''t, which SQL reads back as the original text inside
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Tries each candidate root in order, first for dtwords/webtrans.db under a subfolder named by
	 * the app_bref string resource, then for dtwords/webtrans.db itself, and returns the first
	 * path that exists, or null if none does.
	 */
	private String getWebDB() {
		ArrayList<String> sdPaths = new ArrayList<String>();
		sdPaths.add(Environment.getExternalStorageDirectory().getPath());
		sdPaths.add("/sdcard");
		sdPaths.add("/sd");
		sdPaths.add("/sdcard-ext");
		sdPaths.add("/sd-ext");

		String appBref = mContext.getResources().getString(R.string.app_bref);

		String webdb = null;
		for (String sdpath : sdPaths) {
			File file_sd_app = new File(sdpath + "/dtwords/" + appBref + "/" + DATABASE_WEB_NAME);
			File file_sd = new File(sdpath + "/dtwords/" + DATABASE_WEB_NAME);
			if (file_sd_app.exists()) {
				webdb = sdpath + "/dtwords/" + appBref + "/" + DATABASE_WEB_NAME;
			} else if (file_sd.exists()) {
				webdb = sdpath + "/dtwords/" + DATABASE_WEB_NAME;
			}
			if (webdb != null)
				break;
		}

		return webdb;
	}

	/**
	 * The detail connection is opened only when its helper differs, which avoids a second
	 * connection to the same file; every other method relies on the fields set here.
	 */
	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		if (DBHelper == DBHelperDetail) {
			dbDetail = db;
		} else {
			dbDetail = DBHelperDetail.getWritableDatabase();
		}
		return this;
	}

	public void close() {
		DBHelper.close();
		DBHelperDetail.close();
	}

	/**
	 * Both fields start null, so this call needs open() to have run first.
	 */
	public boolean isOpen() {
		return (db.isOpen() && dbDetail.isOpen());
	}

	/**
	 * Only the main connection takes part, so writes through dbDetail fall outside the
	 * transaction.
	 */
	public void beginTransaction() {
		db.beginTransaction();
	}

	/**
	 * Marks the transaction successful before ending it, so everything written since
	 * beginTransaction is committed.
	 */
	public void endTransaction() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Wraps every element in the separator; for example, {"3","7"} with "," gives ",3,7,". A null
	 * or empty array gives an empty string.
	 */
	public String ArrayToString(String[] array, String seprator) {
		String string = "";
		if (array != null && array.length > 0) {
			int i = 0;
			do {
				string += seprator;
				string += array[i];
			} while (++i < array.length);
			string += seprator;
		}
		return string;
	}

	/**
	 * Returns the value from the first row with this name, or null when no row matches.
	 */
	public String getConf(String name) {
		Cursor mCursor = db.query(false, DATABASE_TABLE_CONF, new String[] { KEY_VALUE,

		}, KEY_NAME + "=?", new String[] { name }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		String conf = null;

		if (mCursor.getCount() > 0) {
			conf = mCursor.getString(0);
		}
		mCursor.close();

		return conf;
	}

	/**
	 * Looks up the name first and updates it in place if found, otherwise inserts it, so this
	 * method keeps one row per name. The result is the count of updated rows on update, but the
	 * new row id on insert, or -1 if the insert fails.
	 */
	public long setConf(String name, String value) {
		Cursor test_log = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_CONF + " WHERE "
				+ KEY_NAME + "=?", new String[] { name });

		boolean update = (test_log.getCount() > 0);
		test_log.close();

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_VALUE, value);

		long res;
		if (update)
			res = db.update(DATABASE_TABLE_CONF, initialValues, KEY_NAME + "=?",
					new String[] { name });
		else
			res = db.insert(DATABASE_TABLE_CONF, null, initialValues);

		return res;
	}

	/**
	 * The grade is stored as its enum ordinal, so stored rows depend on the enum's declaration
	 * order; the start date is stored as epoch milliseconds.
	 */
	public long insertLog(LearnLog log) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LOG_UNIT, ArrayToString(log.units, ","));
		initialValues.put(KEY_SCORE, log.score);
		initialValues.put(KEY_LOG_GRADE, log.grade.ordinal());
		initialValues.put(KEY_LOG_START_DATE, log.date.getTime());
		initialValues.put(KEY_LOG_DURATION, log.duration);
		initialValues.put(KEY_LOG_MAX_COMBO, log.max_combo);
		initialValues.put(KEY_LOG_MARVELOUS, log.marvelous);
		initialValues.put(KEY_LOG_PERFECT, log.perfect);
		initialValues.put(KEY_LOG_GREAT, log.great);
		initialValues.put(KEY_LOG_GOOD, log.good);
		initialValues.put(KEY_LOG_OK, log.ok);
		initialValues.put(KEY_LOG_BOO, log.boo);

		return db.insert(DATABASE_TABLE_LOG, null, initialValues);
	}

	/**
	 * Matches the row by log.id, so the log must carry the id it was stored under.
	 */
	public long updateLog(LearnLog log) {
		return updateLog(log, KEY_ROWID + "=?", new String[] { log.id + "" });
	}

	/**
	 * Rewrites every column from log in the rows that match the caller's clause, and returns the
	 * number of rows changed.
	 */
	public long updateLog(LearnLog log, String whereClause, String[] whereArg) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LOG_UNIT, ArrayToString(log.units, ","));
		initialValues.put(KEY_SCORE, log.score);
		initialValues.put(KEY_LOG_GRADE, log.grade.ordinal());
		initialValues.put(KEY_LOG_START_DATE, log.date.getTime());
		initialValues.put(KEY_LOG_DURATION, log.duration);
		initialValues.put(KEY_LOG_MAX_COMBO, log.max_combo);
		initialValues.put(KEY_LOG_MARVELOUS, log.marvelous);
		initialValues.put(KEY_LOG_PERFECT, log.perfect);
		initialValues.put(KEY_LOG_GREAT, log.great);
		initialValues.put(KEY_LOG_GOOD, log.good);
		initialValues.put(KEY_LOG_OK, log.ok);
		initialValues.put(KEY_LOG_BOO, log.boo);

		return db.update(DATABASE_TABLE_LOG, initialValues, whereClause, whereArg);
	}

	/**
	 * The where text is used as given, with no bound arguments; the cursor is placed on its first
	 * row when there is one, and the caller must close it.
	 */
	public Cursor queryLog(String where) {
		Cursor mCursor = db.query(false, DATABASE_TABLE_LOG, new String[] { KEY_ROWID,
				KEY_LOG_UNIT, KEY_SCORE, KEY_LOG_GRADE, KEY_LOG_START_DATE, KEY_LOG_DURATION,
				KEY_LOG_MAX_COMBO, KEY_LOG_MARVELOUS, KEY_LOG_PERFECT, KEY_LOG_GREAT, KEY_LOG_GOOD,
				KEY_LOG_OK, KEY_LOG_BOO }, where, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor queryLog(String where, String orderby) {
		Cursor mCursor = db.query(false, DATABASE_TABLE_LOG, new String[] { KEY_ROWID,
				KEY_LOG_UNIT, KEY_SCORE, KEY_LOG_GRADE, KEY_LOG_START_DATE, KEY_LOG_DURATION,
				KEY_LOG_MAX_COMBO, KEY_LOG_MARVELOUS, KEY_LOG_PERFECT, KEY_LOG_GREAT, KEY_LOG_GOOD,
				KEY_LOG_OK, KEY_LOG_BOO }, where, null, null, null, orderby, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public long clearLog() {
		return db.delete(DATABASE_TABLE_LOG, null, null);
	}

	/**
	 * Uses the caller's id as the row id, so inserting an id that already has a note fails and
	 * insert returns -1; use updateNote for existing ids.
	 */
	public long insertNote(int id, String note) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROWID, id);
		initialValues.put(KEY_NOTE, note);
		return db.insert(DATABASE_TABLE_NOTE, null, initialValues);
	}

	public long updateNote(int id, String note) {
		ContentValues values = new ContentValues();
		values.put(KEY_NOTE, note);
		return db.update(DATABASE_TABLE_NOTE, values, KEY_ROWID + "=" + id, null);
	}

	public long deleteNote(int id) {
		return db.delete(DATABASE_TABLE_NOTE, KEY_ROWID + "=" + id, null);
	}

	/**
	 * Returns the note text, or null when no note has this id.
	 */
	public String queryNote(int id) {
		Cursor mCursor = db.query(false, DATABASE_TABLE_NOTE, new String[] { KEY_ROWID, KEY_NOTE },
				KEY_ROWID + "=" + id, null, null, null, null, null);
		String note = null;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			note = mCursor.getString(1);
		}
		if (mCursor != null)
			mCursor.close();
		return note;
	}

	/**
	 * Moves the word with this row id to another unit and returns the rows changed, which is 0 if
	 * no row matched.
	 */
	public long setUnit(int rowId, int unit) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(KEY_UNIT, unit);
		return db.update(DATABASE_TABLE_STATIC, updateValues, KEY_ROWID + "=" + rowId, null);

	}

	public long clearWord() {
		return db.delete(DATABASE_TABLE_STATIC, null, null);
	}

	public long clearWord(int unit) {
		return db.delete(DATABASE_TABLE_STATIC, KEY_UNIT + " = " + unit, null);
	}

	/**
	 * Leaves the progress columns null until UpdateWord writes them.
	 */
	public long insertWord(String word, int unit, String type, String trans) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_WORD, word);
		initialValues.put(KEY_UNIT, unit);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_TRANS, trans);

		return db.insert(DATABASE_TABLE_STATIC, null, initialValues);
	}

	/**
	 * Writes back one word's progress fields and unit, matched by its row id.
	 */
	public long UpdateWord(WordItem w) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(KEY_SCORE, w.score);
		updateValues.put(KEY_MARK_STAR, w.mark);
		updateValues.put(KEY_CORRECT, w.correct);
		updateValues.put(KEY_WRONG, w.wrong);
		updateValues.put(KEY_TIME, w.time);
		updateValues.put(KEY_UNIT, w.unitId);

		return db.update(DATABASE_TABLE_STATIC, updateValues, KEY_ROWID + "=" + w.rowId, null);
	}

	/**
	 * Matches by word text, so every row with that word gets the new translation.
	 */
	public long updateWordTrans(String key, String word) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(KEY_WORD, key);
		updateValues.put(KEY_TRANS, word);

		return db.update(DATABASE_TABLE_STATIC, updateValues, KEY_WORD + "=?",
				new String[] { key });
	}

	/**
	 * Base query on the word table: a limit of zero or less means no limit, and the cursor is
	 * returned on its first row for the caller to close.
	 */
	public Cursor queryWord(String where, String group, int limit, String orderBy) {
		Cursor mCursor = db.query(false, DATABASE_TABLE_STATIC, new String[] { KEY_ROWID, KEY_WORD,
				KEY_UNIT, KEY_TYPE, KEY_TRANS, KEY_SCORE, KEY_MARK_STAR, KEY_CORRECT, KEY_WRONG,
				KEY_TIME }, where, null, group, null, orderBy, limit > 0 ? (limit + "") : null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Exact match on the word text, returning at most one row.
	 */
	public Cursor queryWord(String word) {
		String where = "(" + KEY_WORD + " = '" + escape(word) + "')";
		return queryWord(where, null, 1, null);
	}

	public Cursor queryWord(String key, int limit, String orderBy) {
		return queryWord(key, -1, limit, orderBy);
	}

	/**
	 * Matches the key as a substring of the word or the translation. A positive marks value keeps
	 * only rows that share at least one bit with it: marks 3 keeps a row with mark_star 2, because
	 * 2 & 3 is 2. A value of 0 or less turns the filter off.
	 */
	public Cursor queryWord(String key, int marks, int limit, String orderBy) {
		String where = "(" + KEY_WORD + " like '%" + escape(key) + "%') or " + "(" + KEY_TRANS
				+ " like '%" + escape(key) + "%')";

		if (marks > 0) {
			where = "(" + where + ") and " + "(" + KEY_MARK_STAR + " & " + marks + ")";
		}

		return queryWord(where, null, limit, orderBy);
	}

	/**
	 * Applies the same filter, narrowed to the given units; a non-null array should hold at least
	 * one unit, because units[0] is read without a length check.
	 */
	public Cursor queryWord(String key, int marks, int limit, String orderBy, int[] units) {
		String where = "(" + KEY_WORD + " like '%" + escape(key) + "%') or " + "(" + KEY_TRANS
				+ " like '%" + escape(key) + "%')";

		if (marks > 0) {
			where = "(" + where + ") and " + "(" + KEY_MARK_STAR + " & " + marks + ")";
		}

		if (units != null) {
			String unitWhere = KEY_UNIT + " = '" + units[0] + "'";
			for (int i = 1; i < units.length; ++i)
				unitWhere += " or " + KEY_UNIT + " = '" + units[i] + "'";

			where = "(" + where + ") and " + "(" + unitWhere + ")";
		}

		return queryWord(where, null, limit, orderBy);
	}

	public Cursor queryWordByUnit(int[] units) {
		return queryWordByUnit(units, false);
	}

	/**
	 * Builds an OR of unit matches; for example, {1,3} gives unit = '1' or unit = '3'. With
	 * filterNonMember, words whose mark_star has bit 8 set are dropped. The explicit is-null test
	 * keeps unmarked words, which the bit test alone would exclude, because NOT applied to NULL is
	 * NULL.
	 */
	public Cursor queryWordByUnit(int[] units, boolean filterNonMember) {
		String where = KEY_UNIT + " = '" + units[0] + "'";
		for (int i = 1; i < units.length; ++i)
			where += " or " + KEY_UNIT + " = '" + units[i] + "'";
		if (filterNonMember) {
			where = "(" + where + ") and " + "((" + KEY_MARK_STAR + " is null) or " + "(not "
					+ KEY_MARK_STAR + " & 8))";
		}
		return queryWord(where, null, 0, null);

	}

	/**
	 * Any word with a nonzero mark counts as marked.
	 */
	public Cursor queryWordByMark() {
		String where = KEY_MARK_STAR + " > 0";
		return queryWord(where, null, 0, null);
	}

	/**
	 * SQLite divides the two integer columns without a fraction, so 5 wrong and 2 correct gives 2.
	 * A zero or null correct count gives NULL, which sorts after every number in descending order.
	 */
	public Cursor queryWordByWrongRate(int limit) {
		String ratio = "(" + KEY_WRONG + "/" + KEY_CORRECT + ")";
		String orderBy = ratio + " desc";
		String where = KEY_WRONG + " > 0";
		return queryWord(where, null, limit, orderBy);
	}

	public int queryWronglyWordCount() {
		String where = KEY_WRONG + " > 0";
		return queryWordCount(where);
	}

	/**
	 * A null where counts every word; count(*) always yields exactly one row, so the cursor can be
	 * read straight away.
	 */
	public int queryWordCount(String where) {
		Cursor mCursor = db.query(false, DATABASE_TABLE_STATIC, new String[] { "count(*)" }, where,
				null, null, null, null, null);

		int result = 0;
		if (mCursor != null) {
			mCursor.moveToFirst();
			result = mCursor.getInt(0);
			mCursor.close();
		}
		return result;
	}

	public Cursor queryAutoCompleteSuggestion(String mask, int limit) {
		// Prefix match: mask ab matches about and able, and SQLite LIKE ignores case for ASCII
		// letters.
		String where = KEY_WORD + " like '" + escape(mask) + "%'";
		return queryWord(where, null, limit, null);
	}

	public long insertWebTrans(String word, byte[] trans) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_WORD, word);
		initialValues.put(KEY_WEB_TRANS, trans);
		// Writes to dbDetail, which is the external webtrans.db when one was found and otherwise
		// the main database's word_detail table.
		return dbDetail.insert(DATABASE_TABLE_WEB_TRANS, null, initialValues);
	}

	public Cursor getWebTrans(String word) throws SQLException {

		// Exact word match on the detail database; the cursor is placed on its first row when
		// there is one, and the caller must close it.
		Cursor mCursor = dbDetail.query(false, DATABASE_TABLE_WEB_TRANS, new String[] { KEY_ROWID,
				KEY_WORD, KEY_WEB_TRANS }, KEY_WORD + "=" + "'" + escape(word) + "'", null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
