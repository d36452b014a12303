/*
 * Wraps a cursor returned for a provider URI so that string reads from encrypted columns come back
 * as plain text. getString gets the column's name from the wrapped cursor and asks
 * DataEncryptUtils whether that column is encrypted for the stored URI; if it is, getString
 * decrypts the raw value. Every other method forwards to the wrapped cursor unchanged. Position,
 * lifecycle and observers all live in the wrapped cursor, so moving or closing this object moves
 * or closes it.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.wxlib.exception.WXRuntimeException;

/**
 * IMCursor主要用来作加解密的
 */
public class IMCursor implements Cursor {

    /**
     * The wrapped cursor, which owns the data, position and lifecycle; it is never null after
     * construction.
     */
    private Cursor mCursor;
    /**
     * URI the cursor was queried with; it selects the table's encrypted column list, so a messages
     * item URI selects the messages columns.
     */
    private Uri mUri;

    public IMCursor(Cursor cursor, Uri uri) {
        // Both arguments are required; a null one fails at once with WXRuntimeException instead of
        // failing later on each call.
        if (cursor == null) {
            throw new WXRuntimeException("cursor is null");
        }

        if (uri == null) {
            throw new WXRuntimeException("uri is null");
        }

        this.mCursor = cursor;
        this.mUri = uri;
    }

    @Override
	public int getCount() {
        return mCursor.getCount();
    }

    @Override
	public int getPosition() {
        return mCursor.getPosition();
    }

    @Override
	public boolean move(int offset) {
        return mCursor.move(offset);
    }

    @Override
	public boolean moveToPosition(int position) {
        return mCursor.moveToPosition(position);
    }

    @Override
	public boolean moveToFirst() {
        return mCursor.moveToFirst();
    }

    @Override
	public boolean moveToLast() {
        return mCursor.moveToLast();
    }

    @Override
	public boolean moveToNext() {
        return mCursor.moveToNext();
    }

    @Override
	public boolean moveToPrevious() {
        return mCursor.moveToPrevious();
    }

    @Override
	public boolean isFirst() {
        return mCursor.isFirst();
    }

    @Override
	public boolean isLast() {
        return mCursor.isLast();
    }

    @Override
	public boolean isBeforeFirst() {
        return mCursor.isBeforeFirst();
    }

    @Override
	public boolean isAfterLast() {
        return mCursor.isAfterLast();
    }

    @Override
	public int getColumnIndex(String columnName) {
        return mCursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        return mCursor.getColumnIndexOrThrow(columnName);
    }

    @Override
	public String getColumnName(int columnIndex) {
        return mCursor.getColumnName(columnIndex);
    }

    @Override
	public String[] getColumnNames() {
        return mCursor.getColumnNames();
    }

    @Override
	public int getColumnCount() {
        return mCursor.getColumnCount();
    }

    @Override
	public byte[] getBlob(int columnIndex) {
        return mCursor.getBlob(columnIndex);
    }

    @Override
	public String getString(int columnIndex) {
        String value;
        // The decision uses the column's name, not its index, so decryption follows whatever
        // projection the wrapped cursor was built with.
        if (DataEncryptUtils.shouldEncrypted(mUri, getColumnName(columnIndex))) {
            // A null or empty stored value decodes to "", and a missing or failing component
            // returns the raw value.
            value = DataEncryptUtils.dynamicDecodeString(mCursor.getString(columnIndex));
            // The component itself may return null; the raw stored string is returned in that
            // case.
            if (value == null) {
                value = mCursor.getString(columnIndex);
            }
        } else {
            // Columns outside the list, and every URI that is not registered, are read as stored.
            value = mCursor.getString(columnIndex);
        }
        return value;
    }

    @Override
	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        mCursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
	public short getShort(int columnIndex) {
        return mCursor.getShort(columnIndex);
    }

    @Override
	public int getInt(int columnIndex) {
        return mCursor.getInt(columnIndex);
    }

    @Override
	public long getLong(int columnIndex) {
        return mCursor.getLong(columnIndex);
    }

    @Override
	public float getFloat(int columnIndex) {
        return mCursor.getFloat(columnIndex);
    }

    @Override
	public double getDouble(int columnIndex) {
        return mCursor.getDouble(columnIndex);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	public int getType(int columnIndex) {
        return mCursor.getType(columnIndex);
    }

    @Override
	public boolean isNull(int columnIndex) {
        return mCursor.isNull(columnIndex);
    }

    @Override
	public void deactivate() {
        mCursor.deactivate();
    }

    @Override
	public boolean requery() {
        return mCursor.requery();
    }

    @Override
	public void close() {
        // Releases the wrapped cursor, which holds all resources; the wrapper has nothing else to
        // free.
        mCursor.close();
    }

    @Override
	public boolean isClosed() {
        return mCursor.isClosed();
    }

    @Override
	public void registerContentObserver(ContentObserver observer) {
        mCursor.registerContentObserver(observer);
    }

    @Override
	public void unregisterContentObserver(ContentObserver observer) {
        mCursor.unregisterContentObserver(observer);
    }

    @Override
	public void registerDataSetObserver(DataSetObserver observer) {
        mCursor.registerDataSetObserver(observer);
    }

    @Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
        mCursor.unregisterDataSetObserver(observer);
    }

    @Override
	public void setNotificationUri(ContentResolver cr, Uri uri) {
        mCursor.setNotificationUri(cr, uri);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
	public Uri getNotificationUri() {
        return mCursor.getNotificationUri();
    }

    @Override
	public boolean getWantsAllOnMoveCalls() {
        return mCursor.getWantsAllOnMoveCalls();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
	public void setExtras(Bundle extras) {
        // The runtime check matches the @TargetApi level; on older releases the extras are dropped
        // without error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCursor.setExtras(extras);
        }
    }

    @Override
	public Bundle getExtras() {
        return mCursor.getExtras();
    }

    @Override
	public Bundle respond(Bundle extras) {
        return mCursor.respond(extras);
    }

}
