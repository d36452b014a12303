/*
 * Maps the rows of one content URI, scoped to an account id, to objects of type T. Subclasses
 * supply fillObject to read the current cursor row and fillContentValue to turn an object into
 * column values. insert uses the DAO's own URI, while update and delete take a URI argument. All
 * three return true whatever the database helper did.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one table of an account's database mapped to objects: subclasses say how an object
 * becomes column values and back.
 */
public abstract class AbstractTemplateDAO<T> {

    protected final Context context;
    protected final Uri uri;
    protected final String uid;

    public AbstractTemplateDAO(Context context, Uri contentUri, String uid) {
        this.context = context;
        this.uri = contentUri;
        this.uid = uid;
    }

    public abstract T fillObject(Cursor cursor);

    public abstract ContentValues fillContentValue(T object);

    public boolean insert(T object) {
        DataBaseUtils.insertValue(context, uri, uid, fillContentValue(object));
        return true;
    }

    /**
     * The uri parameter shadows the field, so updates go to the URI the caller passes.
     */
    public boolean update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        DataBaseUtils.updateValue(context, uri, uid, where, whereArgs, values);
        return true;
    }

    public boolean delete(Uri uri, String where, String[] whereArgs) {
        DataBaseUtils.deleteValue(context, uri, uid, where, whereArgs);
        return true;
    }

    /**
     * Runs the full query and returns the first row, or null when no row matches.
     */
    public T queryOne(String selection, String[] selectionArgs) {
        List<T> list = queryList(selection, selectionArgs);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList(String selection, String[] selectionArgs) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // No projection and no sort order are given, so all columns come back in the
            // provider's default order.
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, uri, uid, null, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // fillObject is called once per row, with the cursor already positioned on
                    // that row.
                    list.add(fillObject(cursor));
                }
            }
        } finally {
            // The cursor is closed even when fillObject throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
