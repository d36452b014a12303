/*
 * Stores search keywords per user in the search history table through a ContentResolver and reads
 * them back as JSON. Each row holds a user id, a keyword and a time string in yyMMdd HH:mm:ss
 * form; that form sorts as text in the same order as in time, so time prefixes and string
 * comparison act as date filters. Building the DAO starts a background delete of old rows. Reads
 * first collect the distinct users for a time prefix, then query and summarise each user's rows.
 */
package com.alibaba.wireless.microsupply.search.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.db.DBProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchHistoryDao {
    private ContentResolver resolver;
    private Uri mContentUri;

    public SearchHistoryDao(ContentResolver resolver) {
        this.resolver = resolver;
        this.mContentUri = Uri.parse(DBProvider.DB_PROVIDER + "/" + SearchHistoryTableDefinition.TABLE_NAME);
        // The purge runs off the calling thread, so a query issued right after construction may
        // still see old rows; any exception is only logged.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    clearLastSevenDayRecord();
                } catch (Exception e) {
                    Log.e("SearchHistoryDao", "clear error");
                }
            }
        });
    }

    public void putSearchItem(String searchKey, String userId) {
        if (TextUtils.isEmpty(searchKey))
            return;
        // Searches without a user id are stored under the fixed id nologin, which keeps the
        // not-null userId column filled.
        if (TextUtils.isEmpty(userId)) {
            userId = "nologin";
        }
        ContentValues values = new ContentValues();
        values.put(SearchHistoryTableDefinition.COL_USER, userId);
        values.put(SearchHistoryTableDefinition.COL_KEY, searchKey);
        // The stamp has one-second precision, and search_time is declared unique in the table, so
        // two keys inserted within the same second produce the same value for a column that must
        // stay distinct.
        values.put(SearchHistoryTableDefinition.COL_TIME, new SimpleDateFormat("yyMMdd HH:mm:ss").format(new Date()));
        Log.d("SearchHistoryDao",values.toString());
        resolver.insert(mContentUri, values);
    }

    /**
     * search record in time, grouped by user
     *
     * @return json string of search history
     */
    public String getCustomSearchHistoryInTime(String time) {
        Set<String> recentUsers = getRecentSearchUserInTime(time);
        if (recentUsers == null) {
            return "";
        }
        Log.d("SearchHistoryDao",recentUsers.toString());
        Log.d("SearchHistoryDao",SearchHistoryTableDefinition.COL_TIME + " like ? and " + SearchHistoryTableDefinition.COL_USER + "=?");
        SearchHistoryModel model = new SearchHistoryModel();
        model.setTime(time);
        // One query per user, with the time as a LIKE prefix: a six-character yyMMdd prefix
        // selects one day of that user's rows, a four-character one a whole month.
        for (String userId : recentUsers) {
            Cursor cursor = resolver.query(mContentUri, null,
                    SearchHistoryTableDefinition.COL_TIME + " like ? and " + SearchHistoryTableDefinition.COL_USER + "=?",
                    new String[]{time + "%", userId}, null);
            if (cursor != null) {
                SearchHistoryData data = createSearchHistoryData(cursor);
                model.getData().add(data);
                cursor.close();
            }
        }
        try {
            return JSON.toJSONString(model);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * get userIds who searched in time in search history
     *
     * @param time prefix of the search time
     */
    private Set<String> getRecentSearchUserInTime(String time) {

        // Only the userId column is fetched; duplicates collapse in the HashSet and empty ids are
        // dropped, so each user appears once.
        Cursor cursor = resolver.query(mContentUri,
                new String[]{SearchHistoryTableDefinition.COL_USER},
                SearchHistoryTableDefinition.COL_TIME + " like ?",
                new String[]{time + "%"}, null);
        if (cursor == null)
            return new HashSet<>();
        Set<String> users = new HashSet<>();
        if (cursor.moveToFirst()) {
            do {
                String userId = cursor.getString(cursor.getColumnIndex(SearchHistoryTableDefinition.COL_USER));
                if (!TextUtils.isEmpty(userId))
                    users.add(userId);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return users;
    }

    private SearchHistoryData createSearchHistoryData(Cursor cursor) {
        SearchHistoryData searchHistoryData = new SearchHistoryData();
        List<String> searchItemsInTime = searchHistoryData.getSearchTime();
        HashMap<String, Integer> searchItems = searchHistoryData.getSearchData();
        if (cursor.moveToFirst()) {
            // Column 0 is read by position; with the caller's null projection this relies on
            // userId being the first column of the table as created.
            searchHistoryData.setUserId(cursor.getString(0));
            do {
                searchItemsInTime.add(cursor.getString(cursor.getColumnIndex(SearchHistoryTableDefinition.COL_TIME)));
                String key = cursor.getString(cursor.getColumnIndex(SearchHistoryTableDefinition.COL_KEY));
                // Counts repeats per keyword: rows with keys a, b, a give {a=2, b=1} and a total
                // count of 3, since every row also adds its time to the list.
                Integer value = searchItems.get(key);
                if (value == null) {
                    value = 1;
                } else {
                    value++;
                }
                searchItems.put(key, value);
            } while (cursor.moveToNext());
        }
        searchHistoryData.setTotalCount(searchItemsInTime.size());
        return searchHistoryData;
    }

    private void clearLastSevenDayRecord() {
        Calendar date = Calendar.getInstance();
        // The cutoff is now minus seven calendar days at the same clock time, formatted like
        // stored times so the <= text comparison follows time order; rows stamped exactly at the
        // cutoff go too.
        date.add(Calendar.DAY_OF_MONTH, -7);
        Date lastSevenDay = date.getTime();
        String time = new SimpleDateFormat("yyMMdd HH:mm:ss").format(lastSevenDay);
        resolver.delete(mContentUri, SearchHistoryTableDefinition.COL_TIME + "<=?", new String[]{time});
    }
}
