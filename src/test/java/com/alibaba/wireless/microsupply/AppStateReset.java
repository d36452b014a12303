package com.alibaba.wireless.microsupply;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Test side only: after each test, clears the per-process state that the app keeps in statics (a
 * device runs the application's onCreate once a process; Robolectric makes a new application for
 * every test in one JVM), and calls the @Resetter methods of the transport shadows. Registered
 * through META-INF/services, as Robolectric resets only through ShadowProviders.
 */
public class AppStateReset implements ShadowProvider {
    /**
     * Static fields (class, field) that hold the last application's state: a map or collection is
     * emptied, a flag set false, a count set 0, anything else (a singleton bound to the old application) dropped.
     */
    private static final String[][] STATICS = {
            {"com.alibaba.wireless.init.InitScheduler", "flowMap"},
            {"com.alibaba.wireless.init.InitScheduler", "initJobMap"},
            {"com.alibaba.wireless.init.InitScheduler", "initFlowMap"},
            {"com.alibaba.wireless.microsupply.MainApplication", "inited"},
            {"com.alibaba.wireless.core.util.Global", "debug"},
            {"com.alibaba.wireless.user.LoginStorage", "mInstance"},
            {"com.alibaba.wireless.user.AliMemberHelper", "aliMemberService"},
            {"com.alibaba.wireless.user.LoginStorage", "memoryData"},
            // the chat module's own store (the IM token of the last test's sign-in, and its session bound to the old application)
            {"com.alibaba.wireless.wangwang.util.LoginStorage", "mInstance"},
            {"com.alibaba.wireless.wangwang.util.LoginStorage", "memoryData"},
            {"com.alibaba.wireless.util.AppUtil", "activityCount"},
            {"com.taobao.login4android.session.SessionManager", "instance"},
            {"com.taobao.login4android.constants.LoginStatus", "logining"},
            {"com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback", "isLogining"},
            {"com.alibaba.wireless.security.open.SecurityGuardManager", "sInstance"},
            {"com.taobao.wireless.security.sdk.SecurityGuardManager", "sInstance"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
            {"mtopsdk.mtop.intf.Mtop", "INSTANCES"},
            {"com.alibaba.wireless.user.AliMemberHelper", "aliMemberService"},
            {"com.alibaba.wireless.msg.init.AccsInit", "sInited"},
            {"com.alibaba.tcms.XPushManager", "instance"},
            {"com.alibaba.wireless.util.timestamp.TimeStampManager", "future"},
            {"com.alibaba.wireless.util.timestamp.TimeStampManager", "serverBaseTime"},
            {"com.taobao.agoo.TaobaoRegister", "deliverer"},
            {"com.alibaba.wireless.wangwang.WWImpl", "sInit"},
            // the IM kits and cores (with the account, whose login a dropped main-looper task left "logging in")
            {"com.alibaba.mobileim.YWAPI", "mMultiAccountIMKitMap"},
            {"com.alibaba.mobileim.YWAPI", "mMultiAccountIMCoreMap"},
            // the file provider's paths (the last application's folders) and the bus that the last test's screens are registered on
            {"android.support.v4.content.FileProvider", "sCache"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
            // the tables that the app's init registers, and the DAOs bound to the last application's provider
            {"com.alibaba.wireless.db.DBRegistry", "sTableReg"},
            {"com.alibaba.wireless.db.DBRegistry", "sUrlMapping"},
            {"com.alibaba.wireless.msg.db.ChannelDefineDAO", "mInstance"},
            {"com.alibaba.wireless.msg.db.MessageDAO", "mInstance"},
            {"com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationDAO", "mInstance"},
            // the photo picker's loader, its cache sized from the last device's memory
            {"com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader", "mInstance"},
    };

    private static final String[] RESETTERS = {
            "com.alibaba.tcms.service.ShadowTCMPush",
            "com.alibaba.mobileim.channel.service.ShadowInetIO",
    };

    @Override
    public void reset(ClassTracker tracker) {
        ClassLoader loader = (ClassLoader) tracker;
        try {
            // the app's thread pool keeps the last application's threads (idle ones live 20 s): grown to
            // its maximum over a few tests, it drops the tasks it is given (the sign-in's among them).
            // Its running tasks end before the statics are cleared: a late answer of the last test's
            // (a session-expired one starting a sign-in) would otherwise set a flag the next test reads
            Object pool = loader.loadClass("com.alibaba.wireless.core.util.AliThreadPool").getMethod("instance").invoke(null);
            ExecutorService[] executors = {executor(pool, "mainThreadpool"), executor(pool, "highPriorityThreadpool")};
            pool.getClass().getMethod("destory").invoke(pool);
            for (ExecutorService executor : executors) {
                executor.awaitTermination(10, TimeUnit.SECONDS);
            }
            pool.getClass().getMethod("resume").invoke(pool);
            for (String[] entry : STATICS) {
                Field field = loader.loadClass(entry[0]).getDeclaredField(entry[1]);
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else {
                    field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == long.class ? (Object) 0L
                            : field.getType() == int.class ? (Object) 0 : null);
                }
            }
            for (String shadow : RESETTERS) {
                loader.loadClass(shadow).getMethod("reset").invoke(null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ExecutorService executor(Object pool, String name) throws ReflectiveOperationException {
        Field field = pool.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (ExecutorService) field.get(pool);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
