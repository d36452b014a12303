package com.alibaba.wireless.db;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.core.util.Log;

/**
 * Database helpers for the DAOs.
 */
public class DBUtil {

    /**
     * Makes sure a table exists in the app's database even when it was registered after the
     * database file was made (the helper creates registered tables only with a new database):
     * the create statement, which should read "create table if not exists", is run on the
     * database of the app's DBProvider.
     *
     * @return false when the provider or its database is not at hand
     */
    public static boolean checkTableCreated(ContentResolver resolver, String tableName, String createSql) {
        ContentProviderClient client = null;
        try {
            client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
            ContentProvider provider = client == null ? null : client.getLocalContentProvider();
            if (!(provider instanceof DBProvider) || ((DBProvider) provider).getmDbHelper() == null) {
                return false;
            }
            SQLiteDatabase db = ((DBProvider) provider).getmDbHelper().getWritableDatabase();
            if (db == null) {
                return false;
            }
            db.execSQL(createSql);
            return true;
        } catch (Exception e) {
            Log.e("DBUtil", "create table " + tableName + " failed", e);
            return false;
        } finally {
            if (client != null) {
                client.release();
            }
        }
    }
}
