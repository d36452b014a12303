// Stand-in for the sign-in SDK (not served): the accounts signed in on this device (SharedPreferences) and the risk-control data requests carry.
package com.ali.user.mobile.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.rpc.login.model.WSecurityData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SecurityGuardManagerWraper {
    private static SharedPreferences prefs() {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("aliuser_history", Context.MODE_PRIVATE);
    }

    public static List<HistoryAccount> getHistoryAccounts() {
        List<HistoryAccount> list = new ArrayList<HistoryAccount>();
        SharedPreferences sp = prefs();
        if (sp == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(sp.getString("accounts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                HistoryAccount a = new HistoryAccount();
                a.userInputName = o.optString("userInputName", null);
                a.userId = o.optLong("userId");
                a.tokenKey = o.optString("tokenKey", null);
                a.loginType = o.optString("loginType", null);
                a.alipayHid = o.optLong("alipayHid");
                a.headImg = o.optString("headImg", null);
                list.add(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void save(List<HistoryAccount> list) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (HistoryAccount a : list) {
                JSONObject o = new JSONObject();
                o.put("userInputName", a.userInputName);
                o.put("userId", a.userId);
                o.put("tokenKey", a.tokenKey);
                o.put("loginType", a.loginType);
                o.put("alipayHid", a.alipayHid);
                o.putOpt("headImg", a.headImg);
                array.put(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp.edit().putString("accounts", array.toString()).commit();
    }

    /** Null when no account signed in on this device yet. */
    public static LoginHistory getLoginHistory() {
        List<HistoryAccount> list = getHistoryAccounts();
        if (list.isEmpty()) {
            return null;
        }
        LoginHistory history = new LoginHistory();
        history.accountHistory = list;
        history.index = 0;
        return history;
    }

    /** The latest sign-in goes first; an earlier entry of the same user is replaced. */
    public static void saveHistoryAccount(HistoryAccount account) {
        List<HistoryAccount> list = getHistoryAccounts();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).userId == account.userId) {
                list.remove(i);
            }
        }
        list.add(0, account);
        save(list);
    }

    public static void removeHistoryAccount(HistoryAccount account) {
        List<HistoryAccount> list = getHistoryAccounts();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (account != null && list.get(i).userId == account.userId) {
                list.remove(i);
            }
        }
        save(list);
    }

    public static HistoryAccount findHistoryAccount(long userId) {
        for (HistoryAccount a : getHistoryAccounts()) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    public static WSecurityData buildWSecurityData() {
        WSecurityData data = new WSecurityData();
        data.apdId = AppInfo.getInstance().getApdid();
        data.umidToken = AppInfo.getInstance().getUtdid();
        return data;
    }

    // Behaviour tracking of the sign-in page: the stand-in records nothing.
    public static void initPage(String page) {
    }

    public static void onKeyDown(View view, String page, String control) {
    }

    public static void onFocusChange(View view, String page, String control) {
    }

    public static void onControlClick(String page, String control) {
    }

    public static void onTouchScreen(View view, String page, String control) {
    }
}
