/*
 * Holds the database name, version, provider URI and authority as constants, and the constructor
 * copies each of them into the matching DBDef setter.
 */
package com.alibaba.wireless.microsupply.common.db;

import com.alibaba.wireless.db.DBDef;

public class MicrosupplyDBDef extends DBDef {

    public final static String DATABASE_NAME = "ali_microsupply_db";
    public final static String DB_PROVIDER = "content://com.alibaba.wireless.microsupply.common.db.DBProvider";
    public final static int DATABASE_VERSION = 4;
    public final static String DB_PROVIDER_AUTHORITY = "com.alibaba.wireless.microsupply.common.db.DBProvider";

    public MicrosupplyDBDef() {
        this.setDB_NAME(DATABASE_NAME);
        this.setDB_PROVIDER(DB_PROVIDER);
        this.setDB_VERSION(DATABASE_VERSION);
        this.setDB_PROVIDER_AUTHORITY(DB_PROVIDER_AUTHORITY);
    }

}
