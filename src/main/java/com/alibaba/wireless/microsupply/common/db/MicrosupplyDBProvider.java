/*
 * Builds one MicrosupplyDBDef when constructed and returns that same instance from every getDBDef
 * call.
 */
package com.alibaba.wireless.microsupply.common.db;

import com.alibaba.wireless.db.DBDef;
import com.alibaba.wireless.db.DBProvider;

public class MicrosupplyDBProvider extends DBProvider {

    private MicrosupplyDBDef dbDef;

    public MicrosupplyDBProvider() {
        dbDef = new MicrosupplyDBDef();
    }

    @Override
    public DBDef getDBDef() {
        return dbDef;
    }


}
