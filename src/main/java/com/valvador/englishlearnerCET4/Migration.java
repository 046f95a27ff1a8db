/*
 * Upgrades the word and log tables behind DBAdapter when data comes from an older version, and can
 * rebuild all words from XML assets. updateWord chooses units to reload by which exam name the
 * package name contains, then applies text patches from assets; fixLogIssue and fixUnitIdError
 * rewrite rows read through cursors. Writes run between the adapter's beginTransaction and
 * endTransaction calls. Where units are reloaded, the context must be the MainApp object, since it
 * is cast to get unit data.
 */
package com.valvador.englishlearnerCET4;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.valvador.englishlearnerCET4.adapter.DBAdapter;
import com.valvador.englishlearnerCET4.util.WordItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Migration {
	Context mContext;
	public Migration(Context context) {
		mContext = context;
	}
	
	public void updateWord(DBAdapter db, int oldVer) {
		String pName = mContext.getPackageName();
		db.beginTransaction();
		// Branches are tested in order and the first match wins; only the CET4, Kaoyan and IBT
		// branches reload units, and only for old versions 29 or below.
		if (pName.contains("GRE")) {
		} else if (pName.contains("CET4")) {
			if (oldVer <= 29) {
				updateUnitWord(db, 67);
			}
		} else if (pName.contains("CET6")) {
		} else if (pName.contains("IELTS")) {
		} else if (pName.contains("Kaoyan")) {
			if (oldVer <= 29) {
				updateUnitWord(db, 77);
				updateUnitWord(db, 131);
			}
		} else if (pName.contains("IBT")) {
			if (oldVer <= 29) {
				updateUnitWord(db, 60);
			}
		} else if (pName.contains("SAT")) {
		}
		updateWordPatch(db, oldVer);
		db.endTransaction();
	}
	
	private void updateWordPatch(DBAdapter db, int oldVer) {
		AssetManager assetManager = mContext.getAssets();
		try {
			String[] files = assetManager.list("patches");
			for (String file : files) {
				if (file.startsWith("patch")) {
					// A name such as patch_v30 gives 30 and is applied when 30 >= oldVer, so a
					// patch at the old version itself is applied too. Each line is a word and its
					// translation separated by a semicolon.
					int patchVer = Integer.parseInt(file.replace("patch_v", ""));
					if (patchVer >= oldVer) {
						BufferedReader br= new BufferedReader(new InputStreamReader(assetManager.open("patches/" + file)));
						String temp = br.readLine();
						while(temp != null){
							String[] values = temp.split(";");
							db.updateWordTrans(values[0], values[1]);
							temp = br.readLine();
						}
						br.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For data older than version 34, recomputes each log's grade from its score, except for each
	 * unit's first single-unit log, whose score was tripled for a first learn. Units stored in
	 * logs are 1-based, hence the -1 index. The do-while reads the current row first, so the
	 * cursor must already be on its first row.
	 */
	public void fixLogIssue(DBAdapter db, int oldVer, int unitCount) {
		if (oldVer <= 33) {
			// 修复log的分数等级问题
			db.beginTransaction();
			boolean learned[] = new boolean[unitCount];
			for (int i = 0; i < unitCount; ++i) learned[i] = false;
			Cursor cur = db.queryLog(null);
			if (cur.getCount() > 0) {
				do {
					LearnLog log = MainApp.getLogFromCursor(cur);
					// Example: logs for units 1, 1, then 2 skip the first unit-1 and the unit-2
					// logs and regrade only the second unit-1 log. Every other log is written
					// back, even when its grade is unchanged.
					if (log.units.length <= 1 
						&& !learned[Integer.parseInt(log.units[0]) - 1]) {
						learned[Integer.parseInt(log.units[0]) - 1] = true;
					} else {
						// boo counts are subtracted; a total of zero or less keeps the stored
						// grade, since the grade threshold would be zero or negative.
						int wordCount = log.marvelous + log.perfect +
								log.great + log.good + log.ok - log.boo;
						if (wordCount > 0) {
							log.grade = GetScoreGrade(log.score, wordCount);
						}
						db.updateLog(log, "_id=?", new String[] { "" + log.id });
					}
				} while (cur.moveToNext());
			}
			cur.close();
			db.endTransaction();
		}
	}
	
	public void fixUnitIdError(DBAdapter db, int oldVer) {
		if (oldVer <= 45) {
			// 第一个单元错位，无unit 0.
			Cursor c = db.queryWordByUnit(new int[]{0});
			// Any word in unit 0 means every unit id is one too low, so every word's unit and
			// every log's unit list are raised by one; otherwise nothing changes.
			if (c != null && c.getCount() > 0) {
				c.close();
				// 修改单元
				db.beginTransaction();
				Cursor cur = db.queryWord("", -1, -1, "word");
				if (cur != null && cur.getCount() > 0) {
					do {
						WordItem item = new WordItem(cur);
						item.unitId++;
						db.UpdateWord(item);
					} while (cur.moveToNext());
				}
				cur.close();
				
				cur = db.queryLog(null);
				if (cur != null && cur.getCount() > 0) {
					do {
						LearnLog log = MainApp.getLogFromCursor(cur);
						// updateLog runs once per unit, so the final call stores the fully shifted
						// list. Example: units {"0","3"} become {"1","4"}.
						for (int i = 0; i < log.units.length; ++i) {
							int unit = Integer.parseInt(log.units[i]);
							log.units[i] = "" + (unit + 1);
							db.updateLog(log);
						}
					} while (cur.moveToNext());
				}
				cur.close();
				
				db.endTransaction();
			} else if (c != null) c.close();
		}
	}
	
	/**
	 * Threshold A is 17 points per word and grades step every tenth of A from 0.1 to 1.6. Example:
	 * 10 words gives A=170; a score of 200 passes 187 (1.1A) but not 204 (1.2A), giving A_Plus.
	 * Below 17 stays F.
	 */
	private ScoreGrade GetScoreGrade(int intScore, int intWordCount) {
		ScoreGrade grade = ScoreGrade.F;
		// grade 由 intScore / (intWordCount * 17)
		int intGradeA = intWordCount * 17;
		if (intScore >= intGradeA * 1.6)
			grade = ScoreGrade.BeyoundGod;
		else if (intScore >= intGradeA *1.5)
			grade = ScoreGrade.God;
		else if (intScore >= intGradeA * 1.4)
			grade = ScoreGrade.S_Plus;
		else if (intScore >= intGradeA * 1.3)
			grade = ScoreGrade.S;
		else if (intScore >= intGradeA * 1.2)
			grade = ScoreGrade.S_Minus;
		else if (intScore >= intGradeA * 1.1)
			grade = ScoreGrade.A_Plus;
		else if (intScore >= intGradeA * 1.0)
			grade = ScoreGrade.A;
		else if (intScore >= intGradeA * 0.9)
			grade = ScoreGrade.A_Minus;
		else if (intScore >= intGradeA * 0.8)
			grade = ScoreGrade.B_Plus;
		else if (intScore >= intGradeA * 0.7)
			grade = ScoreGrade.B;
		else if (intScore >= intGradeA * 0.6)
			grade = ScoreGrade.B_Minus;
		else if (intScore >= intGradeA * 0.5)
			grade = ScoreGrade.C_Plus;
		else if (intScore >= intGradeA * 0.4)
			grade = ScoreGrade.C;
		else if (intScore >= intGradeA * 0.3)
			grade = ScoreGrade.C_Minus;
		else if (intScore >= intGradeA * 0.2)
			grade = ScoreGrade.D;
		else if (intScore >= intGradeA * 0.1)
			grade = ScoreGrade.E;
		return grade;
	}
	
	private void updateUnitWord(DBAdapter db, int unitId) {
		db.clearWord(unitId);
		// Unit ids are 1-based, while the unit list is 0-based.
		int unitIdx = unitId - 1;
		ArrayList<Unit> unitData = ((MainApp)mContext).getUnitData();
		
		ReadXML(unitData.get(unitIdx), db);
	}
	
	private void updateWordTrans(DBAdapter db, String patch) {
		db.beginTransaction();

        InputStream ip;
        AssetManager assets = mContext.getAssets();
		try {
			ip = assets.open(patch);
            BufferedReader reader = new BufferedReader(new InputStreamReader(ip));
            
            String line = reader.readLine();
            while (line != null) {
            	// split takes a regex, so the pipe is escaped; lines with fewer than two fields
            	// are skipped.
            	String[] record = line.split("\\|");
            	if (record.length >= 2) {
            		db.updateWordTrans(record[0], record[1]);
            	}
            	line = reader.readLine();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.endTransaction();
	}
	
	/**
	 * Clears every word, then inserts each unit's XML words in getUnitData order.
	 */
	public void xmlToDB(DBAdapter db) {
		db.beginTransaction();
		db.clearWord();
		ArrayList<Unit> unitData = ((MainApp)mContext).getUnitData();
		for (Unit unit : unitData) {
			ReadXML(unit, db);
		}
		db.endTransaction();
	}
	
	private void ReadXML(Unit unit, DBAdapter db) {
        String fileName = unit.path;
        
        AssetManager assetManager = mContext.getAssets();
	    try {
	    	DocumentBuilderFactory dbf = DocumentBuilderFactory. newInstance();
	    	DocumentBuilder docBuilder = dbf.newDocumentBuilder();
	    	InputStream ip = assetManager.open(fileName);
	    	Document dom = docBuilder.parse(ip);
	    	ip.close();
	    	Element element = dom.getDocumentElement();
	    	// Starts at the first w element and steps two siblings at a time to skip the node
	    	// between consecutive w elements, stopping on null. Attributes n, l and t supply the
	    	// word, translation and type.
	    	Node nd = element.getElementsByTagName("w").item(0);
	    	String word,trans,type;
	    	int unitId = unit.id;
	    	do {
	    		word = nd.getAttributes().getNamedItem("n").getNodeValue();
	    		trans = nd.getAttributes().getNamedItem("l").getNodeValue();
	    		type = nd.getAttributes().getNamedItem("t").getNodeValue();
	    		db.insertWord(word, unitId, type, trans);
				nd = nd.getNextSibling().getNextSibling();
			} while(nd!=null);
	    } catch (ParserConfigurationException e) {
	    	e.printStackTrace();
	    } catch (SAXException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}
}
