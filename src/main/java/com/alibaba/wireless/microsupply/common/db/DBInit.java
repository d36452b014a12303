/*
 * Sets up the app's database access in one static call. registerTables first initialises
 * DBProvider with the provider URI and authority from MicrosupplyDBDef. It then registers six
 * table definitions, each under that same authority, so the provider serves all of them.
 */
package com.alibaba.wireless.microsupply.common.db;

import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsTableDefinition;
import com.alibaba.wireless.microsupply.search.db.SearchHistoryTableDefinition;
import com.alibaba.wireless.msg.db.ChannelDefineTableDefinition;
import com.alibaba.wireless.msg.db.MessageTableDefinition;
import com.alibaba.wireless.wangwang.db.MobileTableDefinition;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationTableDefinition;

public class DBInit {

    public static void registerTables() {
        DBProvider.init(MicrosupplyDBDef.DB_PROVIDER, MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
        // the tables of the app's DAOs, which reach them through the provider
        DBRegistry.registerTable(ChannelDefineTableDefinition.getInstance(), MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
        DBRegistry.registerTable(MessageTableDefinition.getInstance(), MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
        DBRegistry.registerTable(AgooConversationTableDefinition.getInstance(), MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
        DBRegistry.registerTable(SearchHistoryTableDefinition.getInstance(), MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
        DBRegistry.registerTable(MobileTableDefinition.getInstance(), MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
        DBRegistry.registerTable(LogisticsTableDefinition.getInstance(), MicrosupplyDBDef.DB_PROVIDER_AUTHORITY);
    }
}
