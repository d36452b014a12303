/*
 * Holds one tribe's fields and moves them between three sources: the server's Tribe through
 * update, a row of the tribes table through the cursor constructor, and ContentValues for writing
 * that row back. update merges, keeping stored values when the server leaves a field null, empty
 * or negative. The table round trip covers every field except atFlag, myTribeNick and the member
 * list, which live only in memory. The callback getters answer at once from memory without loading
 * anything.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;

import java.util.ArrayList;
import java.util.List;

/**
 * A tribe of the account: its info as the server sent it (or as the tribes table kept it),
 * with the receive settings and the member list once loaded.
 */
public class WxTribe implements ITribe {

    private long tribeId;
    private String tribeName;
    private String bulletin;
    private String desc;
    private String icon;
    private int tribeType;
    /**
     * Stays at this default until the cursor constructor sets it, or update brings a flag of 0 or
     * more.
     */
    private int msgRecType = TYPE_REC;
    /**
     * Not stored in the table, so a tribe read from a cursor keeps this default until update sets
     * it.
     */
    private int atFlag = TYPE_REC_AT;
    /**
     * Kept in the table column "type".
     */
    private int cacheType = TYPE_SHOW_TRIBE;
    private int checkMode;
    private int memberCount;
    private String masterId;
    private String role;
    private String myTribeNick;
    private int bulletinLastModified;
    /**
     * update never touches this; only the cursor constructor and setMemberLastModified set it.
     */
    private int memberLastModified;
    private int infoLastModified;
    /**
     * Starts empty and is filled only by setTribeContacts, which may replace it with any list,
     * null included.
     */
    private List<IContact> contacts = new ArrayList<IContact>();

    public WxTribe() {
    }

    /**
     * Fields the server leaves unset keep their defaults, because update skips them.
     */
    public WxTribe(Tribe tribe) {
        update(tribe);
    }

    /** Row of TribesConstract.Tribes. */
    public WxTribe(Cursor cursor) {
        // Columns are looked up by name, so the query must select every column read here;
        // getColumnIndex gives -1 for a missing one.
        tribeId = cursor.getLong(cursor.getColumnIndex("tribeid"));
        tribeName = cursor.getString(cursor.getColumnIndex("tribeName"));
        bulletin = cursor.getString(cursor.getColumnIndex("tribeBulletin"));
        desc = cursor.getString(cursor.getColumnIndex("tribeDesc"));
        icon = cursor.getString(cursor.getColumnIndex("tribeIcon"));
        msgRecType = cursor.getInt(cursor.getColumnIndex("recType"));
        cacheType = cursor.getInt(cursor.getColumnIndex("type"));
        tribeType = cursor.getInt(cursor.getColumnIndex("tribeType"));
        checkMode = cursor.getInt(cursor.getColumnIndex("checkMode"));
        memberCount = cursor.getInt(cursor.getColumnIndex("tribeMemberCount"));
        masterId = cursor.getString(cursor.getColumnIndex("master"));
        role = cursor.getString(cursor.getColumnIndex("tribeRole"));
        bulletinLastModified = cursor.getInt(cursor.getColumnIndex("bulletin_last_modified"));
        memberLastModified = cursor.getInt(cursor.getColumnIndex("member_last_modified"));
        infoLastModified = cursor.getInt(cursor.getColumnIndex("info_last_modified"));
    }

    /** Takes over what the server sent; receive flags are only taken when it sent them. */
    public void update(Tribe tribe) {
        // Id, tribe type, check mode and both modified stamps always take the server's value, even
        // zero.
        tribeId = tribe.getTid();
        // Name and role keep their old value on null or empty; icon, master, bulletin, sign and
        // nick skip only null, so an empty string clears them.
        if (!TextUtils.isEmpty(tribe.getName())) {
            tribeName = tribe.getName();
        }
        tribeType = tribe.getTribeType();
        checkMode = tribe.getCheckMode();
        if (!TextUtils.isEmpty(tribe.getRole())) {
            role = tribe.getRole();
        }
        if (tribe.getIcon() != null) {
            icon = tribe.getIcon();
        }
        if (tribe.getMasterId() != null) {
            masterId = tribe.getMasterId();
        }
        if (tribe.getBulletin() != null) {
            bulletin = tribe.getBulletin();
        }
        if (tribe.getSign() != null) {
            desc = tribe.getSign();
        }
        // A count of 0 or less counts as not sent, e.g. 0 keeps a stored 25.
        if (tribe.getMemberCount() > 0) {
            memberCount = tribe.getMemberCount();
        }
        if (tribe.getMyTribeNick() != null) {
            myTribeNick = tribe.getMyTribeNick();
        }
        // Only a negative flag counts as not sent; 0 is a real setting and is taken.
        if (tribe.getRecvFlag() >= 0) {
            msgRecType = tribe.getRecvFlag();
        }
        if (tribe.getAtFlag() >= 0) {
            atFlag = tribe.getAtFlag();
        }
        infoLastModified = tribe.getInfolastModified();
        bulletinLastModified = tribe.getBulletinLastModified();
    }

    public ContentValues getContentValues() {
        ContentValues v = new ContentValues();
        // Keys match the columns the cursor constructor reads, so a row written here reads back
        // with the same values.
        v.put("tribeid", tribeId);
        v.put("tribeName", tribeName);
        v.put("tribeBulletin", bulletin);
        v.put("tribeDesc", desc);
        v.put("tribeIcon", icon);
        v.put("recType", msgRecType);
        v.put("type", cacheType);
        v.put("tribeType", tribeType);
        v.put("checkMode", checkMode);
        v.put("tribeMemberCount", memberCount);
        v.put("master", masterId);
        v.put("tribeRole", role);
        v.put("bulletin_last_modified", bulletinLastModified);
        v.put("member_last_modified", memberLastModified);
        v.put("info_last_modified", infoLastModified);
        return v;
    }

    @Override
    public long getTribeId() {
        return tribeId;
    }

    public void setTribeId(long tribeId) {
        this.tribeId = tribeId;
    }

    @Override
    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    @Override
    public String getTribeNotice() {
        // Notice and bulletin are the same field.
        return bulletin;
    }

    @Override
    public String getTribeBulletin() {
        return bulletin;
    }

    public void setTribeBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    @Override
    public String getTribeDesc() {
        return desc;
    }

    @Override
    public String getTribeIcon() {
        return icon;
    }

    @Override
    public String getFormalIconUrl() {
        return icon;
    }

    @Override
    public String getMasterId() {
        return masterId;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public int getMsgRecType() {
        return msgRecType;
    }

    public void setMsgRecType(int msgRecType) {
        this.msgRecType = msgRecType;
    }

    @Override
    public int getAtFlag() {
        return atFlag;
    }

    public void setAtFlag(int atFlag) {
        this.atFlag = atFlag;
    }

    @Override
    public int getTribeType() {
        return tribeType;
    }

    @Override
    public YWTribeRole getTribeRole() {
        // A null or unknown role name gives TRIBE_MEMBER.
        return YWTribeRole.valueOfRole(role);
    }

    @Override
    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    @Override
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String getShowName() {
        // Falls back to the id when the name is null or empty, e.g. id 1001 shows as "1001".
        return TextUtils.isEmpty(tribeName) ? String.valueOf(tribeId) : tribeName;
    }

    @Override
    public String getMyTribeNick() {
        return myTribeNick;
    }

    public void setMyTribeNick(String myTribeNick) {
        this.myTribeNick = myTribeNick;
    }

    @Override
    public int getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }

    /** The members loaded so far; the callback hears them too. */
    @Override
    public List<IContact> getTribeContacts(IWxCallback callback) {
        // The callback runs on the caller's thread before the return and gets the same list
        // object.
        if (callback != null) {
            callback.onSuccess(contacts);
        }
        return contacts;
    }

    public void setTribeContacts(List<IContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public ITribe getTribeIntroduction(IWxCallback callback) {
        // Answers from the fields held now; nothing is fetched before the callback runs.
        if (callback != null) {
            callback.onSuccess(this);
        }
        return this;
    }

    public int getBulletinLastModified() {
        return bulletinLastModified;
    }

    public int getInfoLastModified() {
        return infoLastModified;
    }

    public int getMemberLastModified() {
        return memberLastModified;
    }

    public void setMemberLastModified(int memberLastModified) {
        this.memberLastModified = memberLastModified;
    }
}
