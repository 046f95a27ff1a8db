/*
 * Keeps a fixed array of medals under one group name, tracks each medal's held count, and moves
 * those counts to and from SharedPreferences under each medal's key. Awards go through get or
 * getWhenNone: both first check contain, then raise the matching medal's count and, in a unique
 * group, set every other medal to 0 so only the newest is held. sync loads counts, while commit
 * only puts them into a caller's editor, which the caller must still commit or apply.
 */
package com.valvador.englishlearnerCET4;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class MedalGroup {
	private boolean isOrdered;		// 是否有顺序, y表示有顺序，获得的勋章可能是多个中的一个
	private boolean isUnique;		// 是否唯一, y表示唯一, 获得的勋章只有一个为真
	private String name;			// 勋章组的名称
	private Medal[] mMedals;
	
	public MedalGroup(String Name, boolean Unique, boolean Ordered, Medal[] medals) {
		name = Name;
		isUnique = Unique;
		isOrdered = Ordered;
		mMedals = medals;
	}
	
	public String getName() { return name; }
	
	public boolean contain(String key) {
		for (Medal medal : mMedals) {
			if (medal.match(key)) return true;
		}
		return false;
	}
	
	/**
	 * Returns true whenever a medal matches, even if it was already held, and each call adds one
	 * more. Example: a unique group at {1,0,0} given the second medal's key becomes {0,1,0}.
	 */
	public boolean get(String key) {
		if (!contain(key)) return false;
		
		for (Medal medal : mMedals) {
			if (medal.match(key)) {
				medal.increase();
			} else if (isUnique) {
				medal.setCount(0);
			}
		}
		
		return true;
	}
	
	/**
	 * Adds one only to a matching medal whose count is still 0, so the result is true only on a
	 * first award. In an ordered group, a key below a medal already held changes nothing.
	 */
	public boolean getWhenNone(String key) {
		if (!contain(key)) return false;
		// Walks back from the last medal until the first match. Example: ordered counts {0,0,1,0}
		// with a key for index 1 reach i=2, whose count is 1, and return false.
		for (int i = mMedals.length - 1; isOrdered && i >= 0 && !mMedals[i].match(key); --i) {
			if (mMedals[i].getCount() > 0) return false;
		}
		
		boolean getNewMedal = false;
		for (int i = 0; i < mMedals.length; ++i) {
			if (mMedals[i].match(key)) {
				if (mMedals[i].getCount() == 0) {
					mMedals[i].increase();
					getNewMedal = true;
				}
			} else if (isUnique) {
				mMedals[i].setCount(0);
			}
		}
		return getNewMedal;
	}
	
	
	public boolean isExisted() {
		for (Medal medal : mMedals) {
			if (medal.getCount() > 0) return true;
		}
		return false;
	}
	
	public boolean isExisted(String key) {
		if (!contain(key)) return false;
		
		for (Medal medal : mMedals) {
			// Uses exact key equality rather than match, so a key that contain accepts can still
			// give false here.
			if (medal.getKey().equals(key) && medal.getCount() > 0) return true;
		}
		
		return false;
	}
	
	public ArrayList<Medal> getExistedMedal() {
		ArrayList<Medal> medals = new ArrayList<Medal>();
		
		for (Medal medal : mMedals) {
			if (medal.getCount() > 0) {
				medals.add(medal);
			}
		}
		
		return medals;
	}
	
	public void sync(SharedPreferences preference) {
		for (Medal medal : mMedals) {
			// A key never written reads as 0, meaning not held.
			medal.setCount(preference.getInt(medal.getKey(), 0));
		}
	}
	
	public void commit(SharedPreferences.Editor editor) {
		for (Medal medal : mMedals) {
			editor.putInt(medal.getKey(), medal.getCount());
		}
	}
}
