package com.alibaba.wireless.microsupply.common.db;

import com.alibaba.wireless.db.DBProvider;

public class DBInit {

    public static void registerTables() {
        // Passes the provider URI and authority from MicrosupplyDBDef, so both come from one
        // place.
        DBProvider.init(MicrosupplyDBDef.DB_PROVIDER, MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
    }
}
