/*
 * Holds one chat contact's profile and moves it between three forms: a server profile object, a
 * database row, and a Parcel. setUserinfo(IProfileContact) copies server data in and rebuilds the
 * pinyin search spellings through generateSpell. getContentValues and getContentValuesContainExtra
 * build a row, and setUserinfo(Cursor) reads one back, unpacking both the ext JSON array and the
 * extraUserInfo JSON object. The display name, the spelling source, the user id, the app key and
 * whether to ask the server all branch on IMChannel.getAppId() being 2. Only seven fields cross a
 * Parcel.
 */
package com.alibaba.mobileim.lib.model.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.contact.ContactExt;
import com.alibaba.mobileim.channel.contact.IContactExt;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends AbstractContact implements Parcelable, IYWDBContact,
        ISearchable, Cloneable {

    public static final String CNHHUPAN_WEITAO_ACCOUNT = "cnhhupan\u65fa\u4fe1\u56e2\u961f";
    public static final String WX_TEAM_LOGIN_ID = "cnpublic\u65fa\u4fe1\u56e2\u961f";
    public static final int WW_FRIEND_ENTRANCE = 3;
    public static final int WANGXINGFLAG_YES = 1;
    public static final int WANGXINGFLAG_NO = 0;
    /**
     * Compared against wwUser in internalGetShowName; under app id 2 a contact marked with this
     * value shows its userName with no fallback at all.
     */
    public static final int WW_SELF = 4;
    private static final String TAG = Contact.class.getSimpleName();
    protected long groupId;
    protected int distance;
    protected String region;
    /**
     * Keeps the ext column text exactly as read, so getContentValues can write it back unchanged
     * when contactExt yields no JSON, for example when the stored text could not be parsed.
     */
    private String rawExtraValue;
    private transient int online;
    /**
     * These defaults (-1 and 2) stay in place until setUserinfo(IProfileContact) or an
     * extraUserInfo JSON that carries the matching key replaces them.
     */
    private int vipLevel = -1;
    private int followFlag = 2;
    private long pubAccountId = 0;
    protected String profileCardBgUrl;// 名片背景
    protected String md5Phone;// 手机号的md5值

    public static final String EXT_TYPE = "type";
    public static final String EXT_ACTION = "action";
    public static final String EXT_DISPLAY_NAME = "displayName";
    public static final String EXT_DISPLAY_CONTENT = "displayContent";
    public static final String EXT_INDEX = "index";
    public static final String TRIBE_TYPE_HOST_STR = "host";
    public static final String TRIBE_TYPE_ADMIN_STR = "manager";
    
    protected String isAliEmployee;

    @Override
    public String getId() {
        return userId;
    }
    
    /**
     * Sets only the raw id; every other field keeps its default until a setter, a profile or a
     * cursor fills it in.
     */
    public Contact(String id) {
        userId = id;
    }

    /** 更新资料的时间记录 */
    private long mLastUpdateProfile;
    protected int mGender = -1;
    protected transient String tribeNick;
    protected transient String tribeNickSpell;
    protected transient String shortTribeNickSpell;
    private transient int idTag;
    protected transient String reason;

    /** 旺信用户标记 */
    protected int mWangxingFlag;

    protected int wwUser;

    /**
     * Lets Android rebuild a Contact from a Parcel through the Parcel constructor, and size arrays
     * for Parcel lists.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later value into the wrong field.
     */
    public Contact(Parcel in) {
        userId = in.readString();
        iconUrl = in.readString();
        selfDesc = in.readString();
        type = in.readInt();
        userName = in.readString();
        contactName = in.readString();
        md5Phone = in.readString();
    }

    /**
     * An explicit key set here takes priority over the one derived from the userId prefix in
     * getAppKey, except under app id 2.
     */
    private String appKey;
    
    public void setAppKey(String appKey){
    	this.appKey = appKey;
    }
    
    public String getRawExtraValue() {
        return rawExtraValue;
    }

    public void setRawExtraValue(String rawExtraValue) {
        this.rawExtraValue = rawExtraValue;
    }
    
    
    /**
     * Merges a server profile into this contact and stamps mLastUpdateProfile with the current
     * time. Some fields keep their old value when the profile gives null or an out-of-range
     * number; the store and rating fields from pubAccountName onward are overwritten
     * unconditionally, nulls included.
     */
    public void setUserinfo(IProfileContact profileContact) {
    	mLastUpdateProfile = System.currentTimeMillis();
 
        if (profileContact.getSelfDesc() != null)
            this.selfDesc = profileContact.getSelfDesc();
        if (profileContact.getAvatarUrl() != null)
            this.iconUrl = profileContact.getAvatarUrl();
        // hadHead is derived from the merged iconUrl rather than from the profile, so an old
        // avatar URL still counts as a head when the profile omits one.
        if (TextUtils.isEmpty(iconUrl))
            hadHead = 2;
        else
            hadHead = 1;
        
        if (profileContact.getBgImg() != null)
        	profileCardBgUrl = profileContact.getBgImg();
        
        // A missing profile name keeps the current userProfileName; setNameFromProfile then
        // replaces an empty result with the short user id.
        String name = userProfileName;
        if(profileContact.getProfileName() != null)
        	name = profileContact.getProfileName();
        
        setNameFromProfile(name);
        
        // Accepts only genders -1, 0 and 1; any other value leaves mGender as it was.
        if (profileContact.getGender() >= -1 && profileContact.getGender() <= 1)
            mGender = profileContact.getGender();
        if (profileContact.getRegion() != null)
            region = profileContact.getRegion();

        if (profileContact.getShopName() != null)
            shopName = profileContact.getShopName();

        // Zero or negative identities are ignored, so a known identity is never cleared by this
        // path.
        if (profileContact.getUserIdentity() > 0)
            userIdentity = profileContact.getUserIdentity();
 
        isAliEmployee = profileContact.getIsAliEmployee();
        contactExt = profileContact.getContactExt();
        // Must run after the names and shopName above are set, because the spellings are built
        // from getShowName(), which reads them.
        generateSpell();
        pubAccountName = profileContact.getPubAccountName();
        pubAccountContent = profileContact.getPubAccountContent();
        shopUrl = profileContact.getShopUrl();
        buyerRank = profileContact.getBuyerRank();
        buyerImage = profileContact.getBuyerImg();
        sellerRank = profileContact.getSellerRank();
        sellerRankImage = profileContact.getSellerRankImage();
        sellerPraiseRate = profileContact.getSellerPraiseRate();
        descriptionScore = profileContact.getDescriptionScore();
        descriptionFlag = profileContact.getDescriptionFlag();
        descriptionRate = profileContact.getDescriptionRate();
        serviceScore = profileContact.getServiceScore();
        serviceFlag = profileContact.getServiceFlag();
        serviceRate = profileContact.getServiceRate();
        deliveryScore = profileContact.getDeliveryScore();
        deliveryFlag = profileContact.getDeliveryFlag();
        deliveryRate = profileContact.getDeliveryRate();
        vipLevel = profileContact.getVipLevel();
        followFlag = profileContact.getPubAccountFollowFlag();
        pubAccountId = profileContact.getPubAccountId();
        shopBenfit = profileContact.getShopBenefit();
        shopRelation = profileContact.getBuyerRelation();
        createDate = profileContact.getCreateTime();
    }

    /**
     * Builds the row for the contact table. It writes only these columns; setUserinfo(Cursor) also
     * reads sex, md5Phone, contactName, region, wxflag, isAliEmployee and profileCardBg, which
     * this map does not carry.
     */
    public ContentValues getContentValues() {
        ContentValues value = new ContentValues();
        // Rewrites the userId field itself, not only the stored value, so after this call the
        // contact keeps the id that AccountUtils converted.
        if (AccountUtils.isCnTaobaoUserId(userId)) {
            userId = AccountUtils.tbIdToHupanId(userId);
        }
        value.put("userId", userId);
        value.put("nickName", userName);
        value.put("headPath", iconUrl);
        value.put("selfDesc", selfDesc);
        value.put("hadHead", hadHead);
		// fullName and shortName are left out of the map when null rather than stored as null.
		if (nameSpell != null)
            value.put("fullName", nameSpell);
        if (shortname != null)
            value.put("shortName", shortname);
        value.put("type", type);
        value.put("groupId", groupId);
        value.put("pcwwProfileName", userProfileName);
        value.put("lastUpdateProfile", mLastUpdateProfile);
        value.put("userIdentity", userIdentity);
        value.put("shopName", shopName);
        value.put("appkey", appKey);
        // Prefers the JSON built from the parsed contactExt list; when that list is null or empty
        // it falls back to the raw text last read from the ext column.
        String ext = getContactExtJsonStr();
        if(TextUtils.isEmpty(ext)){
        	ext = rawExtraValue;
        } 
        value.put("ext", ext);
        value.put("receiveFlag", msgRecFlag);

        return value;
    }
 
    /**
     * Loads every field from a contact-table row; a null cursor leaves the object untouched. Each
     * column named below is looked up by name, so the query's projection has to include all of
     * them.
     */
    public void setUserinfo(Cursor cursor) {
        if (cursor != null) {
            userName = cursor
                    .getString(cursor.getColumnIndex("nickName"));
            iconUrl = cursor.getString(cursor
                    .getColumnIndex("headPath"));
			shortname = cursor.getString(cursor
                    .getColumnIndex("shortName"));
            // The stored spellings are the "\r"-joined strings from generateSpell, split back into
            // arrays here. firstChar and isFirstCharEnglish come from the first character of the
            // first short spelling, and are skipped when that spelling is empty.
            if (shortname != null) {
                shortNames = shortname.split("\r");
				if (shortNames.length > 0 && !TextUtils.isEmpty(shortNames[0])) {
					char ch = shortNames[0].charAt(0);
					firstChar = String.valueOf(ch);
					isFirstCharEnglish = IMUtil.isEnglishOnly(ch);
				}
			}
            nameSpell = cursor.getString(cursor
                    .getColumnIndex("fullName"));
			if (nameSpell != null)
                nameSpells = nameSpell.split("\r");

            selfDesc = cursor.getString(cursor
                    .getColumnIndex("selfDesc"));
            hadHead = cursor.getInt(cursor
                    .getColumnIndex("hadHead"));
            mGender = cursor.getInt(cursor
                    .getColumnIndex("sex"));
            md5Phone = cursor.getString(cursor
                    .getColumnIndex("md5Phone"));
			contactName = cursor.getString(cursor
                    .getColumnIndex("contactName"));
            region = cursor.getString(cursor
                    .getColumnIndex("region"));
            type = cursor.getInt(cursor
                    .getColumnIndex("type"));
            groupId = cursor.getLong(cursor
                    .getColumnIndex("groupId"));
            mWangxingFlag = cursor.getInt(cursor
                    .getColumnIndex("wxflag"));
            userProfileName = cursor.getString(cursor
                    .getColumnIndex("pcwwProfileName"));
            mLastUpdateProfile = cursor.getLong(cursor
                    .getColumnIndex("lastUpdateProfile"));
            shopName = cursor.getString(cursor
                    .getColumnIndex("shopName"));
            // isFirstCharChinese is taken from the show name once shopName, contactName, type,
            // userProfileName and the other name inputs have been read from the cursor above.
            String showName = getShowName();
            isFirstCharChinese = !TextUtils.isEmpty(showName)
                    && showName.length() > 0
                    && chinesePattern.matcher(String.valueOf(showName.charAt(0))).matches();
            appKey = cursor.getString(cursor
            		.getColumnIndex("appkey"));
            userIdentity = cursor.getInt(cursor
                    .getColumnIndex("userIdentity"));
            isAliEmployee = cursor.getString(cursor
                    .getColumnIndex("isAliEmployee"));
            rawExtraValue = cursor.getString(cursor
                    .getColumnIndex("ext"));
            // Parses the ext text into contactExt; on an empty or unparsable value contactExt
            // becomes null while rawExtraValue still keeps the text.
            this.contactExt = getContactExt(rawExtraValue);
            profileCardBgUrl = cursor.getString(cursor
                    .getColumnIndex("profileCardBg"));
            msgRecFlag = cursor.getInt(cursor
                    .getColumnIndex("receiveFlag"));
 
            // Read last, so keys present in this JSON override the defaults; keys absent from it
            // leave the current values as they are.
            String strExtraUserInfo = cursor.getString(cursor
                    .getColumnIndex("extraUserInfo"));
            unPackExtraUserInfoJson(strExtraUserInfo);
        }
    }

    /**
     * Packs the store, rating and public-account fields into one JSON object for the extraUserInfo
     * column. String fields are written only when non-empty, but numeric fields are always
     * written, including zero and the -1 and 2 defaults. Returns null if building the JSON fails.
     */
    private String packExtraUserInfoJson() {
        String strValue = null;
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (!TextUtils.isEmpty(pubAccountName)) {
                json.put("pubAccountName", pubAccountName);
            }
            if (!TextUtils.isEmpty(pubAccountContent)) {
                json.put("pubAccountContent", pubAccountContent);
            }
            if (!TextUtils.isEmpty(shopUrl)) {
                json.put("shopUrl", shopUrl);
            }
            json.put("buyerRank", buyerRank);
            if (!TextUtils.isEmpty(buyerImage)) {
                json.put("buyerImage", buyerImage);
            }
            json.put("sellerRank", sellerRank);
            if (!TextUtils.isEmpty(sellerRankImage)) {
                json.put("sellerRankImage", sellerRankImage);
            }
            if (!TextUtils.isEmpty(sellerPraiseRate)) {
                json.put("sellerPraiseRate", sellerPraiseRate);
            }
            json.put("descriptionFlag", descriptionFlag);
            if (!TextUtils.isEmpty(descriptionRate)) {
                json.put("descriptionRate", descriptionRate);
            }
            if (!TextUtils.isEmpty(descriptionScore)) {
                json.put("descriptionScore", descriptionScore);
            }
            if (!TextUtils.isEmpty(serviceScore)) {
                json.put("serviceScore", serviceScore);
            }
            json.put("serviceFlag", serviceFlag);
            if (!TextUtils.isEmpty(serviceRate)) {
                json.put("serviceRate", serviceRate);
            }
            if (!TextUtils.isEmpty(deliveryScore)) {
                json.put("deliveryScore", deliveryScore);
            }
            json.put("deliveryFlag", deliveryFlag);
            if (!TextUtils.isEmpty(deliveryRate)) {
                json.put("deliveryRate", deliveryRate);
            }
            json.put("vipLevel", vipLevel);
            json.put("followFlag", followFlag);
            json.put("pubAccountId", pubAccountId);
            if (!TextUtils.isEmpty(shopRelation)) {
                json.put("shopRelation", shopRelation);
            }
            if (!TextUtils.isEmpty(shopBenfit)) {
                json.put("shopBenfit", shopBenfit);
            }
            if (!TextUtils.isEmpty(createDate)) {
                json.put("createDate", createDate);
            }

            strValue = json.toString();
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }

        return strValue;
    }

	@Override
	public String getLocalName() {
		return contactName;
	}

	public void setLocalName(String name) {
		this.contactName = name;
	}
	
    /**
     * Same map as getContentValues plus the extraUserInfo column, which setUserinfo(Cursor)
     * unpacks when the row is read back.
     */
    public ContentValues getContentValuesContainExtra() {
        ContentValues values = getContentValues();
        values.put("extraUserInfo", packExtraUserInfoJson());
        return values;
    }

    /**
     * Reverses packExtraUserInfoJson using the same key names, shopBenfit included. Only keys
     * present in the JSON are assigned; an empty string does nothing, and a JSONException stops at
     * the failing key, so fields read before it keep their new values.
     */
    private void unPackExtraUserInfoJson(String strRet) {
        if (!TextUtils.isEmpty(strRet)) {
            try {
                JSONObject json = new JSONObject(strRet);
                if (json.has("pubAccountName")) {
                    pubAccountName = json.getString("pubAccountName");
                }
                if (json.has("pubAccountContent")) {
                    pubAccountContent = json.getString("pubAccountContent");
                }
                if (json.has("shopUrl")) {
                    shopUrl = json.getString("shopUrl");
                }
                if (json.has("buyerRank")) {
                    buyerRank = json.getLong("buyerRank");
                }
                if (json.has("buyerImage")) {
                    buyerImage = json.getString("buyerImage");
                }
                if (json.has("sellerRank")) {
                    sellerRank = json.getLong("sellerRank");
                }
                if (json.has("sellerRankImage")) {
                    sellerRankImage = json.getString("sellerRankImage");
                }
                if (json.has("sellerPraiseRate")) {
                    sellerPraiseRate = json.getString("sellerPraiseRate");
                }
                if (json.has("descriptionScore")) {
                    descriptionScore = json.getString("descriptionScore");
                }
                if (json.has("descriptionFlag")) {
                    descriptionFlag = json.getInt("descriptionFlag");
                }
                if (json.has("descriptionRate")) {
                    descriptionRate = json.getString("descriptionRate");
                }
                if (json.has("serviceScore")) {
                    serviceScore = json.getString("serviceScore");
                }
                if (json.has("serviceFlag")) {
                    serviceFlag = json.getInt("serviceFlag");
                }
                if (json.has("serviceRate")) {
                    serviceRate = json.getString("serviceRate");
                }
                if (json.has("deliveryScore")) {
                    deliveryScore = json.getString("deliveryScore");
                }
                if (json.has("deliveryFlag")) {
                    deliveryFlag = json.getInt("deliveryFlag");
                }
                if (json.has("deliveryRate")) {
                    deliveryRate = json.getString("deliveryRate");
                }
                if (json.has("vipLevel")) {
                    vipLevel = json.getInt("vipLevel");
                }
                if (json.has("followFlag")) {
                    followFlag = json.getInt("followFlag");
                }
                if (json.has("pubAccountId")) {
                    pubAccountId = json.getLong("pubAccountId");
                }
                if (json.has("shopBenfit")) {
                    shopBenfit = json.getString("shopBenfit");
                }
                if (json.has("shopRelation")) {
                    shopRelation = json.getString("shopRelation");
                }
                if(json.has("createDate")){
                	createDate = json.getString("createDate");
                }
            } catch (JSONException e) {
                WxLog.w(TAG, e);
            }
        }
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserName(String usernick) {
        userName = usernick;
    }

    public void setIconUrl(String iconurl) {
        iconUrl = iconurl;
    }

    public void setNameSpell(String sName) {
        nameSpell = sName;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setShortName(String shortName) {
        shortname = shortName;
    }

    public void setSelfDesc(String desc) {
        selfDesc = desc;
    }

    public void setHadHead(int head) {
        hadHead = head;
    }

    public void setUserProfileName(String profileName) {
        this.userProfileName = profileName;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * An empty or null name becomes the short form of userId from AccountUtils, so userProfileName
     * is non-empty whenever that short id is.
     */
    public void setNameFromProfile(String name) {
        if (!TextUtils.isEmpty(name)) {
            userProfileName = name;
        } else {
        	userProfileName =  AccountUtils.getShortUserID(userId);  
        }
    }

    @Override
    public String getUserProfileName() {
        return userProfileName;
    }

    /**
     * Chooses the display name. Under app id 2 a WW_SELF contact shows userName; otherwise a
     * contact without a shop shows userName (or the short id) with "(contactName)" appended, and a
     * shop contact shows shopName, optionally with the child id. Every other app id checks
     * userName, then userProfileName, then the short id, and uses shopName only when userName is
     * missing or equals the short id.
     */
    private String internalGetShowName() {
        String name;
        if (IMChannel.getAppId() == 2) {
            if (wwUser == Contact.WW_SELF) {
                name = userName;
            } else {
                // Example: userName "amy" and contactName "Boss" give "amy(Boss)"; an empty
                // userName gives the short id, and then the same suffix.
                if (TextUtils.isEmpty(shopName)) {
                    if (TextUtils.isEmpty(userName)) {
                        name = AccountUtils.getShortUserID(userId);
                    } else {
                        name = userName;
                    }
                    if (!TextUtils.isEmpty(contactName))
                        name = name + "(" + contactName + ")";
                } else {
                    // Only a type 1 contact whose userName is set and differs from its short id
                    // shows the nickname in place of the shop name.
                    if (type == 1 && !TextUtils.isEmpty(userName) && !userName.equals(AccountUtils.getShortUserID(userId))) {
                        if (!TextUtils.isEmpty(contactName)) {
                            name = userName + "(" + contactName
                                    + ")";
                        } else {
                            name = userName;
                        }
                    } else {
                        // Example: shopName "S" and userId "abc:dev" give "S:dev", the part after
                        // the first colon.
                        if (isChildCount()) {
                            name = shopName + ":"
                                    + getChildCountId(userId);
                        } else {
                            name = shopName;
                        }
                    }
                }
            }
        } else {
            // 无店铺名时依次取userName、userProfileName，都无效时取短用户ID
            if (TextUtils.isEmpty(shopName)) {
                name = userName;
                String shortid = AccountUtils.getShortUserID(userId);
                if (!TextUtils.isEmpty(userName) && !userName.equals(shortid)) {
                    name = userName;
                } else if (!TextUtils.isEmpty(userProfileName) && !userProfileName.equals(shortid)) {
                    name = userProfileName;
                } else {
                	name = shortid;
                }
            } else {
                // In this branch userProfileName is not consulted; a userName equal to the short
                // id counts as unset and the shop name is used.
                if (!TextUtils.isEmpty(userName) && !userName.equals(AccountUtils.getShortUserID(userId))) {
                    name = userName;
                } else {
                    if (isChildAccount()) {
                        name = shopName + ":"
                                + getChildAccountId(userId);
                    } else {
                        name = shopName;
                    }
                }
            }
        }
        return name;
    }

    /**
     * A colon anywhere in userId marks a child account; a null or empty id does not.
     */
    private boolean isChildAccount() {
        return !TextUtils.isEmpty(userId) && userId.indexOf(":") != -1;
    }

    /**
     * Returns the text after the first colon; without a colon, or for a null or empty id, the
     * argument comes back unchanged.
     */
    private String getChildAccountId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            int index = userId.indexOf(":");
            if (index != -1) {
                return userId.substring(index + 1);
            }
        }
        return userId;
    }

    public void setmGender(int mGender) {
        this.mGender = mGender;
    }

    public void setmWangxingFlag(int mWangxingFlag) {
        this.mWangxingFlag = mWangxingFlag;
    }


    protected char showNameFirstCharacter;

    public void setShowNameFirstCharacter(char c) {
        showNameFirstCharacter = c;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    @Override
    public String getMd5Phone() {
        return md5Phone;
    }

    public void setMd5Phone(String md5Phone) {
        this.md5Phone = md5Phone;
    }

    @Override
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getWwUser() {
        return wwUser;
    }

    public void setWwUser(int wwUser) {
        this.wwUser = wwUser;
    }

    /**
     * Same colon test as isChildAccount, used by the app-id-2 branch of internalGetShowName.
     */
    private boolean isChildCount() {
        return !TextUtils.isEmpty(userId) && userId.indexOf(":") != -1;
    }

    private String getChildCountId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            int index = userId.indexOf(":");
            if (index != -1) {
                return userId.substring(index + 1);
            }
        }
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setType(int contactType) {
        this.type = contactType;
    }

    @Override
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public void setTribeNick(String sTribeNick) {
        tribeNick = sTribeNick;
    }

    public void setTribeNickSpell(String tribeNickSpell) {
        this.tribeNickSpell = tribeNickSpell;
    }

    @Override
    public void generalTribeNickSpell() {
        if (IMChannel.getAppId() == 2) {
            String tribeName = tribeNick;
            if (!TextUtils.isEmpty(tribeName)){
                PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(tribeName);
                if (result != null) {
                    ArrayList<String> nameSpellsList = result.nameSpellsList;
                    ArrayList<String> shortNamesList = result.shortNamesList;
                    // Only the full-spelling list is null-checked before both lists are joined
                    // with "\r", the same separator used for the contact's own spellings.
                    if (nameSpellsList != null) {
                        String[] nameSpells = new String[nameSpellsList.size()];
                        String[] shortNames = new String[shortNamesList.size()];
                        shortNamesList.toArray(shortNames);
                        nameSpellsList.toArray(nameSpells);
                        tribeNickSpell = TextUtils.join("\r", nameSpells);
                        shortTribeNickSpell = TextUtils.join("\r", shortNamesList);
                    }
                }
            }
        } else {
            String tribeName = tribeNick;

            if (!TextUtils.isEmpty(tribeName)) {
                // Builds the cross product of per-character readings. Example: a first character
                // read as {a, b} gives [a, b]; a second one read as {c} gives [ac, bc]. Ten
                // characters with two readings each give 1024 strings.
                ArrayList<String> nameSpellsList = new ArrayList<String>();
                int length = tribeName.length();
                for (int i = 0; i < length; ++i) {
                    ArrayList<String> singlePinyins = PinYinUtil.findPinyin(tribeName.charAt(i));
                    // Characters with no pinyin are skipped, leaving the partial spellings as they
                    // are.
                    if (singlePinyins != null && singlePinyins.size() > 0) {
                        int nsSize = nameSpellsList.size();
                        ArrayList<String> nameSpellscache = new ArrayList<String>();
                        int size = singlePinyins.size();
                        for (int z = 0; z < size; z++) {
                            String py = singlePinyins.get(z);
                            if (py != null) {
                                // The first character that has pinyin seeds the list with its
                                // readings; later characters append to every existing entry.
                                if (nsSize == 0) {
                                    nameSpellscache.add(py);
                                } else {
                                    for (int k = 0; k < nsSize; k++) {
                                        nameSpellscache.add(nameSpellsList.get(k) + py);
                                    }
                                }
                            }
                        }
                        // If every reading was null the previous list is kept, so a character
                        // never empties the spellings.
                        if (nameSpellscache.size() > 0) {
                            nameSpellsList.clear();
                            nameSpellsList.addAll(nameSpellscache);
                        }
                    }
                }
                String[] nameSpells = new String[nameSpellsList.size()];
                nameSpellsList.toArray(nameSpells);
                tribeNickSpell = TextUtils.join("\r", nameSpells);
            }
        }
    }

    /**
     * Regenerates nameSpell, shortname, their split arrays, firstChar and both first-character
     * flags from the show name. Callers change names first and then call this;
     * setUserinfo(IProfileContact) does so itself.
     */
    public void generateSpell() {
        String showName;
        // 生成拼音的源：显示名和短用户ID
        if (IMChannel.getAppId() == 2) {
            // The spelling source also includes the short user id, and under app id 2 the tribe
            // nick and contactName as well, separated by spaces, so a search by any of these
            // matches the contact.
            showName = getShowName() + " " + AccountUtils.getShortUserID(userId);
            if (!TextUtils.isEmpty(getTribeNick()))
                showName += " " + getTribeNick();
            if (!TextUtils.isEmpty(contactName))
                showName += " " + contactName;

        } else {
            showName = getShowName() + " "
                    + AccountUtils.getShortUserID(userId);
        }

        // The source always contains at least the separating space, so this check passes on every
        // call.
        if (!TextUtils.isEmpty(showName)) {
            PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(showName);
            List<String> shortNamesList = result.shortNamesList;
            List<String> nameSpellsList = result.nameSpellsList;
            nameSpells = nameSpellsList.toArray(new String[nameSpellsList.size()]);
            try {
            	nameSpell = TextUtils.join("\r", nameSpells);
            }catch (OutOfMemoryError e){
            	
            }
            shortNames = shortNamesList.toArray(new String[shortNamesList.size()]);
            try {
            	shortname = TextUtils.join("\r", shortNames);
            }catch (OutOfMemoryError e){
            	
            }

            // firstChar and isFirstCharEnglish come from the first short spelling, matching what
            // setUserinfo(Cursor) derives from the stored shortName.
            if (shortNames.length > 0 && !TextUtils.isEmpty(shortNames[0])) {
                char ch = shortNames[0].charAt(0);
                isFirstCharEnglish = IMUtil.isEnglishOnly(ch);
                firstChar = String.valueOf(ch);
            }
            // Tested on the first character of the source string, which is the start of
            // getShowName().
            isFirstCharChinese = !TextUtils.isEmpty(showName)
                    && showName.length() > 0
                    && chinesePattern.matcher(String.valueOf(showName.charAt(0))).matches();
        }
    }

    @Override
    public void setIdTag(int tag) {
        idTag = tag;
    }

    protected boolean shouldUpdateIndex;

    public boolean getShouldUpdateIndex() {
        return shouldUpdateIndex;
    }

    /**
     * Returns the value it assigned, so the call can be used directly in a condition.
     */
    public boolean setShouldUpdateIndex(boolean flag) {
        return shouldUpdateIndex = flag;
    }

    @Override
    public long getLastUpdateProfile() {
        return mLastUpdateProfile;
    }

    @Override
    public void setLastUpdateProfile(long timeInMills) {
        this.mLastUpdateProfile = timeInMills;
    }

    public String getShortname() {
        return shortname;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * True when the low bit of type is set, the contact is not blocked (type 5) and type is not
     * exactly 1. Example: type 3 gives true; type 2 fails the bit test; types 1 and 5 are
     * excluded.
     */
    public boolean isRecommend() {
        return (type == (type | 1)) && !isBlocked() && type != 1;
    }

    @Override
    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public int getWangxingFlag() {
        return mWangxingFlag;
    }

    public void setWangxingFlag(int wangxingFlag) {
        mWangxingFlag = wangxingFlag;
    }

    public String getShortUserid() {
        return AccountUtils.getShortUserID(userId);
    }

    @Override
    public String getTribeNick() {
        return tribeNick;
    }

    @Override
    public String getTribeNickSpell() {
        return tribeNickSpell;
    }

    public String getShortTribeNickSpell() {
        return shortTribeNickSpell;
    }

    public void setShortTribeNickSpell(String content) {
        shortTribeNickSpell = content;
    }

    @Override
    public int getOnlineStatus() {
        return online;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String[] getShortPinyins() {
        return shortNames;
    }

    @Override
    public String[] getPinyins() {
        return nameSpells;
    }

    @Override
    public boolean isSeller() {
        // Treats identities 2, 21, 22 and 23 as sellers; any other value, the default 0 included,
        // is not.
        return userIdentity == 22 || userIdentity == 2
                || userIdentity == 21 || userIdentity == 23;
    }

    @Override
    public String getUserId() {
        // Under app id 2 returns the short id from AccountUtils. Otherwise drops the first 8
        // characters: a 12-character id returns its last 4, and an id of 8 characters or fewer, or
        // a null id, returns null.
        if (IMChannel.getAppId() == 2) {
            return AccountUtils.getShortUserID(userId);
        }

        return (userId == null || userId.length() <= 8) ? null : userId
                .substring(8);
    }

    @Override
    public String getAppKey() {
        // Under app id 2 the key is the first 8 characters of userId; a shorter id gets the
        // default prefix from AccountUtils instead.
        if (IMChannel.getAppId() == 2) {
            return userId.length() >= 8 ? userId.substring(0, 8) : AccountUtils
                    .getHupanPrefix();
        }
        if(!TextUtils.isEmpty(appKey))
        	return appKey;
        // Otherwise the 8-character id prefix is mapped through AccountInfoTools, and an id
        // shorter than 8 gives null.
        return (userId == null || userId.length() < 8) ? null
                : AccountInfoTools.getAppKey(userId.substring(0, 8));
    }
    
    @Override
    public Object clone() {
        Contact contact = null;
        try {
            contact = (Contact) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return contact;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    @Override
    public int getDistance() {
        return distance;
    }

    @Override
    public String getAvatarPath() {
        return iconUrl;
    }

    @Override
    public String getTribeShowName(long tribeId) {
        return tribeNickSpell;
    }

    @Override
    public String getPinyinOfTribeShowName(long tribeId) {
        return tribeNickSpell;
    }

    @Override
    public String getSignatures() {
        return selfDesc;
    }

    /**
     * Asks for a server fetch only while hadHead is 0, the not-yet-fetched state. Outside app id 2
     * the id must also be one of the four account kinds AccountUtils checks here.
     */
    @Override
    public boolean isNeedRequestServer() {
        boolean result = false;
        if (IMChannel.getAppId() == 2) {
            if (hadHead == 0) {
                result = true;
            }
        } else {
            if (AccountUtils.isCnAliChnUserId(userId) || AccountUtils.isEnAliIntUserId(userId)
                    || AccountUtils.isCnhHupanUserId(userId) || AccountUtils.isCnTaobaoUserId(userId)) {
                if (hadHead == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isProfileExists() {
        // Only state 1 counts; state 2, fetched with no avatar, returns false.
        return hadHead == 1;
    }

    @Override
    public int getIdTribeTag(long tribeId) {
        return idTag;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public String getRecommendReason() {
        return reason;
    }

    @Override
    public String getShowName() {
        return internalGetShowName();
    }

    @Override
    public boolean isBlocked() {
        // Type 5 marks a blocked contact; isRecommend also relies on it.
        return type == 5;
    }

    @Override
    public String getLid() {
        return userId;
    }

    @Override
    public int getIdTag() {
        return idTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(userId);
        dest.writeString(iconUrl);
        dest.writeString(selfDesc);
        dest.writeInt(type);
        dest.writeString(userName);
        dest.writeString(contactName);
        dest.writeString(md5Phone);
    }

	// 用户身份
	private int userIdentity;

	@Override
	public int getUserIdentity() {
		return userIdentity;
	}

	public void setUserIdentity(int userIdentity) {
		this.userIdentity = userIdentity;
	}
 
	@Override
	public String getIsAliEmployee(){
		return isAliEmployee;
	}
	
	public void setIsAliEmployee(String isAliEmployee){
		this.isAliEmployee = isAliEmployee;
	}

    /**
     * Serializes contactExt to a JSON array string for the ext column, or returns null when the
     * list is null or empty. An item whose JSON fails is left out and the rest are still written.
     */
    public String getContactExtJsonStr() {
        String ret = null;
        if (contactExt != null && contactExt.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (IContactExt item : contactExt) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // putOpt skips null values, so a missing action or text leaves its key out and
                    // getContactExt later reads it back as an empty string.
                    jsonObject.putOpt(EXT_ACTION, item.getAction());
                    jsonObject.putOpt(EXT_DISPLAY_CONTENT, item.getDisplayContent());
                    jsonObject.putOpt(EXT_DISPLAY_NAME, item.getDisplayName());
                    jsonObject.putOpt(EXT_INDEX, item.getIndex());
                    jsonObject.putOpt(EXT_TYPE, item.getType());

                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    WxLog.w(TAG, e);
                }
            }

            ret = jsonArray.toString();
        }

        return ret;
    }

    private List<IContactExt> contactExt;

    /**
     * Parses the ext column back into ContactExt items, reading each key with the same constant
     * that getContactExtJsonStr wrote. Returns null for empty text, an empty array or a parse
     * failure, never a partial list.
     */
    public List<IContactExt> getContactExt(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    List<IContactExt> exts = new ArrayList<IContactExt>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        ContactExt ext = new ContactExt();

                        JSONObject tempJson = jsonArray.getJSONObject(i);
                        // The opt readers turn missing keys into "" for text and 0 for index and
                        // type.
                        ext.setAction(tempJson.optString(EXT_ACTION));
                        ext.setDisplayContent(tempJson.optString(EXT_DISPLAY_CONTENT));
                        ext.setDisplayName(tempJson.optString(EXT_DISPLAY_NAME));
                        ext.setIndex(tempJson.optInt(EXT_INDEX));
                        ext.setType(tempJson.optInt(EXT_TYPE));

                        exts.add(ext);
                    }

                    return exts;
                }
            } catch (JSONException e) {
                WxLog.w(TAG, e);
			} catch (ArrayIndexOutOfBoundsException e) {
				if (IMChannel.getAppId() == 2) {
				}
                WxLog.w(TAG, e);
            }
        }

        return null;
    }

    @Override
    public String getFirstChar() {
        return firstChar;
    }

    @Override
    public boolean isFirstCharEnglish(){
	   return isFirstCharEnglish;
	}
	
    /**
     * 消息提示类型
     * 
     * @return 消息提示类型
     */
    @Override
    public int getMsgRecFlag() {
        return msgRecFlag;
    }

    /**
     * 设置消息提示类型
     * 
     * @param flag
     *            消息提示类型
     */
    public void setMsgRecFlag(int flag){
        msgRecFlag = flag;
    }

    @Override
    public List<IContactExt> getContactExt() {
        return contactExt;
    }

    @Override
    public String getProfileCardBackground() {
        return profileCardBgUrl;
    }

    @Override
    public boolean isCnhhupanFriend(){
        return type == 1 && AccountUtils.isCnhHupanUserId(userId);
    }

    // 公共账号名称
    private String pubAccountName;
    // 公共账号内容
    private String pubAccountContent;

    @Override
    public String getPubAccountName() {
        return pubAccountName;
    }

    public void setPubAccountName(String pubAccountName) {
        this.pubAccountName = pubAccountName;
    }

    @Override
    public String getPubAccountContent() {
        return pubAccountContent;
    }

    public void setPubAccountContent(String pubAccountContent){
        this.pubAccountContent = pubAccountContent;
    }

    // 买家等级
    private long buyerRank;
    // 买家等级标志
    private String buyerImage;
    // 卖家等级
    private long sellerRank;
    // 卖家等级标志
    private String sellerRankImage;
    // 卖家好评率
    private String sellerPraiseRate;
    // 描述相符评分
    private String descriptionScore;
    // 描述相符等级
    private int descriptionFlag;
    // 描述相符等级标记
    private String descriptionRate;
    // 服务评分
    private String serviceScore;
    // 服务等级
    private int serviceFlag;
    // 服务等级标志
    private String serviceRate;
    // 发货评分
    private String deliveryScore;
    // 发货等级
    private int deliveryFlag;
    // 发货等级标志
    private String deliveryRate;
    // 店铺名
    private String shopName;
    // 店铺地址
    private String shopUrl;
    /**
     * Raw id; its first 8 characters are treated as a prefix by getUserId and getAppKey, and a
     * colon in it marks a child account for the show name.
     */
    private String userId;
    private String iconUrl;
    private String selfDesc;
    /**
     * Values tested in this class: 1 in the show name and isCnhhupanFriend, 5 for blocked, and the
     * low bit in isRecommend.
     */
    private int type;
    // 用户昵称
    private String userName;
    private String userProfileName;
    private String contactName;
    /**
     * Written to and read from the receiveFlag column; 0 until set.
     */
    private int msgRecFlag = 0;

    @Override
    public long getBuyerRank() {
        return buyerRank;
    }

    public void setBuyerRank(long buyerRank){
        this.buyerRank = buyerRank;
    }

    @Override
    public String getBuyerImg() {
        return buyerImage;
    }

    public void setBuyerImage(String buyerImage) {
        this.buyerImage = buyerImage;
    }

    @Override
    public long getSellerRank() {
        return sellerRank;
    }

    public void setSellerRank(long c2cSellerRank) {
        this.sellerRank = c2cSellerRank;
    }

    @Override
    public String getSellerRankImage() {
        return sellerRankImage;
    }

    public void setSellerRankImage(String c2cSellerRankImage) {
        this.sellerRankImage = c2cSellerRankImage;
    }

    @Override
    public String getSellerPraiseRate() {
        return sellerPraiseRate;
    }

    public void setSellerPraiseRate(String c2cSellerPraiseRate) {
        this.sellerPraiseRate = c2cSellerPraiseRate;
    }

    @Override
    public String getDescriptionScore() {
        return descriptionScore;
    }

    public void setDescriptionScore(String b2cDescriptionScore) {
        this.descriptionScore = b2cDescriptionScore;
    }

    @Override
    public int getDescriptionFlag() {
        return descriptionFlag;
    }

    public void setDescriptionFlag(int b2cDescriptionFlag) {
        this.descriptionFlag = b2cDescriptionFlag;
    }

    @Override
    public String getDescriptionRate() {
        return descriptionRate;
    }

    public void setDescriptionRate(String b2cDescriptionRate) {
        this.descriptionRate = b2cDescriptionRate;
    }

    @Override
    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String b2cServiceScore) {
        this.serviceScore = b2cServiceScore;
    }

    @Override
    public int getServiceFlag() {
        return serviceFlag;
    }

    public void setServiceFlag(int b2cServiceFlag) {
        this.serviceFlag = b2cServiceFlag;
    }

    @Override
    public String getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(String b2cServiceRate) {
        this.serviceRate = b2cServiceRate;
    }

    @Override
    public String getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(String b2cDeliveryScore) {
        this.deliveryScore = b2cDeliveryScore;
    }

    @Override
    public int getDeliveryFlag() {
        return deliveryFlag;
    }

    public void setDeliveryFlag(int b2cDeliveryFlag) {
        this.deliveryFlag = b2cDeliveryFlag;
    }

    @Override
    public String getDeliveryRate() {
        return deliveryRate;
    }

    public void setDeliveryRate(String b2cDeliveryRate) {
        this.deliveryRate = b2cDeliveryRate;
    }

    @Override
    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public int getPubAccountFollowFlag() {
        return followFlag;
    }

    public void setPubAccountFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    @Override
    public long getPubAccountId() {
        return pubAccountId;
    }

    public void setPubAccountId(long pubAccount) {
        this.pubAccountId = pubAccount;
    }
	private String createDate;
	@Override
	public String getCreateDate() {
		return createDate;
	}
	private String shopBenfit;
	private String shopRelation;
	@Override
	public String getShopBenfit() {
		return shopBenfit;
	}
    @Override
    public String getShopRelation() {
        return shopRelation;
    }
    
    /**
     * Set by both generateSpell and setUserinfo(Cursor), each time from the first character of the
     * show name.
     */
    private boolean isFirstCharChinese;
    @Override
    public boolean isFirstCharChinese() {
        return isFirstCharChinese;
    }
	
    /** 头像状态：1 有头像，2 无头像，0 未获取 */
    private int hadHead;
 
    /**
     * shortname and nameSpell hold the "\r"-joined spellings that are stored in the database; the
     * arrays below hold the split forms that the search getters return.
     */
    private String shortname;
    private String nameSpell;
    protected transient String[] nameSpells;
    protected transient String[] shortNames;
    /**
     * Stays "" until a non-empty short spelling has been produced or loaded.
     */
    private String firstChar = "";
    private boolean isFirstCharEnglish;

    @Override
    public String getIcon() {
        return iconUrl;
    }
}
