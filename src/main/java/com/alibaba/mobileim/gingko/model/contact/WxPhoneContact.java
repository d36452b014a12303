/*
 * Holds one contact from the phone's address book and moves it between a database row and memory.
 * getContentValues writes the fields under fixed column names, and setPhoneUserinfo reads the same
 * columns back from a Cursor. generatePhoneSpell derives the full and short spellings from the
 * contact name. Both setPhoneUserinfo and generatePhoneSpell set the first character and whether
 * it is English, which the getters return.
 */
package com.alibaba.mobileim.gingko.model.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.PinYinUtil;

import java.util.List;

/** 
 * 手机通讯录联系人
 */
public class WxPhoneContact implements IContact {

	private String userId;
	private String contactName;
	private String md5Phone;
	private String shortPhoneName;
	private String phoneNameSpell;
	private String avatar;
	private int type;
	private String phoneNum;
	private String[] shortPhoneNames;
	private String[] phoneNameSpells;
	/**
	 * Starts empty and stays empty until a non-empty first short spelling is seen.
	 */
	private String firstChar = "";
    private boolean isFirstCharEnglish;
    
	/**
	 * The column names here must match those read in setPhoneUserinfo. A null userId is stored as
	 * an empty string, and the spelling columns hold the arrays joined by "\r".
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("contactId", userId == null ? "" : userId);
		values.put("phoneContactsName", contactName);
		values.put("phoneContactsMd5", md5Phone);
		values.put("phoneContactsShortName", shortPhoneName);
		values.put("phoneContactsFullName", phoneNameSpell);
		values.put("phoneContactsAvatar", avatar);
		values.put("phoneContactsType", type);
		values.put("phoneContactsNumber", phoneNum);
		return values;
	}

	/**
	 * Does nothing for a null cursor. When a spelling column is null, the matching array and the
	 * first-character fields keep their earlier values.
	 */
	public void setPhoneUserinfo(Cursor c) {
		if(c!=null){

			userId = c.getString(c.getColumnIndex("contactId"));
			contactName = c.getString(c.getColumnIndex("phoneContactsName"));
			md5Phone= c.getString(c.getColumnIndex("phoneContactsMd5"));
			shortPhoneName=c.getString(c.getColumnIndex("phoneContactsShortName"));
			if(shortPhoneName != null){
				// Splits the "\r"-joined column back into the array. For example, "ab\rcd" gives
				// ["ab","cd"], so firstChar becomes "a" and its English flag is checked on 'a'.
				shortPhoneNames=shortPhoneName.split("\r");
				if(shortPhoneNames.length>0 && !TextUtils.isEmpty(shortPhoneNames[0])){
					char ch=shortPhoneNames[0].charAt(0);
					firstChar = String.valueOf(ch);
					isFirstCharEnglish = IMUtil.isEnglishOnly(ch);
				}
			}
			phoneNameSpell=c.getString(c.getColumnIndex("phoneContactsFullName"));
			if(phoneNameSpell != null) {
				phoneNameSpells=phoneNameSpell.split("\r");
			}
			avatar=c.getString(c.getColumnIndex("phoneContactsAvatar"));
			type=c.getInt(c.getColumnIndex("phoneContactsType"));
			phoneNum=c.getString((c.getColumnIndex("phoneContactsNumber")));
		}
	}

	/**
	 * Rebuilds both spelling arrays and their "\r"-joined strings from contactName, so a later
	 * getContentValues stores them. An empty or null name leaves every field unchanged.
	 */
	public void generatePhoneSpell() {
		String phoneName = contactName;
		if (!TextUtils.isEmpty(phoneName)) {
			PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(phoneName);
			List<String> shortNamesList = result.shortNamesList;
			List<String> nameSpellsList = result.nameSpellsList;
			phoneNameSpells = new String[nameSpellsList.size()];
			nameSpellsList.toArray(phoneNameSpells);
			phoneNameSpell = TextUtils.join("\r", phoneNameSpells);
			shortPhoneNames = new String[shortNamesList.size()];
			shortNamesList.toArray(shortPhoneNames);
			shortPhoneName = TextUtils.join("\r", shortPhoneNames);
			// firstChar and the English flag change only when the first short spelling is
			// non-empty; otherwise their previous values remain.
			if (shortPhoneNames.length > 0 && !TextUtils.isEmpty(shortPhoneNames[0])) {
				char firstChar = shortPhoneNames[0].charAt(0);
				isFirstCharEnglish = IMUtil.isEnglishOnly(firstChar);
				this.firstChar = String.valueOf(firstChar);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	@Override
	public String getLid() {
		return userId;
	}

	@Override
	public String getShowName() {
		return contactName;
	}

	public void setContactName(String name) {
		this.contactName = name;
	}

	@Override
	public String getSignatures() {
		return null;
	}

	@Override
	public String getUserId() {
		return null;
	}

	@Override
	public String getAppKey() {
		return null;
	}

	@Override
	public String getAvatarPath() {
		return avatar;
	}
	
	public void setAvatarPath(String avatarPath) {
		this.avatar = avatarPath;
	}
	
	@Override
	public int getGender() {
		return 0;
	}

	@Override
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String[] getShortPinyins() {
		return shortPhoneNames;
	}

	@Override
	public String[] getPinyins() {
		return phoneNameSpells;
	}

	@Override
	public String getMd5Phone() {
		return md5Phone;
	}


	@Override
	public int getMsgRecFlag() {
		return 0;
	}
	
	@Override
	public long getGroupId() {
		return 0;
	}

	public void setMd5Phone(String md5Phone) {
		this.md5Phone = md5Phone;
	}
	
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getFirstChar() {
		return firstChar;
	}

	@Override
	public boolean isFirstCharEnglish() {
		return isFirstCharEnglish;
	}
}
