/*
 * Declares the SQLite schema and content-provider metadata for the conversation table.
 * ConversationColumns names the columns, and Conversations holds the table name and a CONTENT_URI
 * appended to WXProvider.AUTHORITY_URI. ConversationsDao builds the CREATE TABLE statement once
 * and reports the directory MIME type. ConversationsIdDao reuses the same table, SQL and URI but
 * reports the item MIME type, returns true from isIDDao and leaves createTable empty.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;

public class ConversationsConstract implements ProviderConstract
{
  protected interface ConversationColumns{
    public static final String CONVERSATION_ID = "conversationId";
    public static final String CONVERSATION_CONTENT = "content";
    public static final String CONVERSATION_LATEST_AUTHOR_ID = "latestAuthorId";
    public static final String CONVERSATION_USERIDS = "userIds";
    public static final String CONVERSATION_MESSAGETIME = "messageTime";
    public static final String CONVERSATION_EXTEND_DATA = "extendData";
    public static final String CONVERSATION_READ_TIMESTAMP = "readTimestamp";
    public static final String CONVERSATION_UNREAD = "unReadCount";
    public static final String CONVERSATION_EXTEND_INTDATA1 = "extendInt1";
    public static final String CONVERSATION_TYPE = "type";
    public static final String CONVERSATION_TOP ="top";
  }

  /**
   * 通过该Contract定义的表结构可以由Provider来自动生成数据库表。
   *
   */
  public static class ConversationsDao implements ConstractDao
  {
    /**
     * conversationId is not null and unique, giving one row per conversation. unReadCount is not
     * null and has no default, so every insert must supply it or fail. top defaults to 0.
     * messageTime and readTimestamp use the "long" type name, which gives NUMERIC affinity.
     */
    private static final String DATABASE_CONVERSATION = new StringBuilder(256)
        .append("create table if not exists ").append(Conversations.TABLE_NAME).append(" (")
        .append(BaseColumns._ID).append(" integer primary key autoincrement,")
        .append(ConversationColumns.CONVERSATION_ID).append(" text not null unique,")
        .append(ConversationColumns.CONVERSATION_CONTENT).append(" text,")
        .append(ConversationColumns.CONVERSATION_LATEST_AUTHOR_ID).append(" text,")
        .append(ConversationColumns.CONVERSATION_USERIDS).append(" text,")
        .append(ConversationColumns.CONVERSATION_MESSAGETIME).append(" long,")
        .append(ConversationColumns.CONVERSATION_EXTEND_DATA).append(" text,")
        .append(ConversationColumns.CONVERSATION_READ_TIMESTAMP).append(" long,")
        .append(ConversationColumns.CONVERSATION_UNREAD).append(" integer not null,")
        .append(ConversationColumns.CONVERSATION_EXTEND_INTDATA1).append(" integer,")
        .append(ConversationColumns.CONVERSATION_TYPE).append(" integer,")
        .append(ConversationColumns.CONVERSATION_TOP).append(" long default 0")
        .append(");")
        .toString();
    
    public String getTableName(){
      return Conversations.TABLE_NAME;
    }
    public String getDBSQL(){
      return DATABASE_CONVERSATION;
    }
    @Override
    public void createTable(SQLiteDatabase db)
    {
      // Uses "if not exists", so repeated calls on an existing conversation table do nothing and
      // add no new columns.
      db.execSQL(DATABASE_CONVERSATION);
    }
    @Override
    public String getType()
    {
      return "vnd.android.cursor.dir/" + Conversations.TABLE_NAME;
    }
    @Override
    public Uri getContentUri()
    {
      return Conversations.CONTENT_URI;
    }
    @Override
    public boolean isIDDao()
    {
      return false;
    }
  }
  
  public static class ConversationsIdDao extends ConversationsDao
  {
    /**
     * Empty so the conversation table is created only by ConversationsDao, whose SQL and URI this
     * class inherits.
     */
    @Override
    public void createTable(SQLiteDatabase db)
    {
    }
    @Override
    public String getType()
    {
      // Gives "vnd.android.cursor.item/conversation" for a single conversation row; the parent
      // returns the dir form.
      return "vnd.android.cursor.item/" + Conversations.TABLE_NAME;
    }
    @Override
    public boolean isIDDao()
    {
      return true;
    }
  }
  
  /**
   * Holder for the conversation table name and URI; the private constructor below keeps it from
   * being instantiated.
   */
  public static final class Conversations implements ConversationColumns, WXBaseColumns
  {
    public static final String TABLE_NAME = "conversation";
    private Conversations()
    {
    }
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI,
        TABLE_NAME);
  }
}
