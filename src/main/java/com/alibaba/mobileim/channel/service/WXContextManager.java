package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.util.AccountUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Class: WXContextManager
 * <p>
 * This class offers methods related with WXContext.
 */
public class WXContextManager {
    private static WXContextManager sManager = new WXContextManager();

    private static Map<String, WXContextDefault> sCTXMap = new ConcurrentHashMap<String, WXContextDefault>(1);

    public static WXContextManager getInstance() {
         
        return sManager;
    }

    /**
     * Get or create a wangxin context for given login account.
     * 
     * @param lAccount
     *            Login account.
     * @return
     */
    WXContextDefault getWXContext(String lAccount) {
        // The lock makes the lookup and insert one step, so concurrent callers for the same
        // account share one instance; the concurrent map alone would not prevent two being
        // created.
        synchronized (sCTXMap) {
            WXContextDefault ctx = sCTXMap.get(lAccount);
            if (ctx == null) {
                ctx = new WXContextDefault(lAccount);
                sCTXMap.put(lAccount, ctx);
            }
            return ctx;
        }
    }

    /**
     * 
     * @param account
     *            This account can be Id or account name.
     * @return
     */
    static WXContextDefault searchEgo(String account) {
         
        // Runs without the lock; the concurrent map's iteration does not throw if another thread
        // adds a context meanwhile. Returns the first context whose id or account matches, or
        // null.
        for (WXContextDefault ctx : sCTXMap.values()) {
            String lid = ctx.getId();
            if (lid != null && account != null) {
                if (AccountUtils.equalAccount(lid, account)) {
                    return ctx;
                }
            }
            String nAccount = ctx.getAccount();
            if (AccountUtils.equalAccount(nAccount, account)) {
                return ctx;
            }
        }
        return null;
    }

}
