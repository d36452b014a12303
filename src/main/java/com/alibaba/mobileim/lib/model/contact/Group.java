/*
 * Plain model for a contact group row that copies groupId, groupName and parentId between a
 * database Cursor and ContentValues. The contact list lives only in memory, because neither
 * setGroupInfo nor getContentValues touches it.
 */
package com.alibaba.mobileim.lib.model.contact;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;

import java.util.ArrayList;
import java.util.List;

public class Group extends DataBaseModel implements IGroup{
	public static final int TYPE_WW = 1;
	
	private String name;
	private long id;
	private long parentId;
	
	
	/**
	 * Starts empty, so getContacts returns a list rather than null until setContacts replaces it;
	 * setContacts stores the given list object itself.
	 */
	private List<IWxContact> contactList = new ArrayList<IWxContact>();
	
	public void setId(long id){
		this.id = id;
	}
	
	public void setParentId(long parentId){
		this.parentId = parentId;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	@Override
	public long getId(){
		return id;
	}
	
	@Override
	public String getName(){
		return name;
	}
	
	@Override
	public long getParentId(){
		return parentId;
	}
	
	/**
	 * Reads the cursor's current row, so the caller must position the cursor first; getColumnIndex
	 * returns -1 for a column the query lacks.
	 */
	public void setGroupInfo(Cursor cursor){
		id = cursor.getLong(cursor.getColumnIndex("groupId"));
		name = cursor.getString(cursor.getColumnIndex("groupName"));
		parentId = cursor.getLong(cursor.getColumnIndex("parentId"));
	}

	public ContentValues getContentValues(){
		ContentValues value = new ContentValues();
		value.put("groupId", id);
		value.put("groupName", name);
		value.put("parentId", parentId);
		return value;
	}

	@Override
	public List<IWxContact> getContacts() {
		return contactList;
	}
	
	public void setContacts(List<IWxContact> contactList) {
		this.contactList = contactList;
	}

}
