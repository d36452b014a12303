/*
 * Stores phone contacts as rows of one content-provider table and converts them to and from
 * MobileModel objects. getInstance builds a single shared DAO from the application's
 * ContentResolver and hands DBUtil the table's create statement the first time. batchInsertUser
 * looks up each incoming model, updates the rows that already exist and bulk-inserts the rest. The
 * lookup helpers return only the first matching row. Failures in the resolver are logged and
 * turned into 0 or null rather than thrown. The write methods are synchronized on the instance, so
 * they do not interleave through the shared DAO.
 */
package com.alibaba.wireless.wangwang.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.db.WXContactsConstract.PhoneContacts;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class MobileDao {
    private static MobileDao mInstance;
    private static final String TAG = "MobileDao";

    private ContentResolver resolver;
    /**
     * The provider base, then "/", then the table name; every query, insert, update and delete
     * here targets this one URI.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + PhoneContacts.TABLE_NAME);
    /**
     * Selection templates whose "?" is bound to the single value passed in selectionArgs.
     */
    private static final String selectionSqlUserId = PhoneContacts.CONTACTS_ID + "=?";
    private static final String selectionSqlNumber = PhoneContacts.PHONE_CONTACTS_NUMBER + "=?";

    public MobileDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * 获取DAO实例
     */
    public synchronized static MobileDao getInstance() {
        // Lazy creation under the class lock, so concurrent first callers still get one instance
        // and one table check.
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new MobileDao(resolver);
            DBUtil.checkTableCreated(resolver, PhoneContacts.TABLE_NAME, MobileTableDefinition.CREATE_TB_MESSAGE_ALARM);
        }
        return mInstance;
    }

    /**
     * Returns only the number of rows inserted; rows sent to updateMobile are not counted. Null or
     * empty input returns 0 without touching the provider.
     */
    public synchronized int batchInsertUser(List<MobileModel> data) {
        int result = 0;
        if (data == null || data.size() == 0) {
            return result;
        }
        List<MobileModel> insertList = new ArrayList<MobileModel>();
        for (MobileModel mobileModel : data) {
            // The lookup key is the login id when present, otherwise the mobile number. For
            // example, a model with login id "a1" is matched on contactId, while one with a null
            // login id and number "138" is matched on phoneContactsNumber.
            MobileModel model = mobileModel.getLoginId()!=null?queryMobileByUserId(mobileModel.getLoginId()):queryMobileByMobile(mobileModel.getMobileNumber());
            if (model == null) {
                insertList.add(mobileModel);
            } else {
                updateMobile(mobileModel);
            }
        }
        // Every new model goes into one bulkInsert call after the loop rather than one insert per
        // model.
        result = batchInsert(insertList);
        return result;
    }

    /**
     * Result is whatever bulkInsert reports; it is 0 for empty input, a null resolver, or an
     * exception.
     */
    public synchronized int batchInsert(List<MobileModel> data) {
        int reslutCount = 0;
        if (data == null || data.size() == 0) {
            return reslutCount;
        }
        if (resolver == null) {
            Log.v(TAG, "BaseDao.batchInsert, resolver is invalid");
            return reslutCount;
        }

        // One ContentValues per model, in the list's order.
        ContentValues[] values = new ContentValues[data.size()];
        for (int ix = 0; ix < data.size(); ix++) {
            values[ix] = createContentValues(data.get(ix));
        }
        try {
            reslutCount = resolver.bulkInsert(CONTENT_URI, values);
        } catch (Exception e) {
            Log.v(TAG, "BaseDao.batchInsert", e);
        }
        return reslutCount;
    }

    public List<MobileModel> queryAllUserList() {
        // Stays null only when the resolver is null; otherwise an empty list is returned when
        // there are no rows or the query throws.
        List<MobileModel> conversationModelList = null;
        if (resolver != null) {
            Cursor cursor = null;
            conversationModelList = new ArrayList<MobileModel>();
            try {
                cursor = resolver.query(CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // createModel never returns null, so each pass adds a model and advances
                        // the cursor until it runs past the last row.
                        while (!cursor.isAfterLast()) {
                            MobileModel model = createModel(cursor);
                            if (model != null) {
                                conversationModelList.add(model);
                                cursor.moveToNext();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "queryList", e);
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return conversationModelList;
    }

    public MobileModel queryMobileByUserId(String userId) {
        String[] selectionArgumens = null;
        MobileModel mobileModel = null;
        // A null id returns null without querying the provider.
        if (userId != null) {
            selectionArgumens = new String[]{
                    userId
            };
            mobileModel = query(null, selectionSqlUserId, selectionArgumens, null);
        }
        return mobileModel;
    }

    public MobileModel queryMobileByMobile(String number) {
        String[] selectionArgumens = null;
        MobileModel mobileModel = null;
        if (number != null) {
            selectionArgumens = new String[]{
                    number
            };
            mobileModel = query(null, selectionSqlNumber, selectionArgumens, null);
        }
        return mobileModel;
    }


    /**
     * Yields the model for the first row the query returns, since createModel always returns a
     * model and the loop breaks at once. Returns null for a null resolver, no matching rows, or an
     * exception.
     */
    public MobileModel query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MobileModel queryModel = null;
        if (resolver == null) {
            return queryModel;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        queryModel = createModel(cursor);
                        if (queryModel != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return queryModel;
    }

    /**
     * Returns -1 when the model or its login id is null, which is distinct from 0 rows updated;
     * otherwise it returns the number of rows whose contactId equals the login id.
     */
    public synchronized int updateMobile(MobileModel mobileModel) {
        int result = -1;
        if (mobileModel != null && mobileModel.getLoginId() != null) {
            String selectionArgumens[] = {mobileModel.getLoginId()};
            // Only fields that are set go into the values, so an update never overwrites stored
            // data with null.
            ContentValues values = updateDataModel(mobileModel);
            result = update(values, selectionSqlUserId, selectionArgumens);
        }
        return result;
    }

    public synchronized int update(ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        // Only logs when called on a thread whose name contains "main"; the update still runs.
        if (Thread.currentThread().getName().contains("main")) {
            Log.v(TAG,"update contentValues in main thread");
        }
        if (resolver == null) {
            Log.e(TAG, "BaseDao.update.ContentValues, resolver is invalid");
        } else {
            // Null values return 0 without calling the provider.
            if (values != null) {
                try {
                    result = resolver.update(CONTENT_URI, values, selection, selectionArgs);
                } catch (Exception e) {
                    Log.e(TAG, "BaseDao.update.ContentValues", e);
                }
            }
        }
        return result;
    }


    /**
     * Deletes every row with this number, not just the first. A null number returns 0.
     */
    public synchronized int deleteByMobile(String numberId) {
        int result = 0;
        String selectionArgumens[] = null;
        if (numberId != null) {
            selectionArgumens = new String[]{
                    numberId
            };
            result = delete(selectionSqlNumber, selectionArgumens);
        }
        return result;
    }


    public synchronized int delete(String selection, String[] selectionArgs) {
        int result = 0;
        if (resolver != null) {
            try {
                result = resolver.delete(CONTENT_URI, selection, selectionArgs);
            } catch (Exception e) {
                Log.v(TAG, "BaseDao.delete", e);
            }
        }
        return result;
    }

    /**
     * Reads columns by name from the cursor's current row, so the cursor must already be
     * positioned on a row and must include all four columns.
     */
    protected MobileModel createModel(Cursor c) {
        MobileModel mobileModel = new MobileModel();
        mobileModel.setLoginId(c.getString(c.getColumnIndex(PhoneContacts.CONTACTS_ID)));
        mobileModel.setMobileNumber(c.getString(c.getColumnIndex(PhoneContacts.PHONE_CONTACTS_NUMBER)));
        mobileModel.setContactName(c.getString(c.getColumnIndex(PhoneContacts.PHONE_CONTACTS_NAME)));
        mobileModel.setCommonUse(c.getInt(c.getColumnIndex(PhoneContacts.PHONE_CONTACTS_TYPE)));
        return mobileModel;
    }

    /**
     * Copies all four fields, nulls included. The table declares number and name "not null", so a
     * model that lacks either cannot be stored.
     */
    protected ContentValues createContentValues(MobileModel mobileModel) {
        ContentValues values = new ContentValues();
        values.put(PhoneContacts.CONTACTS_ID, mobileModel.getLoginId());
        values.put(PhoneContacts.PHONE_CONTACTS_NUMBER, mobileModel.getMobileNumber());
        values.put(PhoneContacts.PHONE_CONTACTS_NAME, mobileModel.getContactName());
        values.put(PhoneContacts.PHONE_CONTACTS_TYPE, mobileModel.getCommonUse());
        return values;
    }

    protected ContentValues updateDataModel(MobileModel mobileModel) {
        ContentValues values = new ContentValues();
        if (mobileModel.getLoginId() != null) {
            values.put(PhoneContacts.CONTACTS_ID, mobileModel.getLoginId());
        }
        if (mobileModel.getMobileNumber() != null) {
            values.put(PhoneContacts.PHONE_CONTACTS_NUMBER, mobileModel.getMobileNumber());
        }
        if (mobileModel.getContactName() != null) {
            values.put(PhoneContacts.PHONE_CONTACTS_NAME, mobileModel.getContactName());
        }
        // A negative commonUse counts as unset. For example, -1 leaves the stored type unchanged,
        // while 0 overwrites it.
        if (mobileModel.getCommonUse() >= 0) {
            values.put(PhoneContacts.PHONE_CONTACTS_TYPE, mobileModel.getCommonUse());
        }
        return values;
    }

}
