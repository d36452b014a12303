package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;

/**
 * A model stored as one row: its column values.
 */
public interface IDBModel {

    ContentValues getContentValues();
}
