/*
 * Sets up member login support (the "ali_member" job): it calls CookieInjector.init, then adds a
 * login listener that tags crash reports with the user. On login success the crash reporter's user
 * nick is set to the session's user id, and on weed-out it is cleared to "". Nothing here sets the
 * nick for a session already active when the task runs.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.common.login.CookieInjector;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.session.SessionManager;

public class AlimemberTask extends BaseInitJob{

    public AlimemberTask() {
        super("ali_member");
    }

    @Override
    public void onExecute(String scene) {
        CookieInjector.init();
        AliMemberHelper.getService()
                .addLoginListener(new DefaultLoginListener() {

                    @Override
                    public void success() {
                        // The user id is read from SessionManager at callback time, so it reflects
                        // the session that just logged in.
                        String userId = SessionManager.getInstance(AppUtil.getApplication()).getUserId();
                        MotuCrashReporter.getInstance().setUserNick(userId);
                    }

                    @Override
                    public void weedout() {
                        MotuCrashReporter.getInstance().setUserNick("");
                    }
                });
    }

}
