/*
 * Describes the phone contacts table through one shared instance: it sets the table name and holds
 * the SQL that creates the table. Both onCreate and onUpgrade run the same "create table if not
 * exists", so an upgrade only adds the table when it is missing and leaves an existing table's
 * columns as they are.
 */
package com.alibaba.wireless.wangwang.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;
import com.alibaba.wireless.wangwang.db.WXContactsConstract.PhoneContacts;

public class MobileTableDefinition extends TableDefinition{

    private static final MobileTableDefinition INSTANCE = new MobileTableDefinition();

    private MobileTableDefinition() {
        mTableName = PhoneContacts.TABLE_NAME;
    }

    public static MobileTableDefinition getInstance(){
        return INSTANCE;
    }

    /**
     * _id is the autoincrement primary key. Number and name are required, while contactId and the
     * integer type may be null.
     */
    public static final String CREATE_TB_MESSAGE_ALARM = "create table if not exists " + PhoneContacts.TABLE_NAME +
            " (" +
            PhoneContacts._ID + " integer primary key autoincrement," +
            PhoneContacts.CONTACTS_ID + " text ," +
            PhoneContacts.PHONE_CONTACTS_NUMBER + " text not null ," +
            PhoneContacts.PHONE_CONTACTS_NAME + " text not null ," +
            PhoneContacts.PHONE_CONTACTS_TYPE + " integer " +
            ");";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Repeats the create statement, which is a no-op when the table already exists.
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }
}
