/*
 * Lists the seventeen grades a session can earn, down to F.
 */
package com.valvador.englishlearnerCET4;

/**
 * Best grade first: the log table stores the ordinal, and a smaller ordinal is a better grade.
 */
public enum ScoreGrade {
	BeyoundGod, God, S_Plus, S, S_Minus, A_Plus, A, A_Minus, B_Plus, B, B_Minus, C_Plus, C,
	C_Minus, D, E, F
}
