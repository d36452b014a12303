// Stand-in for the sign-in SDK (not served): masks the middle of an account name.
package com.ali.user.mobile.utils;

public class AccountUtil {
    public static String hideAccount(String account) {
        if (account == null || account.length() < 3) {
            return account;
        }
        int keep = Math.max(1, account.length() / 3);
        StringBuilder sb = new StringBuilder(account.substring(0, keep));
        for (int i = keep; i < account.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(account.length() - keep)).toString();
    }
}
