// Stand-in for the sign-in SDK (not served): the accounts that signed in on this device, and the last one used.
package com.ali.user.mobile.rpc;

import java.util.List;

public class LoginHistory {
    public List<HistoryAccount> accountHistory;
    public int index;
}
