/*
 * Immutable, because all three fields are final and set once. LogSessionCursorAdapter hands one
 * out per row.
 */
package com.valvador.englishlearnerCET4.ui;

/**
 * A row of a sectioned list: its item, the title of the section it belongs to and its id.
 */
public class SectionListItem {
	public final Object item;
	public final String section;
	public final String id;

	public SectionListItem(Object item, String section, String id) {
		this.item = item;
		this.section = section;
		this.id = id;
	}
}
