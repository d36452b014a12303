/*
 * Encrypts and decrypts string values for chosen columns of the message, conversation and contact
 * tables, using the dynamic encryption component from SecurityGuardManager. A static map, filled
 * once when the class loads, links each table's content URI string to the names of its encrypted
 * columns. Callers encrypt ContentValues before writes. Before queries they encrypt the selection
 * arguments that are bound to those columns. IMCursor calls shouldEncrypted and
 * dynamicDecodeString to turn read values back into plain text. A URI belongs to a table when its
 * string contains that table's URI, so item URIs with an appended id get the same column list.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the column map is filled only in the static initializer, so after
 * class loading it is only read.
 */
public class DataEncryptUtils {
    // 存放需要加密的表和列
    private static Map<String, List<String>> sEncryptedTableColumnInfo = new HashMap<String, List<String>>();
    static {
    	// Columns of the messages table whose values are encrypted; a lookup uses exact,
    	// case-sensitive equality, so each name must match the ContentValues key and cursor column
    	// name as written.
    	List<String> msgColumnName = new ArrayList<String>();
    	msgColumnName.add("content");
    	msgColumnName.add("sendId");
    	msgColumnName.add("conversationId");
    	msgColumnName.add("imagePreUrl");
        // The key is the URI string rather than the table name, because getRealUri finds a table
        // by checking whether a request URI's string contains this key.
        sEncryptedTableColumnInfo.put(Constract.Messages.CONTENT_URI.toString(), msgColumnName);


        List<String> conversationColumnName = new ArrayList<String>();
        conversationColumnName.add("content");
        conversationColumnName.add("userIds");
        conversationColumnName.add("conversationId");
        sEncryptedTableColumnInfo.put(ConversationsConstract.Conversations.CONTENT_URI.toString(), conversationColumnName);

        List<String> contactColumnName = new ArrayList<String>();
        contactColumnName.add("headPath");
        contactColumnName.add("nickName");
        contactColumnName.add("pcwwProfileName");
        contactColumnName.add("shopName");
        contactColumnName.add("userId");
        contactColumnName.add("contactName");
        contactColumnName.add("contactId");
        contactColumnName.add("phoneContactsName");
        contactColumnName.add("numId");
        contactColumnName.add("ownernick");
        contactColumnName.add("ownerId");
        sEncryptedTableColumnInfo.put(ContactsConstract.WXContacts.CONTENT_URI.toString(), contactColumnName);
    }

    /**
     * 加密ContentValues
     */
    public static void dynamicEncodeContentValues(Uri uri, ContentValues contenValues) {
        // A null URI or null values object does nothing, and the caller's values stay as given.
        if (uri == null || contenValues == null) {
            return;
        }

        // Never null: a URI that is not registered yields an empty list, so no value changes.
        List<String> encryptedColumnList = getEncryptedColumnList(uri);
        if (encryptedColumnList != null) {
            for (String columnName : encryptedColumnList) {
                Object object = contenValues.get(columnName);
                // Only String values are encrypted; numbers, blobs and explicit nulls are stored
                // as given.
                if (object != null && object instanceof String) {
                    String value = DataEncryptUtils.dynamicEncodeString((String) object);
                    // If the component returns null, the plain value is kept rather than writing
                    // null into the column.
                    if (value != null) {
                        contenValues.put(columnName, value);
                    }
                }
            }
        }
    }

    /**
     * 加密
     */
    public static String dynamicEncodeString(String str) {
        // Starts as the input, so the plain string comes back unchanged when the manager or
        // component is missing or the call throws.
        String encryptedStr = str;
        try {
            // Null and empty input both return "" without calling the component; for example, null
            // becomes "".
            if (TextUtils.isEmpty(str)) {
                encryptedStr = "";
            }
            else {
                // The manager is looked up on every call, from the application that IMChannel
                // holds.
                SecurityGuardManager manager = SecurityGuardManager.getInstance(IMChannel.getApplication());
                if (manager != null) {
                    IDynamicDataEncryptComponent component = manager.getDynamicDataEncryptComp();
                    if (component != null) {
                        encryptedStr = component.dynamicEncrypt(str);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return encryptedStr;
    }

    /**
     * 解密
     */
    public static String dynamicDecodeString(String str) {
        // Same rules as dynamicEncodeString: null or empty input gives "", and the input comes
        // back unchanged when the component is unavailable or throws.
        String decryptedStr = str;
        try {
            if (TextUtils.isEmpty(str)) {
                decryptedStr = "";
            }
            else {
                SecurityGuardManager manager = SecurityGuardManager.getInstance(IMChannel.getApplication());
                if (manager != null) {
                    IDynamicDataEncryptComponent component = manager.getDynamicDataEncryptComp();
                    if (component != null) {
                        decryptedStr = component.dynamicDecrypt(str);
                    }
                }
            }
        } catch (Throwable t) {
        }
        return decryptedStr;
    }

    public static boolean shouldEncrypted(Uri uri, String columnName) {
        boolean shouldEncrypted = false;

        // Exact, case-sensitive search of the table's list; a null URI or an unknown column name
        // gives false.
        List<String> encryptedColumnList = getEncryptedColumnList(uri);

        if (encryptedColumnList != null) {
            for (String encryptedColumnName : encryptedColumnList) {
                if (TextUtils.equals(encryptedColumnName, columnName)) {
                    shouldEncrypted = true;
                    break;
                }
            }
        }

        return shouldEncrypted;
    }

    public static boolean shouldEncrypted(Uri uri) {
        if (uri == null) {
            return false;
        }
        // True when the URI string contains any registered table URI; getRealUri returns "" when
        // nothing matches, and "" is never a key.
        return sEncryptedTableColumnInfo.containsKey(getRealUri(uri));
    }

    private static String getRealUri(Uri uri) {
        if (uri != null) {
            String curUri = uri.toString();
            // Returns the first key that matches in HashMap iteration order; the messages URI with
            // "/12" appended matches the messages key.
            for (String tempUri : sEncryptedTableColumnInfo.keySet()) {
                if (curUri.contains(tempUri)) {
                    return tempUri;
                }
            }
        }

        return "";
    }

    private static List<String> getEncryptedColumnList(Uri uri) {
        // For an unregistered URI, get("") returns null, and an empty list takes its place.
        List<String> columnList = sEncryptedTableColumnInfo.get(getRealUri(uri));
        if (columnList == null) {
            columnList = new ArrayList<String>();
        }
        return columnList;
    }

    /**
     * Each column found by searchColumnName is paired by position with selectionArgs, so the i-th
     * column is matched to selectionArgs[i]. Every '?' in the selection takes one position, so
     * placeholders without a column name still count. The array is changed in place and the same
     * array is returned.
     */
    public static String[] encryptSelectionArgs(Uri uri, String selection, String[] selectionArgs) {
        // 如果当前uri是不需要加密的
        if (uri == null || TextUtils.isEmpty(selection) || (selection == null || selection.length() == 0)
                || !shouldEncrypted(uri)) {
            // Unregistered URIs and empty selections return the argument array as it was,
            // including a null array.
            return selectionArgs;
        }

        // Tokens come out in the order of the '?' marks, so token i lines up with
        // selectionArgs[i].
        List<String> columnNameList = searchColumnName(selection);
        if (columnNameList == null || columnNameList.isEmpty()) {
            return selectionArgs;
        }

        // cursor is the argument slot of the current token; the length check skips tokens past the
        // end of the array, so with three '?' and two arguments the third token changes nothing.
        int cursor = 0;
        for (String columnName : columnNameList) {
            // 根据uri，以及列名来判断是否需要加密
            if (shouldEncrypted(uri, columnName) && cursor < selectionArgs.length) {
                // On the messages URI, "content = ? AND isMultiMessage != ?" with ["hi", "1"]
                // gives the tokens ["content", "!"], so only "hi" is replaced by its encrypted
                // form.
                String encryptedValue = dynamicEncodeString(selectionArgs[cursor]);

                if (encryptedValue != null) {
                    selectionArgs[cursor] = encryptedValue;
                }
            }

            // Advances for every token, whether it was encrypted or not.
            cursor++;
        }

        return selectionArgs;
    }

    /**
     * Returns one token per '?'. When '=' is before it, the token is the word before the '='. For example,
     * "content = ? AND conversationId=?" gives ["content", "conversationId"]. "isMultiMessage !=
     * ?" gives "!", which never matches a column but still uses one argument slot. A '?' after
     * '<', '>', LIKE or inside IN (...) gives an empty token.
     */
    private static List<String> searchColumnName(String selection) {
        List<String> results = new ArrayList<String>();

        if (selection != null) {
            // The copy is trimmed so that spaces at either end of the selection do not enter the
            // backward scans.
            String selectTemp = selection.trim();

            // 只考虑常用的语句如下：
            // WQMessageDao.COLUMN_CONTENT + " = ? AND " + WQMessageDao.COLUMN_CONVERSATIONID + " = ? AND isMultiMessage ! = ?"

            // 查询?用来确定需要精确替换的点
            int index = -1;
            // Finds each '?' from left to right; index + 1 resumes the search just after the
            // previous one.
            while ((index = selectTemp.indexOf('?', index + 1)) != -1) {
                // Walks left over spaces to the first character before the '?'; the i > 0 bounds
                // keep the scan from going below index 0.
                int i = index - 1;
                while (i > 0 && selectTemp.charAt(i) == ' ') {
                    i--;
                }

                // 过滤所有不是列名后面是=的替换点
                if (i > 0 && selectTemp.charAt(i) == '=') {
                    // Steps past the '=' and any spaces to reach the last character of the column
                    // name.
                    i--;
                    while (i > 0 && selectTemp.charAt(i) == ' ') {
                        i--;
                    }

                    int endIndex = i;
                    // Walks left to the space before the name, or stops at index 0; for "content =
                    // ?" endIndex is 6 and i ends at 0, which gives substring(0, 7) = "content".
                    while (i > 0 && selectTemp.charAt(i) != ' ') {
                        i--;
                    }

                    if (i >= 0 && i <= endIndex) {
                        // trim drops the leading space that remains when the scan stops on a
                        // separator, as in "a AND content = ?", where the substring is " content".
                        results.add(selectTemp.substring(i, endIndex + 1).trim());
                    }
                } else {
                    results.add("");
                }
            }
        }

        return results;
    }
}
