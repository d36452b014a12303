/*
 * Reads and writes the device contacts through the contacts provider. isPeopleExist looks a number
 * up with the phone-lookup filter. The two save methods each insert one data row onto a raw
 * contact the caller has already created. A new contact therefore takes a raw-contact insert
 * first, then these two calls with its id.
 */
package com.alibaba.wireless.plugin.web.wing.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * The phone's contacts, for web pages that save a supplier's card: whether a number is already
 * saved, and the name and mobile number rows of a new contact.
 */
public class ContactUtil {

    public static boolean isPeopleExist(Context context, String number) {
        // An empty or null number counts as not saved, without querying.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // The number is encoded so characters such as '+' or '#' stay inside one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            // Only the id is asked for, since just the row count matters.
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void saveContactName(Context context, String name, long rawContactId) {
        ContentValues values = new ContentValues();
        // rawContactId must name an existing raw contact. The row is attached to it under the
        // structured-name kind.
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    public static void saveContactMobileNumber(Context context, String number, long rawContactId) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // Marks the number as the contact's mobile number.
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
