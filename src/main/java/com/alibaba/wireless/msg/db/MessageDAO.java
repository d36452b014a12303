/*
 * Persists system messages in their SQLite table and reads them back. The lazily created shared
 * instance also makes sure the table exists. The count, the list save and the paged query go
 * straight to the provider's own database, the last two inside a transaction. Single inserts,
 * lookups, deletes and the read-status update go through the content resolver. Every read ends in
 * one cursor walk that maps rows by fixed column index and decodes the JSON extra map.
 */
package com.alibaba.wireless.msg.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.msg.db.MessageTableDefinition.MessageDB;
import com.alibaba.wireless.msg.db.MessageTableDefinition.MessageDB.MessageCols;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageDAO {

    private static MessageDAO mInstance;
    private ContentResolver resolver;
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + MessageDB.TABLE_NAME);

    public MessageDAO(ContentResolver resolver) {
        super();
        this.resolver = resolver;
    }

    /**
     * Builds the shared instance on the first call and checks the table against its create
     * statement; later calls return the same object.
     */
    public static MessageDAO instance() {
        if (mInstance == null) {
            Context context = AppUtil.getApplication();
            ContentResolver resolver = context.getContentResolver();
            mInstance = new MessageDAO(resolver);
            DBUtil.checkTableCreated(resolver, MessageDB.TABLE_NAME, MessageDB.CREATE_TB_MESSAGE);
        }

        return mInstance;
    }

    /**
     * 统计所有消息的数量
     *
     * @return The number of entries
     */
    public int countAll() {
        // With no provider client the count is reported as 0.
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            return 0;
        }

        DBProvider provider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = provider.getmDbHelper().getWritableDatabase();
        // count(*) always yields exactly one row, so moving to the first row and reading column 0
        // gives the total.
        Cursor cur = db.rawQuery("select count(*) from " + MessageDB.TABLE_NAME, null);
        cur.moveToFirst();
        int result = cur.getInt(0);
        cur.close();
        client.release();
        return result;
    }

    /**
     * The transaction commits only when every save finishes without throwing; otherwise
     * endTransaction rolls it back. A null list commits an empty transaction. The client is
     * released in finally on both paths.
     */
    public void save(List<SystemMessage> messageList) {
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            return;
        }

        DBProvider provider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = provider.getmDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();

            if (messageList != null) {
                for (SystemMessage msg : messageList) {
                    save(msg);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("MessageDao.save(list)", "sql error", e);
        } finally {
            client.release();
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Always inserts and never checks for duplicates, so saving the same message id twice leaves
     * two rows. Returns whether the resolver gave back a row URI.
     */
    public boolean save(SystemMessage message) {
        Uri rowUri = resolver.insert(CONTENT_URI, getMessageValues(message));
        return rowUri != null;
    }

    /**
     * The numeric id is bound as a string argument; returns the first match, or null.
     */
    public SystemMessage findMessageById(long id) {
        List<SystemMessage> result = queryList(null, MessageCols.COL_MESSAGE_ID + " = ?", new String[] { String.valueOf(id) },
                null);

        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the channel has no messages.
     */
    public List<SystemMessage> findMessagesByChannelId(String channelId) {
        return queryList(null, MessageCols.COL_CHANNEL_ID + " = ?", new String[] { channelId }, null);
    }

    /**
     * Returns null when there is no cursor or no row; the cursor is closed on every path.
     */
    private List<SystemMessage> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<SystemMessage> result = null;
        Cursor cur = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cur != null && cur.moveToFirst()) {
            result = loadMessagesFromCursor(cur);
            cur.close();
        } else {
            if (cur != null) {
                cur.close();
            }
        }


        return result;
    }

    /**
     * pageNo counts from 1 and the offset is (pageNo - 1) * pageSize. For example, pageNo 3 with
     * pageSize 20 gives LIMIT 20 OFFSET 40, which is rows 41 to 60, newest timeModified first.
     * Returns null when there is no client, no row or an SQL error.
     */
    public List<SystemMessage> findMessageWithChannelIdByPage(String channelId, int pageNo, int pageSize) {
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            return null;
        }
        List<SystemMessage> list = null;
        DBProvider provider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = provider.getmDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            String sql = "select * from " + MessageDB.TABLE_NAME + " where " + MessageCols.COL_CHANNEL_ID + "=? order by " + MessageCols.COL_TIME_MODIFIED + " desc Limit ? Offset ?";
            Cursor cur = db.rawQuery(sql, new String[] { channelId, String.valueOf(pageSize), String.valueOf((pageNo - 1) * pageSize) });
            if (cur != null && cur.moveToFirst()) {
                list = loadMessagesFromCursor(cur);
                cur.close();
            } else {
                if (cur != null) {
                    cur.close();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("MessageDao.findMessageWithChannelIdByPage", "sql error", e);
        } finally {
            client.release();
            if (db != null) {
                db.endTransaction();
            }
        }
        return list;
    }

    /**
     * Expects the cursor already on its first row, then reads each row until it is past the last.
     */
    private List<SystemMessage> loadMessagesFromCursor(Cursor cur) {
        List<SystemMessage> list = new ArrayList<SystemMessage>();


        while (!cur.isAfterLast()) {
            SystemMessage obj = mapRowToMessage(cur);
            if (obj != null) {
                list.add(obj);
            }
            cur.moveToNext();
        }
        return list;
    }

    /**
     * Reads by fixed index, which holds for the null projection and for select *, because both
     * return columns in table order; for example, index 11 is extra, the last column. Extra is
     * decoded as a string-to-string map.
     */
    private SystemMessage mapRowToMessage(Cursor c) {
        SystemMessage obj = new SystemMessage();
        obj.setChannelId(c.getString(MessageCols.I_CHANNEL_ID));
        obj.setMessageId(c.getLong(MessageCols.I_MESSAGE_ID));
        obj.setTitle(c.getString(MessageCols.I_TITLE));
        obj.setContent(c.getString(MessageCols.I_CONTENT));
        obj.setDetailUrl(c.getString(MessageCols.I_DETAIL_URL));
        obj.setExpired(c.getLong(MessageCols.I_EXPIRED));
        obj.setNotifyIconUrl(c.getString(MessageCols.I_NOTIFYICON_URL));
        obj.setTimeModified(c.getLong(MessageCols.I_TIME_MODIFIED));
        obj.setClientShowTime(c.getLong(MessageCols.I_CLIENT_SHOWTIME));
        obj.setStatus(c.getString(MessageCols.I_STATUS));
        obj.setExtra(JSON.parseObject(c.getString(MessageCols.I_EXTRA),
                new TypeReference<Map<String, String>>(){}));

        return obj;
    }

    /**
     * Column values for an insert: _id is left to autoincrement and extra is stored as JSON text.
     */
    private ContentValues getMessageValues(SystemMessage message) {
        ContentValues values = new ContentValues();
        values.put(MessageCols.COL_CHANNEL_ID, message.getChannelId());
        values.put(MessageCols.COL_MESSAGE_ID, message.getMessageId());
        values.put(MessageCols.COL_TITLE, message.getTitle());
        values.put(MessageCols.COL_CONTENT, message.getContent());
        values.put(MessageCols.COL_DETAIL_URL, message.getDetailUrl());
        values.put(MessageCols.COL_EXPIRED, message.getExpired());
        values.put(MessageCols.COL_STATUS, message.getStatus());
        values.put(MessageCols.COL_NOTIFYICON_URL, message.getNotifyIconUrl());
        values.put(MessageCols.COL_TIME_MODIFIED, message.getTimeModified());
        values.put(MessageCols.COL_CLIENT_SHOWTIME, message.getClientShowTime());
        values.put(MessageCols.COL_EXTRA, JSON.toJSONString(message.getExtra()));

        return values;
    }


    /**
     * Makes one resolver delete per message id; each removes every row sharing that id.
     */
    public void deleteMessage(List<SystemMessage> msgList) {
        for (SystemMessage msg : msgList) {
            deleteMessageById(msg.getMessageId());
        }
    }

    public void deleteMessageById(long id) {
        String selection = MessageCols.COL_MESSAGE_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(id) };

        resolver.delete(CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Removes all messages whose channel id matches.
     */
    public void deleteMessageByChannelId(String channelId) {
        String selection = MessageCols.COL_CHANNEL_ID + " = ?";
        String[] selectionArgs = new String[] { channelId };

        resolver.delete(CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Sets status to STATUS_READ on every message of the channel; other columns keep their values.
     */
    public void updateMessageToReadStatus(String channelId) {
        String selection = MessageCols.COL_CHANNEL_ID + " = ?";
        String[] selectionArgs = new String[] { channelId };
        ContentValues values = new ContentValues();
        values.put(MessageCols.COL_STATUS, MessageDB.STATUS_READ);
        resolver.update(CONTENT_URI, values, selection, selectionArgs);
    }

}
