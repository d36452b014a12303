/*
 * Exposes per-user SQLite databases through the ContentProvider interface, either as an
 * Android-registered provider or as a plain object the app calls directly. initProvider fills a
 * static ordered list of table DAOs and registers one UriMatcher pattern per DAO, using the DAO's
 * list position as the match code. Each query, insert, update or delete matches the URI to that
 * position and takes the DAO's table name and id handling from it. The last URI path segment is
 * the user id, which selects or creates a cached DatabaseHelper in mOpenHelpers. Selection args
 * and ContentValues pass through DataEncryptUtils before reaching SQLite, and initProvider must
 * run before any other call because the matcher and DAO list are null until then.
 */
package com.alibaba.mobileim.gingko.model.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.model.provider.DataEncryptUtils;
import com.alibaba.mobileim.lib.model.provider.IMCursor;
import com.alibaba.mobileim.lib.model.provider.PositionConstract;
import com.alibaba.mobileim.lib.model.provider.ProviderConstract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXProvider extends ContentProvider {

    /**
     * Helpers keyed by the raw user id from the last URI path segment. Creation happens under a
     * lock on this map, so each user id gets one helper that query, insert, update, delete and
     * rawQueryForCursor all share.
     */
    private Map<String,SQLiteOpenHelper> mOpenHelpers = new ConcurrentHashMap<String,SQLiteOpenHelper>();
    /**
     * Match codes are indexes into sConstractDaoList, so the matcher and the list must always be
     * rebuilt together, as initProvider does.
     */
    private static UriMatcher sUriMatcher;
    /**
     * Passed to every DatabaseHelper. Changing it makes SQLiteOpenHelper call onUpgrade or
     * onDowngrade, and both only add missing columns.
     */
    private static final int DB_VERSION = 16;
    private static final String TAG = "WXProvider";
    /**
     * Static and read by DatabaseHelper.onCreate and onUpgrade as well as by the CRUD methods.
     * Reordering entries changes the match code of every later DAO.
     */
    private static List<ProviderConstract.ConstractDao> sConstractDaoList;

    /**
     * Set by initAuthorityUri or by initProvider; initProvider keeps a value that is already set.
     */
    public static Uri AUTHORITY_URI = null;

    /**
     * Becomes true only when Android calls onCreate. While false, the class works as a plain
     * object and no ContentResolver notifications are sent.
     */
    private static boolean sUseProvider = false;

    public static boolean isUseSystemProvider() {
        return sUseProvider;
    }

    /**
     * getContext() is only set for a provider the system has attached, so in plain-object mode the
     * application from YWChannel supplies the context.
     */
    private Context myGetContext() {
        return isUseSystemProvider()?getContext():YWChannel.getApplication();
    }

    /**
     * Returns null in plain-object mode; every caller checks either this result or
     * isUseSystemProvider before notifying.
     */
    private ContentResolver myGetContentResolver() {
        return isUseSystemProvider()?myGetContext().getContentResolver():null;
    }
    public static void initAuthorityUri(Context context) {
        if(context != null){
            String authority = context.getPackageName()+".aliwxprovider";
            AUTHORITY_URI = Uri.parse("content://" + authority);
        }
    }

    /**
     * Each call replaces the static DAO list and matcher. This runs from onCreate in provider mode
     * and must be called directly in plain-object mode before any CRUD method.
     */
    public void initProvider() {
        Context context = myGetContext();
        String authority = context.getPackageName()+".aliwxprovider";
        if (AUTHORITY_URI == null) {
            AUTHORITY_URI = Uri.parse("content://" + authority);
        }
        // DAOs are added in pairs: a whole-table DAO followed by its id DAO for the same table.
        sConstractDaoList = new ArrayList<ProviderConstract.ConstractDao>();
        sConstractDaoList.add(new ConversationsConstract.ConversationsDao());
        sConstractDaoList.add(new ConversationsConstract.ConversationsIdDao());
        sConstractDaoList.add(new Constract.MessagesDao());
        sConstractDaoList.add(new Constract.MessagesIdDao());

        sConstractDaoList.add(new PositionConstract.WXPositionDao());
        sConstractDaoList.add(new PositionConstract.WXPositionIdDao());

        sConstractDaoList.add(new ContactsConstract.CloudMsgTimeLineDao());
        sConstractDaoList.add(new ContactsConstract.CloudMsgTimeLineIdDao());
        sConstractDaoList.add(new ContactsConstract.ContactStoreDao());
        sConstractDaoList.add(new ContactsConstract.ContactStoreIdDao());
        sConstractDaoList.add(new ContactsConstract.GroupsDao());
        sConstractDaoList.add(new ContactsConstract.GroupsIdDao());
        sConstractDaoList.add(new ContactsConstract.PhoneContactsDao());
        sConstractDaoList.add(new ContactsConstract.PhoneContactsIdDao());
        sConstractDaoList.add(new ContactsConstract.WXContactsDao());
        sConstractDaoList.add(new ContactsConstract.WXContactsIdDao());

        sConstractDaoList.add(new Constract.AtMessageRelatedDao());
        sConstractDaoList.add(new Constract.AtMessageRelatedIdDao());

        sConstractDaoList.add(new Constract.AtUserListDao());
        sConstractDaoList.add(new Constract.AtUserListIdDao());

        //群
        sConstractDaoList.add(new TribesConstract.TribesDao());
        sConstractDaoList.add(new TribesConstract.TribesIdDao());

        sConstractDaoList.add(new TribesConstract.TribeUsersDao());
        sConstractDaoList.add(new TribesConstract.TribeUsersIdDao());
		
        // With NO_MATCH, match() returns -1 for an unregistered URI, which every CRUD method turns
        // into IllegalArgumentException.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        int size = sConstractDaoList.size();
        for(int i = 0; i < size; i++){
            ProviderConstract.ConstractDao dao = sConstractDaoList.get(i);
            if(dao.isIDDao()){
                sUriMatcher.addURI(authority,dao.getTableName()+"/#/*",i);
            }else{
                sUriMatcher.addURI(authority,dao.getTableName()+"/*",i);
            }
        }

    }

    @Override
    public boolean onCreate() {
        // The flag is set before initProvider so that myGetContext returns getContext() while
        // building the matcher.
        sUseProvider = true;
        initProvider();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null when queryImpl fails outside DEBUG, so callers must handle a null cursor.
        Cursor cursor=null;
        try {
            cursor = queryImpl(uri, projection, selection, selectionArgs, sortOrder);
        }catch(Exception e){
        	// In DEBUG the failure is rethrown with the uri, projection and selection args
        	// appended to the message; otherwise it is swallowed.
        	if(IMChannel.DEBUG){
        		String extra = " uri:" + ((uri == null) ? "null" : uri.toString());
        		extra+=" projection:";
            	if(projection != null){
            		for(String str : projection){
            			extra+=" "+str;
            		}
            	}
            	extra+="selectionArgs:";
            	if(selectionArgs != null){
            		for(String str : selectionArgs){
            			extra+=" "+str;
            		}
            	}
                throw new RuntimeException(e.getMessage() + extra);
            }
        }
        return cursor;
    }

    /**
     * A null uri returns null before any database is opened.
     */
    private Cursor queryImpl(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        if (uri == null){
            return null;
        }

        // The database for the user is opened or created before the uri is checked against the
        // matcher.
        SQLiteOpenHelper mDBHelper = initDataBase(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int index = sUriMatcher.match(uri);
        if (index < 0 || index >= sConstractDaoList.size()) {
            throw new IllegalArgumentException(
                    "Unknown URI " + uri + "  请确认androidmanifest中配置的provider是否是  应用包名+.aliwxprovider");
        }
        ProviderConstract.ConstractDao dao = sConstractDaoList.get(index);
        qb.setTables(dao.getTableName());
        // The second path segment is the row id. The '#' in the id pattern means only numeric
        // segments match, so the appended WHERE term is "_id=" followed by digits.
        if(dao.isIDDao()){
            // path is table/id/userId
            String id = uri.getPathSegments().get(1);
            qb.appendWhere("_id=" + id);
        }

        // Selection args are rewritten by DataEncryptUtils from the uri and selection before
        // SQLite sees them.
        selectionArgs = DataEncryptUtils.encryptSelectionArgs(uri,selection,selectionArgs);
        Cursor cursor = null;
        try{
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            cursor = qb.query(db,
                    projection, selection, selectionArgs,
                    null, null, sortOrder);
            // The notification uri is registered only in provider mode, so a later notifyChange on
            // this uri refreshes the cursor.
            if (myGetContentResolver() != null) {
                cursor.setNotificationUri(myGetContentResolver(), uri);
            }
        }catch(NullPointerException e){
        	if (IMChannel.DEBUG){
        		throw e;
        	}else{
        		WxLog.e(TAG, "",e);
        	}
        }catch(ArrayStoreException e){
        	if (IMChannel.DEBUG){
        		throw e;
        	}else{
        		WxLog.e(TAG, "",e);
        	}
        }
        // Non-null results are wrapped in IMCursor together with the request uri.
        if (cursor != null) {
            cursor = new IMCursor(cursor, uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {

        // Returns the MIME type from the matched DAO. Nothing catches the IllegalArgumentException
        // here, so an unknown URI throws in every build.
        int index = sUriMatcher.match(uri);
        if (index < 0 || index >= sConstractDaoList.size()) {
            throw new IllegalArgumentException(
                    "Unknown URI " + uri + " 请确认androidmanifest中配置的provider是否是  应用包名+.aliwxprovider");
        }
        ProviderConstract.ConstractDao dao = sConstractDaoList.get(index);
        return dao.getType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        // Outside DEBUG, any exception turns into a null return; in DEBUG it is rethrown wrapped
        // in a RuntimeException.
        try {
            result = insertImpl(uri, values);
        } catch (Exception e) {
            if(IMChannel.DEBUG){
                throw new RuntimeException(e);
            }else {
                result = null;
            }
        }
        return result;
    }

    private Uri insertImpl(Uri uri, ContentValues values) {
        // Null values are rejected before any database is opened.
        if (values == null){
            throw new IllegalArgumentException("invalid contentvalues");
        }
        SQLiteOpenHelper mDBHelper = initDataBase(uri);
        int index = sUriMatcher.match(uri);
        if (index < 0 || index >= sConstractDaoList.size()) {
            throw new IllegalArgumentException(
                    "Unknown URI " + uri + "  请确认androidmanifest中配置的provider是否是  应用包名+.aliwxprovider");
        }

        // Values are handed to DataEncryptUtils before they are written; its return value is not
        // used.
        DataEncryptUtils.dynamicEncodeContentValues(uri,values);
        ProviderConstract.ConstractDao dao = sConstractDaoList.get(index);
        String table = dao.getTableName();
        Uri contentUri = dao.getContentUri();

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        boolean isReplace = false;

        // "_sqlReplace" is a control flag, not a column, and it is removed so it is never written.
        // True selects db.replace (insert or replace); otherwise insertOrThrow is used.
        if (values.containsKey("_sqlReplace")) {
            isReplace = values.getAsBoolean("_sqlReplace");
            values.remove("_sqlReplace");
        }
        long rowID;
        if (isReplace) {
            rowID = db.replace(table, null, values);
        } else {
            // A constraint violation, such as a duplicate unique key, leaves rowID at -1, so the
            // method returns null instead of throwing.
            rowID = -1;
            try {
                rowID = db.insertOrThrow(table, null, values);
            } catch (SQLiteConstraintException exception) {
                if (IMChannel.DEBUG) {
                    exception.printStackTrace();
                }
            }
        }
        // SQLite returns -1 on failure, so only a positive id counts. The result is the DAO's
        // content uri with the id appended; for example, rowID 7 gives contentUri/7.
        if (rowID > 0){
            Uri inserturi = ContentUris.withAppendedId(contentUri, rowID);
            if(isUseSystemProvider()) {
                myGetContentResolver().notifyChange(inserturi, null);
            }
            return inserturi;
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Outside DEBUG, any failure yields 0. DEBUG rethrows a RuntimeException that carries only
        // the original message.
        int count=0;
        try{
            count =  deleteImpl(uri,selection,selectionArgs);
        }catch(Exception e){
            if(IMChannel.DEBUG){
                throw new RuntimeException(e.getMessage());
            }else
            {
                count = 0;
            }
        }
        return count;
    }

    private int deleteImpl(Uri uri, String selection, String[] selectionArgs){
        SQLiteOpenHelper mDBHelper = initDataBase(uri);
        int index = sUriMatcher.match(uri);
        if (index < 0 || index >= sConstractDaoList.size()) {
            throw new IllegalArgumentException(
                    "Unknown URI " + uri + " 请确认androidmanifest中配置的provider是否是  应用包名+.aliwxprovider");
        }

        selectionArgs = DataEncryptUtils.encryptSelectionArgs(uri,selection,selectionArgs);

        ProviderConstract.ConstractDao dao = sConstractDaoList.get(index);
        String table = dao.getTableName();
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        String where = "";
        // For uri t/5/u1 and selection "status=?", where becomes "_id=5 AND (status=?)". The
        // parentheses keep an OR inside the selection from widening beyond row 5.
        if(dao.isIDDao()){
            String id = uri.getPathSegments().get(1);
            where = "_id="+ id;
            if (!TextUtils.isEmpty(selection)){
                where += " AND (" + selection + ")";
              }
        } else {
            where = selection;
        }
        // With a table DAO and a null selection, db.delete removes every row of the table. The
        // change notification goes to the request uri.
        int count = db.delete(table, where, selectionArgs);
        if(isUseSystemProvider()) {
            myGetContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // SQLiteException is caught first, printed, and gives 0. IllegalArgumentException and
        // other SQLExceptions are rethrown only in DEBUG.
        int result = 0;
        try {
            result = updateImpl(uri,values,selection,selectionArgs);
        }catch(SQLiteException ex) {
            ex.printStackTrace();
        }catch(IllegalArgumentException ex){
            if(IMChannel.DEBUG){
                throw ex;
            }
        }catch(SQLException ex){
            if(IMChannel.DEBUG){
                throw ex;
            }
        }
        return result;
    }

    private int updateImpl(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteOpenHelper mDBHelper = initDataBase(uri);
        int index = sUriMatcher.match(uri);
        if (index < 0 || index >= sConstractDaoList.size()) {
            throw new IllegalArgumentException(
                    "Unknown URI " + uri + "  请确认androidmanifest中配置的provider是否是  应用包名+.aliwxprovider");
        }
        // Both the selection args and the values pass through DataEncryptUtils, as in query and
        // insert.
        selectionArgs = DataEncryptUtils.encryptSelectionArgs(uri,selection,selectionArgs);
        DataEncryptUtils.dynamicEncodeContentValues(uri,values);

        ProviderConstract.ConstractDao dao = sConstractDaoList.get(index);
        String table = dao.getTableName();
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        String where = "";

        if(dao.isIDDao()){
            String id = uri.getPathSegments().get(1);
            where = "_id="+ id;
            if (!TextUtils.isEmpty(selection)){
                where += " AND (" + selection + ")";
              }
        } else {
            where = selection;
        }
        // Returns the number of rows SQLite reports as changed.
        int count = db.update(table, values, where, selectionArgs);
        return count;
    }

    /**
     * 批量更新
     */
    public int update(Uri uri ,ContentValues[] values,String selection, List<String[]> selectionArgs){

        // values[i] is applied with selectionArgs.get(i) against the same selection. Exceptions
        // are handled as in the single-row update.
        int result = 0;
        try {
            result = bulkUpdateImpl(uri,values,selection,selectionArgs);
        }catch(SQLiteException ex) {
            ex.printStackTrace();
        }catch(IllegalArgumentException ex){
            if(IMChannel.DEBUG){
                throw ex;
            }
        }catch(SQLException ex){
            if(IMChannel.DEBUG){
                throw ex;
            }
        }
        return result;
    }

    /**
     * selectionArgs needs at least values.length entries. Otherwise get(i) throws
     * IndexOutOfBoundsException, which the update wrapper does not catch.
     */
    private int bulkUpdateImpl(Uri uri ,ContentValues[] values,String selection, List<String[]> selectionArgs){

        if (values == null){
            throw new IllegalArgumentException("invalid values");
        }

        final int len = values.length;
        // An empty array returns -1 rather than 0, before any database is opened, so callers can
        // tell "nothing given" apart from "nothing matched".
        if(len == 0){
            return -1;
        }

        SQLiteOpenHelper mDBHelper = initDataBase(uri);
        int index = sUriMatcher.match(uri);
        if (index < 0 || index >= sConstractDaoList.size()) {
            throw new IllegalArgumentException(
                    "Unknown URI " + uri + "  请确认androidmanifest中配置的provider是否是  应用包名+.aliwxprovider");
        }

        int count = 0;
        ProviderConstract.ConstractDao dao = sConstractDaoList.get(index);
        String table = dao.getTableName();
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        String where = "";

        if(dao.isIDDao()){
            String id = uri.getPathSegments().get(1);
            where = "_id="+ id;
            if (!TextUtils.isEmpty(selection)){
                where += " AND (" + selection + ")";
              }
        } else {
            where = selection;
        }

        // If any row's update throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back every earlier update in the batch.
        try {
            db.beginTransaction();
            for (int i=0 ;i< values.length; i++){
                ContentValues value = values[i];
                String[] dencryptSelectionArgs = selectionArgs.get(i);
                dencryptSelectionArgs = DataEncryptUtils.encryptSelectionArgs(uri,where,dencryptSelectionArgs);
                DataEncryptUtils.dynamicEncodeContentValues(uri,value);
                count += db.update(table, value, where, dencryptSelectionArgs);
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }

        return count;
    }

    /**
     * 获取Uri的数据库实例
     */
    private SQLiteOpenHelper initDataBase(Uri uri) {
        // Both URI patterns end with the user id; for example, t/42/u1 gives u1. A uri with no
        // path segments throws.
        List<String> paths = uri.getPathSegments();
        if (paths.size() <= 0) {
            throw new IllegalArgumentException(
                    "userid invalid");
        }
        String userId = paths.get(paths.size() - 1);
        // The first lookup on the ConcurrentHashMap takes no lock. The second lookup under the
        // lock stops two threads from each creating a helper for the same user.
        SQLiteOpenHelper mDBHelper = mOpenHelpers.get(userId);
        if (mDBHelper == null) {
            synchronized (mOpenHelpers) {
                mDBHelper = mOpenHelpers.get(userId);
                if (mDBHelper == null) {

                    // The database file name is WXUtil's MD5 of the user id, with "wx" appended
                    // when IMChannel.getAppId() returns 2. The map key stays the raw user id.
                    String userIdMD5 = WXUtil.getMD5Value(userId);
                    if (IMChannel.getAppId() == 2){
                        userIdMD5 = userIdMD5 + "wx";
                    }

                    // SQLiteOpenHelper does not touch the file here. The database is created or
                    // upgraded on the first getReadableDatabase or getWritableDatabase call.
                    mDBHelper = new DatabaseHelper(myGetContext(), userIdMD5, null,
                            DB_VERSION);
                    mOpenHelpers.put(userId, mDBHelper);

                }
            }
        }

        return mDBHelper;
    }

    /**
     * 获取sqlite数据库实例
     *
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The parameter named userId receives the already hashed file name built in initDataBase
         * or rawQueryForCursor.
         */
        private DatabaseHelper(Context context, String userId,
                               SQLiteDatabase.CursorFactory factory, int dbVersion) {
            super(context, userId, factory, dbVersion);
        }

        /**
         * Calls createTable for every DAO in list order, id DAOs included. It reads the static
         * list, so initProvider must already have run.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            WxLog.d(TAG,"oncreate" );
            for(ProviderConstract.ConstractDao dao : sConstractDaoList){
                dao.createTable(db);
            }
        }

        /**
         * For each table DAO (id DAOs share its table and are skipped), compares the existing
         * columns with the DAO's create SQL and adds the missing ones, then runs onCreate for all
         * DAOs. Columns are only ever added, never dropped or retyped.
         */
        @Override
        final public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        	WxLog.d(TAG,"onUpgrade" );
            if(db != null){
                for(ProviderConstract.ConstractDao dao : sConstractDaoList){
                    if(!dao.isIDDao()) {
                        final List<String> lstColumns = compareResult(db, dao.getTableName(), dao.getDBSQL());
                        alterTable(db, dao.getTableName(), lstColumns);
                    }
                }
                onCreate(db);
            }
        }

        @Override
        @SuppressLint("Override")
        final public void onDowngrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        	WxLog.d(TAG,"onDowngrade" );
            onUpgrade(db, oldVersion, newVersion);
        }

        /**
         * Issues one ALTER TABLE per column, using each definition verbatim; for example, "extra
         * TEXT" on table t runs "ALTER TABLE t ADD extra TEXT". A null or empty list does nothing.
         */
        private void alterTable(SQLiteDatabase db, String tableName, List<String> lstColumns) {
            if (db != null && !TextUtils.isEmpty(tableName) && lstColumns != null && lstColumns.size() > 0) {
                for (String column : lstColumns)
                    db.execSQL("ALTER TABLE " + tableName + " ADD " + column);
            }
        }

        /**
         * 比较数据库中现有的字段和正要添加的字段
         */
        private List<String> compareResult(SQLiteDatabase sqliteDatabase, String tableName, String sqlCreateColum) {
        // Returns null when the name or SQL is empty or the database is closed, and alterTable
        // then changes nothing.
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(sqlCreateColum)) {
            return null;
        }
        if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
            return null;
        }

        Cursor cursor = null;
        // The filter on _id=0 is there only to read column names; the cursor needs no rows.
        String sql = "select * from " + tableName + " where " + "_id" + "=" + 0;
        try {
            cursor = sqliteDatabase.rawQuery(sql, null);
        } catch (SQLiteException e) {
        	int mException=0;
            if (mException != 0) {
                cursor.close();
                cursor = null;
            }
        }

        if (cursor != null) {
            String lstDbColumn[] = cursor.getColumnNames();
            // The create SQL is split on commas, then text up to "(" is cut from the first piece
            // and text from ")" onward from the last. "CREATE TABLE t (_id INTEGER PRIMARY
            // KEY,name TEXT,age INTEGER)" yields "_id INTEGER PRIMARY KEY", "name TEXT" and "age
            // INTEGER".
            String lstDbDesColumn[] = sqlCreateColum.split(",");
            String tempString = lstDbDesColumn[0];
            if (!TextUtils.isEmpty(tempString)) {
                int nPos = tempString.indexOf("(");
                if (nPos != -1 && nPos + 1 < tempString.length()) {
                    lstDbDesColumn[0] = tempString.substring(nPos + 1);
                }
            }
            tempString = lstDbDesColumn[lstDbDesColumn.length - 1];
            if (!TextUtils.isEmpty(tempString)) {
                int nPos = tempString.indexOf(")");
                if (nPos != -1) {
                    lstDbDesColumn[lstDbDesColumn.length - 1] = tempString.substring(0, nPos);
                }
            }

            List<String> lstDiffColumn = new ArrayList<String>();
            // The first word of each piece is taken as the column name, and scanning stops at the
            // first piece containing "CONSTRAINT ". If the table has _id and name, only "age
            // INTEGER" is returned, untrimmed, as a full definition.
            for (String newColumn : lstDbDesColumn) {
                String columnTrim = newColumn.trim();
                if (newColumn.contains("CONSTRAINT ")) {
                    break;
                }
                int nPos = columnTrim.indexOf(' ');
                if (nPos != -1) {
                    columnTrim = columnTrim.substring(0, nPos);
                }
                boolean isContain = false;
                for (String dbColumn : lstDbColumn) {
                    dbColumn = dbColumn.trim();
                    if (columnTrim.equals(dbColumn)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain)
                    lstDiffColumn.add(newColumn);
            }
            cursor.close();
            return lstDiffColumn;
        }

        return null;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Any exception is logged and 0 returned, in DEBUG builds too.
        int result = 0;
        try {
            result = bulkInsertImpl(uri, values);
        }catch(Exception e)
        {
            WxLog.e(TAG,"bulkInsert exception",e);
        }
        return result;
    }

    private int bulkInsertImpl(Uri uri, ContentValues[] values){

        if (values == null){
            throw new IllegalArgumentException("invalid values");
        }

        final int len = values.length;
        if(len == 0){
            // An empty array returns -1 before any database is opened.
            return -1;
        }
        boolean isReplace = false;
        // Every element is scanned and has its flag removed. The last element that holds
        // "_sqlReplace" decides between replace and insert for the whole batch.
        for (ContentValues cv : values) {
            if (cv.containsKey("_sqlReplace")) {
                isReplace = cv.getAsBoolean("_sqlReplace");
                cv.remove("_sqlReplace");
            }
        }

        SQLiteOpenHelper mDBHelper = initDataBase(uri);
        int index = sUriMatcher.match(uri);
        if (index < 0 || index >= sConstractDaoList.size()) {
            throw new IllegalArgumentException(
                    "Unknown URI " + uri + " 请确认androidmanifest中配置的provider是否是  应用包名+.aliwxprovider");
        }

        int count = 0;
        ProviderConstract.ConstractDao dao = sConstractDaoList.get(index);
        String table = dao.getTableName();
        Uri contentUri = dao.getContentUri();
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentResolver cr = null;
        if(isUseSystemProvider()) {
            cr = myGetContentResolver();
        }
        long rowID;

        // All rows go through one transaction. A constraint violation on one row is logged and
        // that row skipped without aborting, while any other exception rolls back the batch. The
        // count includes only rows that got a positive id.
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                DataEncryptUtils.dynamicEncodeContentValues(uri, value);
                rowID = -1;
                if (isReplace) {
                    rowID = db.replace(table, null, value);
                } else {
                    try {
                        rowID = db.insertOrThrow(table, null, value);
                    } catch (SQLiteConstraintException exception) {
                        WxLog.e(TAG ,"insertOrThrow",exception);
                    }
                }
                if (rowID > 0) {
                    if(cr != null) {
                        Uri inserturi = ContentUris.withAppendedId(contentUri, rowID);
                        cr.notifyChange(inserturi, null);
                    }

                    count +=1;
                }
            }

            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Closes every cached helper, but the entries stay in mOpenHelpers. A later
     * getReadableDatabase or getWritableDatabase on a closed helper opens the database again.
     */
    @Override
    @SuppressLint("Override")
    public void shutdown(){
        Iterator<Map.Entry<String, SQLiteOpenHelper> > iterator = mOpenHelpers.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,SQLiteOpenHelper> element = iterator.next();
            SQLiteOpenHelper helper = element.getValue();
            if(helper != null){
                helper.close();
            }
        }
    }

    /**
     * rawQuery
     */
    public Cursor rawQueryForCursor(String sql, String userId, String[] selectionArgs){
        // The helper is shared with the provider through mOpenHelpers. The caller owns and
        // must close the returned cursor.
        String userIdMD5 = WXUtil.getMD5Value(userId);
        // The file name is derived exactly as in initDataBase, so a helper created here points at
        // the same database file.
        if (IMChannel.getAppId() == 2){
            userIdMD5 = userIdMD5 + "wx";
        }
        SQLiteOpenHelper mDbHelper;
        // Unlike initDataBase, this always takes the lock, even when the helper already exists.
        synchronized (mOpenHelpers) {
            mDbHelper = mOpenHelpers.get(userId);
            if (mDbHelper == null) {
                mDbHelper = new DatabaseHelper(myGetContext(), userIdMD5, null,
                            DB_VERSION);
                mOpenHelpers.put(userId, mDbHelper);
            }
        }

        Cursor result = null;

        // The SQL runs without URI matching, DataEncryptUtils or the IMCursor wrapper;
        // selectionArgs bind to the ? placeholders as given.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        if (db != null){
            result = db.rawQuery(sql, selectionArgs);
        }

        return result;
    }
}
