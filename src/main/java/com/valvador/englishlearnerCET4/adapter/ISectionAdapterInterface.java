/*
 * Lets an adapter return the section item shown at a given list position.
 */
package com.valvador.englishlearnerCET4.adapter;

import com.valvador.englishlearnerCET4.ui.SectionListItem;

public interface ISectionAdapterInterface {
	public SectionListItem getSectionItem(int pos);
}
