package com.valvador.englishlearnerCET4;

/**
 * Counter for one medal, identified by key. match compares keys exactly, and increase adds one.
 */
public class Medal {
	private int count;
	private String key;
	private int resID;
	private String description;
	public Medal(String Key, int ResID, String Description) {
		key = Key;
		resID = ResID;
		description = Description;
	}
	public void increase() {
		++count;
	}
	public void setCount(int Count) {
		count = Count;
	}
	public int getCount() {
		return count;
	}
	public int getResId() {
		return resID;
	}
	public String getDesc(){
		return description;
	}
	public String getKey() {
		return key;
	}
	public boolean match(String Key) {
		return key.equals(Key);
	}
}
