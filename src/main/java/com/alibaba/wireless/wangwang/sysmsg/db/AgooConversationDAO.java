/*
 * Stores one row per custom system-message conversation in a table reached through the app's
 * content provider. Each row holds the latest message and an unread count. save increments the
 * unread count. saveWithTop keeps the stored count and writes the caller's pin time.
 * clearUnreadCount resets the count to 0. Rows come back through queryList, loadMessagesFromCursor
 * and mapRowToMessage, and go in through getMessageValues. instance() creates the table if it is
 * missing before anything uses it.
 */
package com.alibaba.wireless.wangwang.sysmsg.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;

import java.util.ArrayList;
import java.util.List;

public class AgooConversationDAO {

	private ContentResolver resolver;
	
	private static AgooConversationDAO mInstance;
	
	/**
	 * Every query, insert, update and delete targets this provider URI for the channel table.
	 */
	public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + AgooConversationTableDefinition.ChannelMessageDB.TABLE_NAME);

	public AgooConversationDAO(ContentResolver resolver) {
		this.resolver = resolver;
	}
	
	/**
	 * On the first call it builds the DAO from the application's ContentResolver and makes sure
	 * the table exists. Later calls return the same object.
	 */
	public synchronized static AgooConversationDAO instance() {
		if(mInstance == null) {
			Context context = AppUtil.getApplication();
			ContentResolver resolver = context.getContentResolver();
			mInstance = new AgooConversationDAO(resolver);
			DBUtil.checkTableCreated(resolver, AgooConversationTableDefinition.ChannelMessageDB.TABLE_NAME, AgooConversationTableDefinition.ChannelMessageDB.CREATE_TB_CHANNEL_MESSAGE);
		}
		return mInstance;
	}

	@SuppressWarnings("deprecation")
	public void save(final List<AgooConversationModel> messages) {
		// Nothing is written if the provider client cannot be acquired. The cast below relies on
		// the provider living in this process.
		ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
		if (client == null) {
			return;
		}
		DBProvider dbProvider = (DBProvider) client.getLocalContentProvider();
		SQLiteDatabase db = dbProvider.getmDbHelper().getWritableDatabase();
		
		try {
			// The per-message saves run inside one transaction opened on the provider's writable
			// database.
			db.beginTransaction();
			if (messages != null) {
				for(AgooConversationModel m : messages) {
					save(m);
				}
			}
			// This line is reached only if every save succeeds. After an exception the transaction
			// ends without this mark, so the work inside it is rolled back. A null list commits an
			// empty transaction.
			db.setTransactionSuccessful();
		} catch(Exception ex) {
			Log.e("ChannelMessageDAO.save(list)", "sql error", ex);
		} finally {
			if(db != null) {
				db.endTransaction();
			}
			// The client is released in the finally block, so it is released even when a save
			// fails.
			client.release();
		}
	}

	/**
	 * The lookup and the write both run on the caller's thread, one save at a time. A new
	 * channel starts with an unread count of 1; an existing one goes from its stored count plus
	 * one, e.g. 4 becomes 5. Its stored top value is kept.
	 */
	public synchronized void save(final AgooConversationModel agooConversationModel) {
		final AgooConversationModel message = findMessageByChannelId(agooConversationModel.getConversationId());
		if(message == null) {
			agooConversationModel.setUnReadCount(1);
			resolver.insert(CONTENT_URI, getMessageValues(agooConversationModel));
		} else {
			final String args[] = new String[]{agooConversationModel.getConversationId()};
			agooConversationModel.setUnReadCount(message.getUnReadCount() + 1);
			agooConversationModel.setTop(message.getTop());
			// The update matches every row whose channel id equals the model's conversation id,
			// not just the first row found.
			resolver.update(CONTENT_URI,
					getMessageValues(agooConversationModel), AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID + " = ?", args);
		}
	}

    /**
     * Differs from save: the unread count is not incremented. A new channel starts at 0, and an
     * existing one keeps its stored count, e.g. 4 stays 4. The caller's top value is written
     * rather than the stored one. Only the lookup runs on the caller's thread; each write is
     * handed to AliThreadPool.
     */
    public void saveWithTop(final AgooConversationModel agooConversationModel){
        final AgooConversationModel message = findMessageByChannelId(agooConversationModel.getConversationId());
        if(message == null) {
            agooConversationModel.setUnReadCount(0);
            AliThreadPool.runInBackground(new Runnable() {

                @Override
                public void run() {
                    resolver.insert(CONTENT_URI,
                            getMessageValues(agooConversationModel));
                }
            });
        } else {
            final String args[] = new String[]{agooConversationModel.getConversationId()};
            agooConversationModel.setUnReadCount(message.getUnReadCount());
            AliThreadPool.runNow(new Runnable() {

                @Override
                public void run() {
                    resolver.update(CONTENT_URI,
                            getMessageValues(agooConversationModel), AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID + " = ?", args);
                }
            });
        }
    }
	
	/**
	 * 重置某个消息的未读消息数量
	 * @param channelId
	 */
	public void clearUnreadCount(String channelId) {
		// A null id, or an id that is blank after trimming such as "  ", is ignored. Any other id
		// sets the unread count of its matching rows to 0.
		if(channelId != null && !"".equals(channelId.trim())) {
			final ContentValues values = new ContentValues();
			values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_UNREAD_COUNT, 0);
			final String args[] = new String[]{channelId};
			AliThreadPool.runNow(new Runnable() {

				@Override
				public void run() {
					resolver.update(CONTENT_URI, values, AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID + " = ?", args);
				}
			});

		}
	}
	
	public AgooConversationModel findMessageByChannelId(String channelId) {
		AgooConversationModel ret = null;
		// When several rows share the channel id, only the first row the cursor returns is used.
		// The result is null when no row matches.
		List<AgooConversationModel> list = queryList(null, AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID + " = ?", new String[]{channelId}, null);
		if (list != null && list.size() > 0) {
			ret = list.get(0);
		}
		return ret;
	}

	public List<AgooConversationModel> findAllChannelMessage() {
		List<AgooConversationModel> list = null;
		try {
			// Returns null rather than an empty list when the table has no rows or when the query
			// throws, since the exception is swallowed.
			list = queryList(null, null, null, null);
		} catch(Exception ex) {
		}
		return list;
	}

	private List<AgooConversationModel> queryList(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = resolver.query(CONTENT_URI, projection,
				selection, selectionArgs,sortOrder);
		List<AgooConversationModel> list = null;
		// The cursor is closed on both branches. The list is null when the cursor is null or has
		// no first row.
		if (cursor != null && cursor.moveToFirst()) {
			list = loadMessagesFromCursor(cursor);
			cursor.close();
		} else {
			if(cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Expects the cursor to be on its first row already, which queryList's moveToFirst guarantees.
	 */
	private List<AgooConversationModel> loadMessagesFromCursor(Cursor cursor) {
		List<AgooConversationModel> ret = new ArrayList<AgooConversationModel>();
		while (!cursor.isAfterLast()) {
			AgooConversationModel message = mapRowToMessage(cursor);
			if (message != null) {
				ret.add(message);
			}
			cursor.moveToNext();
		}
		return ret;
	}

	private AgooConversationModel mapRowToMessage(Cursor cursor) {
		AgooConversationModel message = new AgooConversationModel();
		// Reads by position in the table's column order. Position 3, the title column, is loaded
		// into content and position 4 into title. This mirrors getMessageValues, which writes
		// content to the title column, so values come back as they were saved.
		message.setConversationId(cursor.getString(1));
		message.setMessageId(cursor.getLong(2));
		message.setConversationName(cursor.getString(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.I_CHANNEL_NAME));
		message.setContent(cursor.getString(3));
		message.setTitle(cursor.getString(4));
		message.setHeadPath(cursor.getString(6));
		message.setDetailUrl(cursor.getString(5));
		message.setUnReadCount(cursor.getInt(7));
		message.setTimestamp(cursor.getLong(9));
		message.setDisplayMode(cursor.getString(8));
		// If reading the top column throws, the stack trace is printed and top keeps the model's
		// default.
		try{
		message.setTop(cursor.getLong(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.I_TIME_TOP));
		}catch (Exception e){
			e.printStackTrace();
		}
		// Every loaded row is typed as a custom conversation.
		message.setConversationType(YWConversationType.Custom);
		return message;
	}

	private ContentValues getMessageValues(AgooConversationModel message) {
		ContentValues values = new ContentValues();
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID, message.getConversationId());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_MESSAGE_ID, message.getMessageId());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_NAME,
				message.getConversationName());
		// Content goes into the title column and title into the content column; mapRowToMessage
		// reverses this when reading.
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_TITLE, message.getContent());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CONTENT, message.getTitle());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_NOTIFY_ICON_URL, message.getHeadPath());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_DETAIL_URL, message.getDetailUrl());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_UNREAD_COUNT, message.getUnReadCount());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_TIME_MODIFIED, message.getTimestamp());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_DISPLAY_MODE, message.getDisplayMode());
		values.put(AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_TIME_TOP, message.getTop());
		return values;
	}
	
	/**
	 * 删除消息
	 * @param channelId
	 */
	public void deleteMessageByChannelId(String channelId) {
		// Unlike clearUnreadCount, there is no blank check. Rows matching the given id are deleted
		// inside a Runnable passed to AliThreadPool.
		final String args[] = new String[]{channelId};
		AliThreadPool.runNow(new Runnable() {
			public void run() {
				resolver.delete(CONTENT_URI, AgooConversationTableDefinition.ChannelMessageDB.ChannelMessageCols.COL_CHANNEL_ID + " = ?", args);
			}
		});
	}
	
	public void clearAllMessages() {
		// Deletes every row on the caller's thread.
		resolver.delete(CONTENT_URI, null, null);
	}
}
