package com.alibaba.wireless.microsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.microsupply.business.splash.SplashActivity;
import com.alibaba.wireless.microsupply.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the app in a test as Android does: the manifest's application is already running, the
 * launcher is started and every activity that the app starts is started in turn. The server
 * stand-in answers from the folder given to {@link #server}.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server stand-in answers from dir (one {@code <API_NAME>.json} a API) and logs requests there. */
    public static void server(File dir) {
        System.setProperty("mtop.stub.dir", dir.getPath());
    }

    /** Writes the server's answer ("data") for api into dir. */
    public static void answer(File dir, String api, String data) throws Exception {
        Files.write(new File(dir, api + ".json").toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    /** What the app sent to the server stand-in so far (requests.log). */
    public static String requests(File dir) throws Exception {
        File log = new File(dir, "requests.log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The consent that the launcher's privacy window stores when the user agrees. */
    public static void consented() {
        app().getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE).edit().putBoolean("read_status", true).commit();
    }

    /** Starts the launcher as the home screen's icon does. */
    public static Activity launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return launch(intent);
    }

    /** Starts the launcher with intent (a deep link or the launcher's own action). */
    public static Activity launch(Intent intent) {
        intent.setClassName(app(), SplashActivity.class.getName());
        return start(intent);
    }

    /** Starts the activity that intent names or that the manifest resolves it to, as Android does, and runs the main looper. */
    public static Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            // an action: the activity that the manifest's intent filters resolve it to
            android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity for " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return activity;
    }

    /** Starts the next activity that the app asked for; null when it asked for none. */
    public static Activity next() {
        settle();
        Intent intent = Shadows.shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Activity activity = start(intent);
        return ofOtherProcess(activity.getComponentName()) ? next() : activity;
    }

    /**
     * An activity of another process of the app (the push channel's command activity, which hands
     * its intent to the push service and finishes): it is not the screen the user goes on to.
     */
    private static boolean ofOtherProcess(android.content.ComponentName component) {
        try {
            String process = app().getPackageManager().getActivityInfo(component, 0).processName;
            return process != null && !process.equals(app().getPackageName());
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The next activity that the app asked for, not started, passing over those of its other process. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = Shadows.shadowOf(app()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null && ofOtherProcess(intent.getComponent()));
        return intent;
    }

    /**
     * The first start of a new user: consent, then the launcher's 1688 sign-in with the user
     * agreement ticked, the sign-in screen with nick and a password, and the home screen that the
     * launcher then opens.
     */
    public static HomeActivity signIn(String nick) {
        consented();
        Activity splash = launcher();
        splash.findViewById(R.id.check_image).performClick();
        splash.findViewById(R.id.btn_1688_login).performClick();
        Activity login = waitForNext();
        assertEquals(UserLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_account)).setText(nick);
        ((EditText) login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_password)).setText("secret");
        login.findViewById(com.alibaba.wireless.common.user.mobile.R.id.aliuser_login_button).performClick();
        Activity home = waitForNext();
        assertEquals(HomeActivity.class, home.getClass());
        return (HomeActivity) home;
    }

    /** The next activity that the app starts, waiting up to 30 s for work on other threads. */
    public static Activity waitForNext() {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = Shadows.shadowOf(app()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull("no activity started", started[0]);
        Activity activity = start(started[0]);
        return ofOtherProcess(activity.getComponentName()) ? waitForNext() : activity;
    }

    /**
     * Runs the main looper, delayed tasks included; but the app's clock is not run on while the IM SDK's login is on
     * its way (through the push service of the app's other process, which is started as
     * Android starts it, and the IM stand-in): on a device it is answered long before.
     */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    if (!imLoginPending()) {
                        return true;
                    }
                    otherProcessServices();
                    return false;
                }
            });
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    /**
     * Whether the IM login is on its way: the chat module's IM core is logging in (the chat module starts with the
     * app and signs in at each sign-in, beside the screens a test opens), or the main looper holds the IM SDK
     * account's delayed task, its login timeout.
     */
    private static boolean imLoginPending() {
        com.alibaba.mobileim.YWIMCore core = ReflectionHelpers.getField(com.alibaba.wireless.wangwang.service2.TSYKit.getInstance(), "mYWIMCore");
        if (core != null && core.getLoginState() == com.alibaba.mobileim.login.YWLoginState.logining) {
            return true;
        }
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            long now = SystemClock.uptimeMillis();
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getWhen() > now && m.getCallback() != null
                        && m.getCallback().getClass().getName().startsWith("com.alibaba.mobileim.lib.presenter.account.Account$")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Application servicesApp;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private static int startId;

    /**
     * Hands the started services of the app's other processes (the push channel's TCMSService) their intents, as
     * Android starts them; the app's context is given back after each, as that process keeps a context of its own.
     */
    public static void otherProcessServices() {
        if (servicesApp != app()) {
            servicesApp = app();
            services.clear();
        }
        Intent it;
        while ((it = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            try {
                String process = it.getComponent() == null ? null
                        : app().getPackageManager().getServiceInfo(it.getComponent(), 0).processName;
                if (process == null || process.equals(app().getPackageName())) {
                    continue;
                }
                String name = it.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), it).create());
                }
                services.get(name).withIntent(it).startCommand(0, ++startId);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                continue;
            }
            com.alibaba.wxlib.util.SysUtil.setApplication(app());
        }
    }

    /** Runs the main looper until done answers true or 30 s pass. */
    public static boolean waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (done.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
            return done.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
