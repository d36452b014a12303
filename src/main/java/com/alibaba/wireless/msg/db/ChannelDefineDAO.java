/*
 * Stores channel definitions in their SQLite table and reads them back through the app's content
 * provider URI. The lazily created shared instance also makes sure the table exists. A single save
 * is an upsert by channel definition id: a lookup decides between insert and update. A list save
 * wraps those calls in a transaction opened on the provider's own database. Reads go through
 * queryList, which turns a cursor into ChannelDefine objects by fixed column index and decodes the
 * JSON extra map.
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
import com.alibaba.wireless.msg.db.ChannelDefineTableDefinition.ChannelDefineDB;
import com.alibaba.wireless.msg.db.ChannelDefineTableDefinition.ChannelDefineDB.ChannelDefineCols;
import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelDefineDAO {
    private static ChannelDefineDAO mInstance;
    private ContentResolver resolver;
    /**
     * The provider base plus the table name; every resolver call in this class targets it.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + ChannelDefineDB.TABLE_NAME);

    public ChannelDefineDAO(ContentResolver resolver) {
        super();
        this.resolver = resolver;
    }

    /**
     * Creates the shared instance on the first call and checks the table against its create
     * statement; later calls return the same object. Synchronized, so concurrent first calls build
     * only one instance.
     */
    public synchronized static ChannelDefineDAO instance() {
        if (mInstance == null) {
            Context context = AppUtil.getApplication();
            ContentResolver resolver = context.getContentResolver();
            mInstance = new ChannelDefineDAO(resolver);
            DBUtil.checkTableCreated(resolver, ChannelDefineDB.TABLE_NAME, ChannelDefineDB.CREATE_TB_CHANNEL_DEFINE);
        }
        return mInstance;
    }

    public void save(List<ChannelDefine> channelDefineList) {

        // Without a provider client there is no database to open a transaction on, so nothing is
        // saved.
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            return;
        }

        DBProvider provider = (DBProvider) client.getLocalContentProvider();
        SQLiteDatabase db = provider.getmDbHelper().getWritableDatabase();
        // If any save throws, setTransactionSuccessful is skipped and endTransaction rolls back. A
        // null list commits an empty transaction.
        try {
            db.beginTransaction();
            if (channelDefineList != null) {
                for (ChannelDefine channelDefine : channelDefineList) {
                    save(channelDefine);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("ChannelDefineDAO.save(list)", "sql error", e);
        } finally {
            client.release();
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Updates every row with this id, or inserts when the lookup finds none. The written values
     * carry no icon URL, so the icon column is set only by updateChannelDefile.
     */
    public void save(ChannelDefine channelDefine) {
        ChannelDefine tmpChannelDefine = findChannelDefineById(channelDefine.getChannelDefineId());
        if (tmpChannelDefine == null) {
            resolver.insert(CONTENT_URI, getChannelDefineValues(channelDefine));
        } else {
            String selection = ChannelDefineCols.COL_ID + " = ?";
            String[] selectionArgs = new String[] {channelDefine.getChannelDefineId()};
            resolver.update(CONTENT_URI, getChannelDefineValues(channelDefine), selection, selectionArgs);
        }
    }

    /**
     * Returns the first matching row, or null when there is none; the table does not force ids to
     * be unique.
     */
    public ChannelDefine findChannelDefineById(String id) {
        List<ChannelDefine> result = queryList(null,ChannelDefineCols.COL_ID + " = ?", new String[] {id}, null);

        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Changes only the name and icon URL of rows with this id; other columns keep their values,
     * and no row is inserted when nothing matches.
     */
    public void updateChannelDefile(ChannelDefine channelDefine){
        String selection = ChannelDefineCols.COL_ID + " = ?";
        String[] selectionArgs = new String[] {channelDefine.getChannelDefineId()};
        ContentValues values = new ContentValues();
        values.put(ChannelDefineCols.COL_NAME, channelDefine.getChannelDefineName());
        values.put(ChannelDefineCols.COL_CHANNEL_ICON, channelDefine.getChannelIconUrl());
        resolver.update(CONTENT_URI, values, selection, selectionArgs);
    }

    /**
     * Never returns null: an empty table gives an empty list.
     */
    public List<ChannelDefine> getAllChannelDefines() {
        List<ChannelDefine> result = queryList(null, null, null, null);

        if (result == null) {
            result = new ArrayList<ChannelDefine>();
        }

        return result;
    }

    /**
     * Returns null, not an empty list, when there is no cursor or no row; the cursor is closed on
     * every path.
     */
    private List<ChannelDefine> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ChannelDefine> result = null;
        Cursor cur = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cur != null && cur.moveToFirst()) {
            result = loadChannelDefineFromCursor(cur);
            cur.close();
        } else {
            if (cur != null) {
                cur.close();
            }
        }


        return result;

    }


    /**
     * Expects the cursor already on its first row, then reads each row until it is past the last.
     */
    private List<ChannelDefine> loadChannelDefineFromCursor(Cursor cur) {
        List<ChannelDefine> list = new ArrayList<ChannelDefine>();


        while (!cur.isAfterLast()) {
            ChannelDefine obj = mapRowToChannelDefine(cur);
            if (obj != null) {
                list.add(obj);
            }
            cur.moveToNext();
        }
        return list;
    }

    /**
     * Reads by fixed index, so the query must return all columns in table order, as the null
     * projection in every caller does; for example, index 7 is extra, the eighth column after _id.
     */
    private ChannelDefine mapRowToChannelDefine(Cursor c) {
        ChannelDefine obj = new ChannelDefine();
        obj.setChannelDefineId(c.getString(ChannelDefineCols.I_COL_ID));
        obj.setChannelDefineName(c.getString(ChannelDefineCols.I_COL_NAME));
        obj.setDescription(c.getString(ChannelDefineCols.I_COL_DESCRIPTION));
        obj.setChannelIconUrl(c.getString(ChannelDefineCols.I_COL_CHANNEL_ICON));
        obj.setNotifyType(c.getString(ChannelDefineCols.I_COL_NOTIFYTYPE));
        obj.setStoreType(c.getString(ChannelDefineCols.I_COL_STORETYPE));
        obj.setExtra(JSON.parseObject(c.getString(ChannelDefineCols.I_COL_EXTRA),
                new TypeReference<Map<String, Object>>(){}));

        return obj;
    }


    /**
     * The extra map is stored as one JSON text column; _id is left to autoincrement.
     */
    private ContentValues getChannelDefineValues(ChannelDefine channelDefine) {
        ContentValues values = new ContentValues();
        values.put(ChannelDefineCols.COL_ID, channelDefine.getChannelDefineId());
        values.put(ChannelDefineCols.COL_NAME, channelDefine.getChannelDefineName());
        values.put(ChannelDefineCols.COL_DESCRIPTION, channelDefine.getDescription());
        values.put(ChannelDefineCols.COL_NOTIFYTYPE, channelDefine.getNotifyType());
        values.put(ChannelDefineCols.COL_STORETYPE, channelDefine.getStoreType());
        values.put(ChannelDefineCols.COL_EXTRA, JSON.toJSONString(channelDefine.getExtra()));
        return values;
    }

}
