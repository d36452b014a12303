package com.alibaba.wireless.spacex;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.util.AppUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the app's services (assets/service/services.properties) with the server stand-in
 * answering from dir.
 */
public class ServicesTestEnv {

    public static void start(File dir) {
        System.setProperty("mtop.stub.dir", dir.getPath());
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // the device is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        ServiceConfig config = new ServiceConfig();
        config.setTTID("test@android");
        config.put(NetService.class.toString(), new NetSingleServiceConfig() {
            public String getEcode() { return ""; }
            public String getUserId() { return ""; }
            public String getSid() { return ""; }
            public java.util.Map getExtraRequestParam() { return null; }
            public com.alibaba.wireless.net.session.IRemoteLogin getRemoteLogin() { return null; }
        });
        ServiceManager.init(app, config);
    }

    /** The server's answer ("data") for api. */
    public static void answer(File dir, String api, String data) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, api + ".json"));
        out.write(data.getBytes("UTF-8"));
        out.close();
    }

    public static String requests(File dir) throws Exception {
        File log = new File(dir, "requests.log");
        if (!log.exists()) {
            return "";
        }
        Scanner scanner = new Scanner(log, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }

    /** Runs the main looper until done answers true or 10 s pass. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
