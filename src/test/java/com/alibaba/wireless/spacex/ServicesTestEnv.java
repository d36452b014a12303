package com.alibaba.wireless.spacex;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.microsupply.AppStart;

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
 * Starts the app as a user who consented before (its launcher runs the app's init) with the
 * server stand-in answering from dir.
 */
public class ServicesTestEnv {

    public static void start(File dir) {
        AppStart.server(dir);
        Application app = RuntimeEnvironment.getApplication();
        // the device is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        // a user who consented before starts the app: the launcher runs the app's init
        AppStart.consented();
        AppStart.launcher();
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
