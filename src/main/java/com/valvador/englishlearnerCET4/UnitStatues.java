/*
 * Status levels a unit can reach; MainApp gives each one its own display text.
 */
package com.valvador.englishlearnerCET4;

public enum UnitStatues {
	NotLearn, ABit, NotBad, PrettyGood, Nice, Great, Expert
}
