/*
 * Declares the SQLite schemas and content-provider metadata for five contact-related tables: phone
 * contacts, groups, user contacts, contact stores and a cloud message timeline. Each table has a
 * columns interface naming its columns and a final holder class with TABLE_NAME and a CONTENT_URI
 * made by appending that name to WXProvider.AUTHORITY_URI. Each also has a Dao that builds its
 * CREATE TABLE statement once into a static string and reports the table's directory MIME type and
 * URI. An IdDao subclass reuses that table name, SQL and URI, but reports the single-item MIME
 * type, returns true from isIDDao and leaves createTable empty.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;

/**
 * Every nested Dao here implements ConstractDao. The getType, getContentUri, createTable and
 * isIDDao overrides in this file hold the per-table differences.
 */
public class ContactsConstract implements ProviderConstract
{
  /**
   * Column names of the phoneContacts table. The CREATE statement below is built from these same
   * constants, so code that reads or writes the table stays in step with the schema as long as it
   * uses them.
   */
  public interface PhoneContactsColumns
  {
    public static final String CONTACTS_ID = "contactId";
    public static final String PHONE_CONTACTS_NUMBER = "phoneContactsNumber";
    public static final String PHONE_CONTACTS_NAME = "phoneContactsName";
    public static final String PHONE_CONTACTS_SHORTNAME = "phoneContactsShortName";
    public static final String PHONE_CONTACTS_FULLNAME = "phoneContactsFullName";
    public static final String PHONE_CONTACTS_AVATAR ="phoneContactsAvatar";
    public static final String PHONE_CONTACTS_MD5 ="phoneContactsMd5";
    public static final String PHONE_CONTACTS_TYPE = "phoneContactsType";
  }
  
  /**
   * 通过该Contract定义的表结构可以由Provider来自动生成数据库表。
   *
   */
  public static class PhoneContactsDao implements ConstractDao
  {
    /**
     * Built once when the class loads. phoneContactsNumber is not null and unique, so a second row
     * with the same number breaks the constraint. phoneContactsName must also be non-null.
     * phoneContactsType gets 2 when an insert leaves it out. The column order here differs from
     * the interface, which only affects the physical layout.
     */
    private static final String DATABASE_PHONECONTACTS = new StringBuilder(256)
    .append("create table if not exists ").append(PhoneContacts.TABLE_NAME).append(" (")
    .append(BaseColumns._ID).append(" integer primary key autoincrement,")
    .append(PhoneContactsColumns.CONTACTS_ID).append(" text, ")
    .append(PhoneContactsColumns.PHONE_CONTACTS_SHORTNAME).append(" text,")
    .append(PhoneContactsColumns.PHONE_CONTACTS_FULLNAME).append(" text,")
    .append(PhoneContactsColumns.PHONE_CONTACTS_AVATAR).append(" text,")
    .append(PhoneContactsColumns.PHONE_CONTACTS_MD5).append(" text,")
    .append(PhoneContactsColumns.PHONE_CONTACTS_TYPE).append(" integer default 2,")
    .append(PhoneContactsColumns.PHONE_CONTACTS_NUMBER).append(" text not null unique,")
    .append(PhoneContactsColumns.PHONE_CONTACTS_NAME).append(" text not null ")
    .append(");")
    .toString();
    
    /**
     * Returns the same constant the CREATE statement was built from, so the name here and the real
     * table always match.
     */
    public String getTableName(){
      return PhoneContacts.TABLE_NAME;
    }
    public String getDBSQL(){
      return DATABASE_PHONECONTACTS;
    }
    /**
     * Because the statement uses "if not exists", running it on a database that already has the
     * table does nothing. That also means it never adds columns to an older copy of the table.
     */
    @Override
    public void createTable(SQLiteDatabase db)
    {
      db.execSQL(DATABASE_PHONECONTACTS);
    }
    /**
     * Gives "vnd.android.cursor.dir/phoneContacts", the MIME type for a set of rows.
     */
    @Override
    public String getType()
    {
      return "vnd.android.cursor.dir/" + PhoneContacts.TABLE_NAME;
    }
    @Override
    public Uri getContentUri()
    {
      return PhoneContacts.CONTENT_URI;
    }
    /**
     * False marks this as the whole-table Dao; the IdDao subclass returns true for single-row
     * access.
     */
    @Override
    public boolean isIDDao()
    {
      return false;
    }
  }
  
  /**
   * 通过该Contract定义的表结构为对应ID对应表结构
   *
   */
  public static class PhoneContactsIdDao extends PhoneContactsDao
  {
    /**
     * Left empty so only the parent Dao creates the table. This subclass inherits getTableName,
     * getDBSQL and getContentUri, so it points at the same table and URI.
     */
    @Override
    public void createTable(SQLiteDatabase db)
    {
    }
    /**
     * Gives "vnd.android.cursor.item/phoneContacts", the MIME type for a single row.
     */
    public String getType()
    {
      return "vnd.android.cursor.item/" + PhoneContacts.TABLE_NAME;
    }
    public boolean isIDDao()
    {
      return true;
    }
  }
  
  /**
   * WXContacts also implements this interface. Its GROUP_ID string "groupId" matches the user
   * table's CONTACTS_GROUP_ID column.
   */
  protected interface GroupColumns{

    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_PARENT_Id = "parentId";
  }

  
  /**
   * 通过该Contract定义的表结构可以由Provider来自动生成数据库表。
   *
   */
  public static class GroupsDao implements ConstractDao{

    /**
     * The column type "long" contains none of SQLite's affinity keywords, so groupId and parentId
     * get NUMERIC affinity, and integer values are stored as integers. Nothing makes groupId
     * unique, so duplicate group ids can be inserted.
     */
    private static final String DATABASE_WWGROUP = new StringBuilder(128)
    .append("create table if not exists ").append(Groups.TABLE_NAME).append(" (")
    .append(BaseColumns._ID).append(" integer primary key autoincrement,")
    .append(GroupColumns.GROUP_ID).append(" long, ")
    .append(GroupColumns.GROUP_NAME).append(" text, ")
    .append(GroupColumns.GROUP_PARENT_Id).append(" long ")
    .append(");")
    .toString();
     
     public String getTableName(){
       return Groups.TABLE_NAME;
     }
     
    @Override
    public String getDBSQL()
    {
      return DATABASE_WWGROUP;
    }

		@Override
		public void createTable(SQLiteDatabase db) {
			// Same "if not exists" behaviour as the other Daos: repeated calls do nothing once
			// wwGroup exists.
			db.execSQL(DATABASE_WWGROUP);
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/" + Groups.TABLE_NAME;
		}

		@Override
		public Uri getContentUri() {
			return Groups.CONTENT_URI;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}
	}
  
  /**
   * 通过该Contract定义的表结构为对应ID对应表结构
   *
   */
  public static class GroupsIdDao extends GroupsDao
  {
    /**
     * Empty on purpose; GroupsDao creates wwGroup, and this class only changes the MIME type and
     * the isIDDao result.
     */
    @Override
    public void createTable(SQLiteDatabase db)
    {
    }
    public String getType()
    {
      return "vnd.android.cursor.item/" + Groups.TABLE_NAME;
    }
    public boolean isIDDao()
    {
      return true;
    }
  }
	 
  /**
   * 旺信的账户信息，包含账户本身的各种数据
   *
   */
  public interface ContactColumns{
    /**
     * These names and those of ContactDetailColumns, ContactSellerColumns and YWContactColumns
     * together make up the user table's columns in DATABASE_USER.
     */
    public static final String CONTACTS_USERID = "userId";
    public static final String CONTACTS_NICKNAME = "nickName";
    public static final String CONTACTS_HEADPATH = "headPath";
    public static final String CONTACTS_SELFDESC = "selfDesc";//签名
    public static final String CONTACTS_MD5PHONE = "md5Phone";//手机号Md5
    public static final String CONTACTS_TYPE = "type";
    public static final String CONTACTS_USER_IDENTITY = "userIdentity";
    public static final String CONTACTS_WX_FLAG = "wxflag";  //判断是否是一个旺信用户标记
    public static final String CONTACTS_GROUP_ID = "groupId"; 
    public static final String CONTACTS_IS_ALI_EMPLOYEE = "isAliEmployee";
  }
  
  protected interface ContactSellerColumns{
    public static final String CONTACTS_SHOP_NAME = "shopName";
  }
  
  /**
   * 细节相关状态
   *
   */
  protected interface ContactDetailColumns{
    public static final String CONTACTS_FULLNAME = "fullName";
    public static final String CONTACTS_SHORTNAME = "shortName";
    public static final String CONTACTS_HADHEAD = "hadHead";
    public static final String CONTACTS_SEX = "sex";
    public static final String CONTACTS_CONTACT_NAME = "contactName";//手机标记名
    public static final String CONTACTS_REGION = "region";
    public static final String CONTACTS_EXT = "ext";
    public static final String CONTACTS_LAST_UPDATE_PROFILE = "lastUpdateProfile";//上次更新online profile的时间
    public static final String CONTACTS_PCWW_PROFILENAME = "pcwwProfileName";//pc昵称
    public static final String CONTACTS_EXTRA_USER_INFO = "extraUserInfo";//账户正文自定义信息
    public static final String CONTACTS_PROFILE_CARD_BG = "profileCardBg";//名片背景
    public static final String CONTACTS_RECEIVE_FLAG = "receiveFlag";
  } 

  /**
   * 账户的appkey扩展
   *
   */
  protected interface YWContactColumns{
    public static final String CONTACTS_APPKEY = "appkey";
  }
  
  /**
   * Contract for contacts table.
   * 通过该Contract定义的表结构可以由Provider来自动生成数据库表。
   *
   */
  public static class WXContactsDao implements ConstractDao{

    /**
     * The user table mixes columns from four interfaces. userId is not null and unique, so there
     * is one row per user id. When omitted, wxflag and lastUpdateProfile default to 0 and
     * receiveFlag defaults to 2. isAliEmployee is stored as text rather than integer. The
     * statement is longer than the builder's initial capacity of 256, and StringBuilder grows to
     * fit.
     */
    private static final String DATABASE_USER = new StringBuilder(256)
    .append("create table if not exists ").append(WXContacts.TABLE_NAME).append(" (")
    .append(BaseColumns._ID).append(" integer primary key autoincrement,")
    .append(ContactColumns.CONTACTS_USERID).append(" text not null unique,")
    .append(ContactColumns.CONTACTS_NICKNAME).append(" text,")
    .append(ContactColumns.CONTACTS_HEADPATH).append(" text,")
    .append(ContactColumns.CONTACTS_SELFDESC).append(" text,")
    .append(ContactDetailColumns.CONTACTS_FULLNAME).append(" text,")
    .append(ContactDetailColumns.CONTACTS_SHORTNAME).append(" text,")
    .append(ContactDetailColumns.CONTACTS_HADHEAD).append(" integer,")
    .append(ContactDetailColumns.CONTACTS_SEX).append(" integer,")
    .append(ContactDetailColumns.CONTACTS_CONTACT_NAME).append(" text,")
    .append(ContactColumns.CONTACTS_MD5PHONE).append(" text,")
    .append(ContactDetailColumns.CONTACTS_REGION).append(" text,")
    .append(ContactColumns.CONTACTS_TYPE).append(" integer,")
    .append(ContactColumns.CONTACTS_USER_IDENTITY).append(" integer,")
    .append(ContactDetailColumns.CONTACTS_EXT).append(" text,")
    .append(ContactSellerColumns.CONTACTS_SHOP_NAME).append(" text,")
    .append(ContactColumns.CONTACTS_GROUP_ID).append(" long,")
    .append(ContactColumns.CONTACTS_WX_FLAG).append(" integer default 0,")
    .append(ContactDetailColumns.CONTACTS_LAST_UPDATE_PROFILE).append(" long default 0,")
    .append(ContactDetailColumns.CONTACTS_PCWW_PROFILENAME).append(" text,")
    .append(ContactDetailColumns.CONTACTS_EXTRA_USER_INFO).append(" text,")
    .append(ContactDetailColumns.CONTACTS_PROFILE_CARD_BG).append(" text,")
    .append(ContactDetailColumns.CONTACTS_RECEIVE_FLAG).append(" integer default 2,")
    .append(ContactColumns.CONTACTS_IS_ALI_EMPLOYEE).append(" text,")
    .append(YWContactColumns.CONTACTS_APPKEY).append(" text")
    .append(");")
    .toString();
    
     public String getTableName(){
       return WXContacts.TABLE_NAME;
     }

    @Override
    public String getType()
    {
      return "vnd.android.cursor.dir/" + WXContacts.TABLE_NAME;
    }
     
    @Override
    public String getDBSQL()
    {
      return DATABASE_USER;
    }

		@Override
		public void createTable(SQLiteDatabase db) {
			// Runs the user table statement; on an existing table this changes nothing.
			db.execSQL(DATABASE_USER);
		}

		@Override
		public Uri getContentUri() {
			return WXContacts.CONTENT_URI;
		}

		@Override
		public boolean isIDDao() {
			return false;
		}
	}
  
  /**
   * Single-row form of WXContactsDao: same table, SQL and URI, with the item MIME type and an
   * empty createTable.
   */
  public static class WXContactsIdDao extends WXContactsDao
  {
    public String getType()
    {
      return "vnd.android.cursor.item/" + WXContacts.TABLE_NAME;
    }
    public boolean isIDDao()
    {
      return true;
    }
		@Override
		public void createTable(SQLiteDatabase db) {
		}
  }
  
  /**
   * Implements every column interface so callers can reach any column constant through WXContacts
   * alone.
   */
  public static final class WXContacts implements ContactColumns, ContactDetailColumns, ContactSellerColumns,
      GroupColumns, YWContactColumns, WXBaseColumns
  {
    public static final String TABLE_NAME = "user";
    /**
     * Private so the class stays a constants holder and is never instantiated.
     */
    private WXContacts()
    {
    }
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
  }
  
  /**
   * Holder for the phoneContacts table name and URI; PhoneContactsDao and PhoneContactsIdDao read
   * both from here.
   */
  public static final class PhoneContacts implements PhoneContactsColumns, WXBaseColumns
  {
    public static final String TABLE_NAME = "phoneContacts";
    private PhoneContacts()
    {
    }
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
  }
  
  /**
   * Column names of the contactStore table.
   */
  protected interface ContactStoreColumns{
    public static final String OWNER_ID = "ownerId";
    public static final String OWNER_NICK = "ownernick";
    public static final String NUM_ID = "numId";
    public static final String IMG = "img";
    public static final String NEW_GOODS_COUNT = "newGoodsCount";
    public static final String COLLECT_TIME = "collecttime";
    public static final String TITLE = "title";
    public static final String NEW_GOODS = "newGoods";
    public static final String SHORTNAME = "shortname";
    public static final String FULLNAME = "fullname";
    public static final String PHONE = "phone";
    public static final String DESC = "desc";
    public static final String CITY = "city";
    public static final String NEW_Product_URL = "newProductURL";
    public static final String Seller_Good_Percent="sellerGoodPercent";
    public static final String RELATION = "relation";
    public static final String RELATION_WEIGHT = "relation_weight";
    public static final String TYPE = "type";
  }
  
  /**
   * Holder for the contactStore table name and URI that ContactStoreDao and ContactStoreIdDao use.
   */
  public static final class ContactsStore implements ContactStoreColumns, WXBaseColumns
  {
    public static final String TABLE_NAME = "contactStore";
    private ContactsStore()
    {
    }
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
  }
  
  public static class ContactStoreDao implements ConstractDao
  {
    /**
     * numId is not null and unique, giving one row per numId. numId, newGoodsCount, ownerId and
     * collecttime use the "long" type name, which gives NUMERIC affinity. sellerGoodPercent is
     * kept as text. None of the columns has a default value.
     */
    private static final String DATABASE_STORE = new StringBuilder(128)
    .append("create table if not exists ").append(ContactsStore.TABLE_NAME).append(" (")
    .append(BaseColumns._ID).append(" integer primary key autoincrement,")
    .append(ContactStoreColumns.NUM_ID).append(" long not null unique,")
    .append(ContactStoreColumns.IMG).append(" text,")
    .append(ContactStoreColumns.NEW_GOODS_COUNT).append(" long,")
    .append(ContactStoreColumns.OWNER_ID).append(" long,")
    .append(ContactStoreColumns.COLLECT_TIME).append(" long,")
    .append(ContactStoreColumns.OWNER_NICK).append(" text,")
    .append(ContactStoreColumns.TITLE).append(" text,")
    .append(ContactStoreColumns.NEW_GOODS).append(" text,")
    .append(ContactStoreColumns.SHORTNAME).append(" text,")
    .append(ContactStoreColumns.FULLNAME).append(" text,")
    .append(ContactStoreColumns.PHONE).append(" text,")
    .append(ContactStoreColumns.DESC).append(" text,")
    .append(ContactStoreColumns.CITY).append(" text,")
    .append(ContactStoreColumns.NEW_Product_URL).append(" text,")
    .append(ContactStoreColumns.Seller_Good_Percent).append(" text,")
    .append(ContactStoreColumns.RELATION).append(" integer,")
    .append(ContactStoreColumns.RELATION_WEIGHT).append(" integer,")
    .append(ContactStoreColumns.TYPE).append(" integer")
    .append(");")
    .toString();
    
    public String getTableName(){
      return ContactsStore.TABLE_NAME;
    }
    public String getDBSQL(){
      return DATABASE_STORE;
    }
    @Override
    public void createTable(SQLiteDatabase db)
    {
      // Runs DATABASE_STORE; on an existing contactStore table this changes nothing.
      db.execSQL(DATABASE_STORE);
    }
    @Override
    public String getType()
    {
      return "vnd.android.cursor.dir/" + ContactsStore.TABLE_NAME;
    }
    @Override
    public Uri getContentUri()
    {
      return ContactsStore.CONTENT_URI;
    }
    @Override
    public boolean isIDDao()
    {
      return false;
    }
  }
  
  /**
   * 通过该Contract定义的表结构为对应ID对应表结构
   *
   */
  public static class ContactStoreIdDao extends ContactStoreDao
  {
    /**
     * Empty so the table is created only through ContactStoreDao.
     */
    @Override
    public void createTable(SQLiteDatabase db)
    {
    }
    public String getType()
    {
      return "vnd.android.cursor.item/" + ContactsStore.TABLE_NAME;
    }
    public boolean isIDDao()
    {
      return true;
    }
  }
  
  /**
   * Unlike the other holders, this one also exposes the MIME types as constants. They are built
   * separately from the strings GroupsDao and GroupsIdDao return, so changing TABLE_NAME keeps all
   * of them in step, but editing one prefix by hand does not.
   */
  public static final class Groups implements GroupColumns,WXBaseColumns
  {
    public static final String TABLE_NAME = "wwGroup";
    
    private Groups()
    {
    }
    /**
     * The MIME type of {@link #CONTENT_URI} providing a directory of groups.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    /**
     * The MIME type of a {@link #CONTENT_URI} sub-directory of a single group.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + TABLE_NAME;
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
  }
  
  /**
   *  云消息时间戳的字段
   *
   */
  protected interface CloudMsgTimeLineColumns{
    /**
     * Column names of the cloudMsgTimeLine table.
     */
    public static final String CONVERSATION_ID = "conversationid";
    public static final String MESSAGE_TIME_LINE = "messageTimeLine";
  }
  /**
   * 
   *
   * 云消息时间戳表
   */
  public static class CloudMsgTimeLineDao implements ConstractDao
  {
    /**
     * The unique conversationid allows one timeline row per conversation. messageTimeLine is
     * stored as text, so the table does not interpret its content. The doubled space before "text"
     * is ignored by SQLite.
     */
    private static final String DATABASE_MSG_TIMELINE = new StringBuilder(128)
    .append("create table if not exists ").append(CloudMsgTimeLine.TABLE_NAME).append(" (")
    .append(BaseColumns._ID).append(" integer primary key autoincrement,")
    .append(CloudMsgTimeLineColumns.CONVERSATION_ID).append("  text not null unique, ")
    .append(CloudMsgTimeLineColumns.MESSAGE_TIME_LINE).append(" text")
    .append(");")
    .toString();
    
    public String getTableName(){
      return CloudMsgTimeLine.TABLE_NAME;
    }
    public String getDBSQL(){
      return DATABASE_MSG_TIMELINE;
    }
    /* (non-Javadoc)
     * @see com.alibaba.mobileim.lib.model.provider.ProviderConstract.ConstractDao#createTable(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void createTable(SQLiteDatabase db)
    {
      // Runs DATABASE_MSG_TIMELINE; on an existing table this changes nothing.
      db.execSQL(DATABASE_MSG_TIMELINE);
    }
    /* (non-Javadoc)
     * @see com.alibaba.mobileim.lib.model.provider.ProviderConstract.ConstractDao#getType()
     */
    @Override
    public String getType()
    {
      return "vnd.android.cursor.dir/" + CloudMsgTimeLine.TABLE_NAME;
    }
    /* (non-Javadoc)
     * @see com.alibaba.mobileim.lib.model.provider.ProviderConstract.ConstractDao#getContentUri()
     */
    @Override
    public Uri getContentUri()
    {
      return CloudMsgTimeLine.CONTENT_URI;
    }
    /* (non-Javadoc)
     * @see com.alibaba.mobileim.lib.model.provider.ProviderConstract.ConstractDao#isIDDao()
     */
    @Override
    public boolean isIDDao()
    {
      return false;
    }
    
  }
  
  /**
   * 通过该Contract定义的表结构为对应ID对应表结构
   *
   */
  public static class CloudMsgTimeLineIdDao extends CloudMsgTimeLineDao
  {
    /**
     * Empty so only CloudMsgTimeLineDao creates the table.
     */
    @Override
    public void createTable(SQLiteDatabase db)
    {
    }
    public String getType()
    {
      return "vnd.android.cursor.item/" + CloudMsgTimeLine.TABLE_NAME;
    }
    public boolean isIDDao()
    {
      return true;
    }
  }
  
  /**
   * Holder for the cloudMsgTimeLine table name and URI used by both timeline Daos.
   */
  public static final class CloudMsgTimeLine implements CloudMsgTimeLineColumns,WXBaseColumns
  {
    public static final String TABLE_NAME = "cloudMsgTimeLine";
    private CloudMsgTimeLine()
    {
    }
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
  }
}
