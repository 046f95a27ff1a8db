/*
 * Adds no fields; only its type marks a log as unfinished.
 */
package com.valvador.englishlearnerCET4;

/**
 * A learn log whose session is not finished yet, kept in learnlog.tmp until it is resumed.
 */
public class UnfinishLearnLog extends LearnLog {
	private static final long serialVersionUID = 1L;
}
