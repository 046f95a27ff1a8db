/*
 * Application subclass holding the vocabulary app's shared state: the unit list parsed from the
 * asset index.xml, learn logs read from the database and folded into each unit's review goal,
 * stars and status, plus a daily streak and score and star totals kept in static fields.
 * ReadLearnLogsDB attaches logs by unit position, so getUnitData must fill unitData first or every
 * log is dropped. Small files in the app data directory hold one unfinished session and the
 * widget's word list, and preference helpers and a lazily built interstitial ad round it out.
 */
package com.valvador.englishlearnerCET4;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

import com.valvador.englishlearnerCET4.adapter.DBAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class MainApp extends Application {
	public static float fltScaleDensity = 0.000f;
	public static int intPageNum = 0;
	public static String widgetWord;
	/**
	 * Replaced with the real data directory in onCreate, so the static file helpers below should
	 * only run after the Application has been created.
	 */
	public static String STRAPPPATH = "/data/data/com.valvador.englishlearnerCET4";
	public static final String TMP_JPG_FLODER = "/sdcard/englishlearnerCET4/";
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static int intTotalScore;
	public static float fltTotalStar;
	ArrayList<Unit> unitData = new ArrayList<Unit>();
	private DomobInterstitialAd mInterstitialAd;

	/**
	 * Parses index.xml lazily, only while the list is empty; ClearUnitData also zeroes the static
	 * totals so they are recomputed against the new list.
	 */
	public ArrayList<Unit> getUnitData() {
		if (unitData.size() == 0) {
			ClearUnitData();
			ReadUnitIndex("index.xml", unitData);
		}
		return unitData;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		STRAPPPATH = getApplicationInfo().dataDir;
		this.settings = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void ClearUnitData() {
		unitData.clear();
		intTotalScore = 0;
		fltTotalStar = 0;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public int getPrevVersion(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getInt("version", 0);
	}

	/**
	 * The ad is built once and starts loading at once; later calls return the same instance
	 * whatever context they pass.
	 */
	public DomobInterstitialAd getInterstitialAd(Context context) {
		if (mInterstitialAd == null) {
			mInterstitialAd = new DomobInterstitialAd(context,
					"YOUR_DOMOB_PUBLISHER_ID", "300x250");
			mInterstitialAd.loadInterstitialAd();
			mInterstitialAd
					.setInterstitialAdListener(new DomobInterstitialAdListener() {

						@Override
						public void onInterstitialAdDismiss() {
						}

						@Override
						public void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {
						}

						@Override
						public void onInterstitialAdLeaveApplication() {
						}

						@Override
						public void onInterstitialAdPresent() {
						}

						@Override
						public void onInterstitialAdReady() {
							Log.d("domob", "read");
						}

						@Override
						public void onLandingPageClose() {
						}

						@Override
						public void onLandingPageOpen() {
						}
					});
		}
		return mInterstitialAd;
	}

	/**
	 * When the ad is not ready it only asks for a reload, so the caller's request to show is
	 * dropped rather than queued.
	 */
	public void showInterstitialAd(Context context) {
		DomobInterstitialAd ad;
		ad = getInterstitialAd(context);
		if (ad.isInterstitialAdReady()) {
			ad.showInterstitialAd(context);
		} else {
			ad.loadInterstitialAd();
		}
	}

	public void setPrevVersion(Context context, int version) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("version", version);
		editor.commit();
	}

	public boolean getWordOrder(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getBoolean("pref_make_disorted_order", false);
	}

	public void setWordOrder(Context context, boolean order) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("pref_make_disorted_order", order);
		editor.commit();
	}

	public static boolean isLogLoaded = false;
	public boolean isReadyAskResume = false;
	public static boolean booIsWebTransOpen = true;

	public static boolean CheckUnfinishLog() {
		boolean booExisted = false;

		String fileName = STRAPPPATH + "/learnlog.tmp";
		File file = new File(fileName);

		if (file.exists()) {
			booExisted = true;
		}

		return booExisted;
	}

	public static void DropUnfinishLog() {
		String fileName = STRAPPPATH + "/learnlog.tmp";
		File file = new File(fileName);

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Writes one serialized object to learnlog.tmp, replacing any earlier file; IO failures are
	 * printed and leave no file or a partial one.
	 */
	public static void SaveUnfinishLog(UnfinishLearnLog learnLog) {
		String fileName = STRAPPPATH + "/learnlog.tmp";
		File file = new File(fileName);

		if (file.exists()) {
			file.delete();
		}
		ObjectOutputStream oos;
		try {
			FileOutputStream os = new FileOutputStream(file);
			oos = new ObjectOutputStream(os);

			oos.writeObject(learnLog);

			oos.close();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One-shot read: the file is deleted after any attempt, even a failed one, so a second call
	 * returns null and CheckUnfinishLog turns false.
	 */
	public static UnfinishLearnLog LoadUnfinishLog() {
		UnfinishLearnLog learnLog = null;
		String fileName = STRAPPPATH + "/learnlog.tmp";
		File file = new File(fileName);
		
		if (file.exists()) {
			ObjectInputStream ois;
			try {
				FileInputStream is = new FileInputStream(file);
				ois = new ObjectInputStream(is);
				learnLog = (UnfinishLearnLog) ois.readObject();
				ois.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			file.delete();
		}
		return learnLog;
	}

	/**
	 * Each u element must carry integer id and count attributes plus a path; a missing attribute
	 * or non-numeric value throws and is not caught here.
	 */
	private void ReadUnitIndex(String strFileName, ArrayList<Unit> data) {
		AssetManager manager = this.getAssets();
		try {
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document document = docBuilder.parse(manager.open(strFileName));
			Element root = document.getDocumentElement();
			Node nd = root.getElementsByTagName("u").item(0);
			do {
				Unit unit = new Unit();
				unit.id = Integer.parseInt(nd.getAttributes()
						.getNamedItem("id").getNodeValue());
				unit.path = nd.getAttributes().getNamedItem("path")
						.getNodeValue();
				unit.count = Integer.parseInt(nd.getAttributes()
						.getNamedItem("count").getNodeValue());
				data.add(unit);

				// skip the whitespace text node between elements
				nd = nd.getNextSibling().getNextSibling();
			} while (nd != null);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inverse of GradeToString; any unmatched text yields null, and a null argument throws on
	 * equals.
	 */
	public static ScoreGrade StringToGrade(String strGrade) {
		ScoreGrade grade = null;
		if (strGrade.equals("超神")) {
			grade = ScoreGrade.BeyoundGod;
		} else if (strGrade.equals("神")) {
			grade = ScoreGrade.God;
		} else if (strGrade.equals("S+")) {
			grade = ScoreGrade.S_Plus;
		} else if (strGrade.equals("S")) {
			grade = ScoreGrade.S;
		} else if (strGrade.equals("S-")) {
			grade = ScoreGrade.S_Minus;
		} else if (strGrade.equals("A+")) {
			grade = ScoreGrade.A_Plus;
		} else if (strGrade.equals("A")) {
			grade = ScoreGrade.A;
		} else if (strGrade.equals("A-")) {
			grade = ScoreGrade.A_Minus;
		} else if (strGrade.equals("B+")) {
			grade = ScoreGrade.B_Plus;
		} else if (strGrade.equals("B")) {
			grade = ScoreGrade.B;
		} else if (strGrade.equals("B-")) {
			grade = ScoreGrade.B_Minus;
		} else if (strGrade.equals("C+")) {
			grade = ScoreGrade.C_Plus;
		} else if (strGrade.equals("C")) {
			grade = ScoreGrade.C;
		} else if (strGrade.equals("C-")) {
			grade = ScoreGrade.C_Minus;
		} else if (strGrade.equals("D")) {
			grade = ScoreGrade.D;
		} else if (strGrade.equals("E")) {
			grade = ScoreGrade.E;
		} else if (strGrade.equals("F")) {
			grade = ScoreGrade.F;
		}
		return grade;
	}

	/**
	 * A null grade throws NullPointerException at the switch, as Java does for any enum switch.
	 */
	public static String GradeToString(ScoreGrade grade) {
		String strGrade = null;
		switch (grade) {
		case BeyoundGod:
			strGrade = "超神";
			break;
		case God:
			strGrade = "神";
			break;
		case S_Plus:
			strGrade = "S+";
			break;
		case S:
			strGrade = "S";
			break;
		case S_Minus:
			strGrade = "S-";
			break;
		case A_Plus:
			strGrade = "A+";
			break;
		case A:
			strGrade = "A";
			break;
		case A_Minus:
			strGrade = "A-";
			break;
		case B_Plus:
			strGrade = "B+";
			break;
		case B:
			strGrade = "B";
			break;
		case B_Minus:
			strGrade = "B-";
			break;
		case C_Plus:
			strGrade = "C+";
			break;
		case C:
			strGrade = "C";
			break;
		case C_Minus:
			strGrade = "C-";
			break;
		case D:
			strGrade = "D";
			break;
		case E:
			strGrade = "E";
			break;
		case F:
			strGrade = "F";
			break;
		}
		return strGrade;
	}

	public static String StatuesToString(UnitStatues statues) {
		String strStatus = null;
		switch (statues) {
		case NotLearn:
			strStatus = "没学过";
			break;
		case ABit:
			strStatus = "会一点";
			break;
		case NotBad:
			strStatus = "不错";
			break;
		case PrettyGood:
			strStatus = "挺好";
			break;
		case Nice:
			strStatus = "很好";
			break;
		case Great:
			strStatus = "真棒";
			break;
		case Expert:
			strStatus = "专家级";
			break;
		}
		return strStatus;
	}

	public Date lastLogDate;

	/**
	 * Truncates to local midnight so the day differences below count calendar days, not 24-hour
	 * spans since a given time of day.
	 */
	private static Date getDate(Date orig) {
		return new Date(orig.getYear(), orig.getMonth(), orig.getDate());
	}

	private void clearLearnLogs() {
		for (Unit unit : unitData) {
			unit.learnLogs = null;
		}
	}

	public SharedPreferences settings;
	public int DayDayUp = 0;

	/**
	 * Runs once until onTrimMemory clears isLogLoaded; it rebuilds every unit's log list, the
	 * streak in DayDayUp and, through ComputeUnitGoal, the totals and per-unit goals.
	 */
	public void ReadLearnLogsDB() {
		if (MainApp.isLogLoaded)
			return;

		MainApp.isLogLoaded = true;

		clearLearnLogs();
		lastLogDate = null;
		DayDayUp = 0;

		DBAdapter db = new DBAdapter(this);
		db.open();
		Cursor cr = db.queryLog(null);
		if (cr != null && cr.getCount() > 0) {
			do {
				LearnLog log = getLogFromCursor(cr);
				intTotalScore += log.score;
				// Unit ids in a log are 1-based, so "3" goes to unitData index 2; ids outside the
				// loaded list are skipped silently.
				for (String unitId : log.units) {
					int index = Integer.parseInt(unitId) - 1;
					if (index >= 0 && index < unitData.size()) {
						if (unitData.get(index).learnLogs == null) {
							unitData.get(index).learnLogs = new ArrayList<LearnLog>();
						}
						unitData.get(index).learnLogs.add(log);
					}
				}

				Date logdate = getDate(log.date);
				// Only a log on a later day than the last counted one changes the streak. intTmp
				// is 2 minus the day gap: the next day adds 1, a two-day gap adds 0, and a
				// four-day gap subtracts 2, floored at 0.
				if (lastLogDate == null || lastLogDate.before(logdate)) {
					int intTmp = 1;
					if (lastLogDate != null)
						intTmp -= (int) (((logdate.getTime() - lastLogDate
								.getTime()) / (1000 * 60 * 60)) / 24) - 1;
					DayDayUp += intTmp;
					if (DayDayUp < 0)
						DayDayUp = 0;
					lastLogDate = logdate;
				}
			} while (cr.moveToNext());

			// compute the days the user didn't class with us.
			Date today = getDate(new Date());
			// Days since the last log are then subtracted, so a final log three days before today
			// costs 3 from the streak, again floored at 0.
			if (lastLogDate != null && lastLogDate.before(today)) {
				int intTmp = (int) (((today.getTime() - lastLogDate.getTime()) / (1000 * 60 * 60)) / 24);
				DayDayUp -= intTmp;
				if (DayDayUp < 0)
					DayDayUp = 0;
			}
		}

		ComputeUnitGoal(unitData);
		cr.close();
		db.close();
	}

	@SuppressLint("NewApi")
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		isLogLoaded = false;
	}

	public void clearCachedLearnLog(ArrayList<Unit> data) {
		for (Unit unit : data) {
			unit.learnLogs = null;
		}
	}

	/**
	 * Column 1 holds the unit list wrapped in one leading and one trailing character, e.g. "[3,5]"
	 * becomes {"3","5"}; column 3 is a ScoreGrade ordinal and column 4 epoch milliseconds.
	 */
	public static LearnLog getLogFromCursor(Cursor cr) {
		LearnLog log = new LearnLog();
		log.id = cr.getInt(0);
		log.units = cr.getString(1)
				.substring(1, cr.getString(1).length() - 1).split(",");
		log.score = cr.getInt(2);
		log.grade = ScoreGrade.values()[cr.getInt(3)];
		log.date = new Date(cr.getLong(4));
		log.duration = cr.getLong(5);
		log.max_combo = cr.getInt(6);
		log.marvelous = cr.getInt(7);
		log.perfect = cr.getInt(8);
		log.great = cr.getInt(9);
		log.good = cr.getInt(10);
		log.ok = cr.getInt(11);
		log.boo = cr.getInt(12);
		return log;
	}

	/**
	 * Imports a text log into the database, one line per entry as unit,yyyy-MM-dd,grade and an
	 * optional score; lines with fewer than three fields are skipped, and any exception stops the
	 * import with the rows inserted so far kept.
	 */
	public void ReadLearnLogs(File file) {
		if (!file.exists())
			return;

		DBAdapter db = new DBAdapter(this);
		db.open();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String temp = reader.readLine();
			ArrayList<Integer> unit = new ArrayList<Integer>();
			while (temp != null) {
				String[] logitems = temp.split(",");
				if (logitems.length >= 3) {
					LearnLog log = new LearnLog();
					log.units = new String[] { logitems[0] };
					log.date = dateFormat.parse(logitems[1]);
					log.grade = StringToGrade(logitems[2]);
					// Without a score column the score is derived, and the first line seen for a
					// unit in this file counts as a first learn; the unit list inside GradeToScore
					// is indexed by the 1-based unit id minus 1.
					if (logitems.length >= 4)
						log.score = Integer.parseInt(logitems[3]);
					else {
						log.score = GradeToScore(
								Integer.parseInt(logitems[0]) - 1, log.grade,
								!unit.contains(Integer.parseInt(logitems[0]) - 1));
					}
					unit.add(Integer.parseInt(logitems[0]) - 1);
					db.insertLog(log);
				}
				temp = reader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		
	}

	private int GradeToScore(int unitIndex, ScoreGrade grade,
			boolean isFirstLearn) {
		// Base is words times 17, tripled on a first learn: 50 words, first time, grade A gives
		// 2550. Each multiplier below converts back to int by truncating toward zero.
		int score = unitData.get(unitIndex).count * 17 * (isFirstLearn ? 3 : 1);
		switch (grade) {
		case D:
			score *= 0.2;
			break;
		case E:
			score *= 0.1;
			break;
		case C_Minus:
			score *= 0.3;
			break;
		case C:
			score *= 0.4;
			break;
		case C_Plus:
			score *= 0.5;
			break;
		case B_Minus:
			score *= 0.6;
			break;
		case B:
			score *= 0.7;
			break;
		case B_Plus:
			score *= 0.8;
			break;
		case A_Minus:
			score *= 0.9;
			break;
		case A:
			score *= 1;
			break;
		case A_Plus:
			score *= 1.1;
			break;
		case S_Minus:
			score *= 1.2;
			break;
		case S:
			score *= 1.3;
			break;
		case S_Plus:
			score *= 1.4;
			break;
		case God:
			score *= 1.5;
			break;
		case BeyoundGod:
			score *= 1.6;
			break;
		}
		return score;
	}

	/**
	 * Each word becomes one line english#chinese; an empty list leaves the previous file
	 * untouched.
	 */
	public static void SaveWordForWidget(ArrayList<HashMap<String, String>> words) {
		if (words.size() > 0) {
			String strFileName = STRAPPPATH + "/forwidget";
			File file = new File(strFileName);

			if (file.exists()) {
				file.delete();
			}
			FileWriter writer;
			try {
				file.createNewFile();
				writer = new FileWriter(file, true);
				for (int i = 0; i < words.size(); ++i) {
					writer.append(words.get(i).get("english") + "#"
							+ words.get(i).get("chinese") + "\r\n");
				}
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the file SaveWordForWidget writes, but stores the two halves under ItemTitle and
	 * ItemText; lines without a # are skipped and a missing file gives an empty list.
	 */
	public static ArrayList<HashMap<String, String>> LoadWordForWidget() {
		String strFileName = STRAPPPATH + "/forwidget";
		File file = new File(strFileName);
		ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();

		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String temp = reader.readLine();
				while (temp != null) {
					String[] worditems = temp.split("#");
					if (worditems.length >= 2) {
						HashMap<String, String> word = new HashMap<String, String>();
						word.put("ItemTitle", worditems[0]);
						word.put("ItemText", worditems[1]);
						wordList.add(word);
					}
					temp = reader.readLine();
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		return wordList;
	}

	/**
	 * Walks every unit's logs in list order, growing a review goal that roughly doubles when
	 * reviews come on time and decays when a unit is left too long, then sets stars, status and
	 * totals from it.
	 */
	public static void ComputeUnitGoal(ArrayList<Unit> unitData) {
		Date lastDate = getDate(new Date());
		Date today = getDate(new Date());
		intTotalScore = 0;
		fltTotalStar = 0;
		// Units with no logs are unlocked only while this budget lasts, so the first four such
		// units in list order open.
		int unlockedUnit = INIT_UNLOCKED_UNIT;
		for (Unit unit : unitData) {
			if (unit.learnLogs == null) {
				if (unlockedUnit > 0) {
					unit.isLocked = false;
					--unlockedUnit;
				}
				continue;
			}
			int goal = 0;
			unit.isLearned = true;
			unit.isLocked = false;
			int intDelta = 0;
			int intTmp;
			for (LearnLog log : unit.learnLogs) {
				Date logDate = getDate(log.date);

				// The first log sets goal 1 without using lastDate. After that, a review when the
				// gap equals half the goal, rounded up, adds goal plus one: 1 to 3 after one day,
				// 3 to 7 after two days, 7 to 15 after four.
				if (goal == 0) {
					goal = 1;
				} else {
					int inter = (int) (((logDate.getTime() - lastDate.getTime()) / (1000 * 60 * 60)) / 24);
					intTmp = (1 + goal) / 2 - inter;
					// Reviewing early gives a smaller step, e.g. goal 1 reviewed the same day:
					// intTmp is 1, so the goal rises only to 2.
					if (intTmp <= 1) {
						intDelta = goal + 1 - Math.abs(intTmp);
					} else {
						intDelta += inter;
					}

					goal += intDelta;
					if (goal <= 1)
						goal = 1;
				}
				if (goal > unit.maxGoal)
					unit.maxGoal = goal;

				// lastDate carries across units, but the first log of each unit never reads it and
				// sets it fresh.
				lastDate = (Date) logDate.clone();

				// Keeps the grade with the smallest ordinal seen.
				if (log.grade.ordinal() < unit.topGrade.ordinal()) {
					unit.topGrade = log.grade;
				}
				intTotalScore += log.score;
			}

			// compute the days the unit be forgotten
			intTmp = (int) (((today.getTime() - lastDate.getTime()) / (1000 * 60 * 60)) / 24);
			intTmp = (1 + goal) / 2 - intTmp;
			if (intTmp > 0) {
				intTmp = 0;
				unit.isReviewNeeded = false;
			} else
				unit.isReviewNeeded = true;
			goal += intTmp;
			if (goal < 0)
				goal = 0;

			unit.goal = goal;
			unit.statues = GoalToStatues(goal, unit.maxGoal);
			// log2(goal + 1) / 2 gives 3 stars at goal 63, capped at 3; maxProgress doubles the
			// star value of the best goal, so maxGoal 7 gives 1.5 stars and progress 3, capped at
			// 6.
			unit.star = GoalToStar(goal);
			unit.star = unit.star > 3.0 ? 3.0 : unit.star;
			unit.maxProgress = (int) (GoalToStar(unit.maxGoal) * 2);
			unit.maxProgress = unit.maxProgress > 6 ? 6 : unit.maxProgress;
			fltTotalStar += unit.star;
		}
	}

	private static final int INIT_UNLOCKED_UNIT = 4;

	/**
	 * Thresholds 1, 3, 7, 15, 31 and 63 match the goals reached by on-time reviews; maxGoal does
	 * not affect the result.
	 */
	private static UnitStatues GoalToStatues(int goal, int maxGoal) {
		UnitStatues statues = UnitStatues.NotLearn;
		if (goal >= 63) {
			statues = UnitStatues.Expert;
		} else if (goal >= 31) {
			statues = UnitStatues.Great;
		} else if (goal >= 15) {
			statues = UnitStatues.Nice;
		} else if (goal >= 7) {
			statues = UnitStatues.PrettyGood;
		} else if (goal >= 3) {
			statues = UnitStatues.NotBad;
		} else if (goal >= 1) {
			statues = UnitStatues.ABit;
		}
		return statues;
	}

	private static double GoalToStar(int goal) {
		return (log(goal + 1, 2)) / 2;
	}

	public static double log(double value, double base) {
		return Math.log(value) / Math.log(base);
	}

	/**
	 * Takes word ids as 1 through count and deals them out in order, filling each unit up to its
	 * own count before moving on; with 50 words per unit, word 51 starts unit 2.
	 */
	public void genNormalUnit(Context context) {
		ProgressDialog mpDialog = showProgressDialog(context);
		DBAdapter db = new DBAdapter(context);
		db.open();
		int count = db.queryWordCount(null);
		unitData = getUnitData();
		db.beginTransaction();
		int num = 0;
		int curUnit = 1;
		Unit unit = unitData.get(0);
		// If the database holds more words than all units' counts combined, unitData.get runs past
		// the end and throws.
		for (int i = 0; i < count; ++i) {
			if (num >= unit.count) {
				++curUnit;
				unit = unitData.get(curUnit - 1);
				num = 0;
			}
			db.setUnit(i + 1, curUnit);
			++num;
		}
		// Regrouping words makes old logs meaningless for the new units, so they are cleared in
		// the same transaction.
		db.clearLog();
		db.endTransaction();
		db.close();
		setWordOrder(this, false);
		mpDialog.dismiss();
	}

	/**
	 * Same filling as genNormalUnit, but over a shuffled id order; each position swaps with a
	 * uniformly random index, and the order flag is stored as true.
	 */
	public void genRandomUnit(Context context) {
		ProgressDialog mpDialog = showProgressDialog(context);

		DBAdapter db = new DBAdapter(context);
		db.open();
		int count = db.queryWordCount(null);
		int[] order = new int[count];
		for (int i = 0; i < count; ++i) {
			order[i] = i + 1;
		}

		for (int i = 0; i < count; ++i) {
			int tmp = order[i];
			int s = (int) (Math.random() * count);
			order[i] = order[s];
			order[s] = tmp;
		}
		unitData = getUnitData();
		db.beginTransaction();
		int num = 0;
		int curUnit = 1;
		Unit unit = unitData.get(0);
		for (int i = 0; i < count; ++i) {
			if (num >= unit.count) {
				++curUnit;
				unit = unitData.get(curUnit - 1);
				num = 0;
			}
			db.setUnit(order[i], curUnit);
			++num;
		}
		db.clearLog();
		db.endTransaction();
		db.close();
		setWordOrder(this, true);
		mpDialog.dismiss();
	}

	/**
	 * Not cancelable, and the caller must dismiss it; the gen methods do all their work on the
	 * calling thread before dismissing.
	 */
	public ProgressDialog showProgressDialog(Context context) {
		ProgressDialog mpDialog = new ProgressDialog(context);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(false);
		mpDialog.show();
		return mpDialog;
	}

}
