/*
 * Holds a list of FriendRecommendItem entries that the native unpackData is declared to fill;
 * packData returns null. items_ has no initial value, so getItems returns null until something
 * assigns it.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class FriendRecommendList implements ItfPacker {
	
	private ArrayList<FriendRecommendItem> items_;

	/**
	 * @return the items_
	 */
	public ArrayList<FriendRecommendItem> getItems() {
		return items_;
	}

	/**
	 * @param items the items_ to set
	 */
	public void setItems(ArrayList<FriendRecommendItem> items) {
		this.items_ = items;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
