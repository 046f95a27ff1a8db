/*
 * Plain mutable data per unit, read and written directly by MainApp and the unit adapters.
 */
package com.valvador.englishlearnerCET4;

import java.util.ArrayList;

/**
 * A unit of index.xml and what MainApp.ComputeUnitGoal works out from its learn logs.
 */
public class Unit {
	public int id;
	public String path;
	public int count;
	public ArrayList<LearnLog> learnLogs;		// null while the unit has no logs
	/**
	 * Every unit starts locked, with grade F and status NotLearn, until its logs are worked
	 * through.
	 */
	public boolean isLocked = true;
	public boolean isLearned;
	public boolean isReviewNeeded;
	public int goal;
	public int maxGoal;
	public int maxProgress;
	public ScoreGrade topGrade = ScoreGrade.F;
	public UnitStatues statues = UnitStatues.NotLearn;
	public double star;
}
