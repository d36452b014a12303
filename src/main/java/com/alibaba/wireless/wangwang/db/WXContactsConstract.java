/*
 * Holds the table name and column-name constants for the phone contacts table. The DAO and the
 * table definition both use them for SQL, selections and ContentValues keys.
 */
package com.alibaba.wireless.wangwang.db;

public class WXContactsConstract {

    protected interface PhoneContactsColumns {

        /**
         * Becomes the autoincrement primary key in the table's create statement.
         */
        String _ID = "_id";
        String CONTACTS_ID = "contactId";
        String PHONE_CONTACTS_NUMBER = "phoneContactsNumber";
        String PHONE_CONTACTS_NAME = "phoneContactsName";
        String PHONE_CONTACTS_TYPE = "phoneContactsType";
    }

    public static final class PhoneContacts implements PhoneContactsColumns {

        private PhoneContacts() {}
        public static final String TABLE_NAME = "phoneContacts";
    }
}
