// Stand-in for the agoo push SDK's registration (not served): registers the app locally and delivers the push messages held in the folder of the system property "agoo.push.dir" (one "*.json" file a message, its text the message body; renamed "*.delivered" once handed on) to the app's <package>.TaobaoIntentService; no push server is called.
package com.taobao.agoo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

/**
 * Registers without the agoo push service. The device token is a name-based UUID of the package
 * name and app key, kept in preferences. Messages come from a daemon thread that polls a folder
 * every 100 ms instead of from a server, and a new registration interrupts the previous poller.
 */
public class TaobaoRegister {
    public static final String PUSH_DIR_PROPERTY = "agoo.push.dir";
    private static final String TAG = "TaobaoRegister";
    private static volatile Thread deliverer;

    public static synchronized void register(final Context context, String appKey) {
        if (deliverer != null) {
            deliverer.interrupt();
        }
        final Context app = context.getApplicationContext();
        String deviceToken = app.getSharedPreferences("agoo_standin", Context.MODE_PRIVATE).getString("device_token", null);
        if (deviceToken == null) {
            deviceToken = UUID.nameUUIDFromBytes((app.getPackageName() + appKey).getBytes(StandardCharsets.UTF_8)).toString();
            app.getSharedPreferences("agoo_standin", Context.MODE_PRIVATE).edit().putString("device_token", deviceToken).apply();
        }
        Intent registration = command(app, "registration");
        registration.putExtra("device_token", deviceToken);
        app.startService(registration);
        deliverer = new Thread(new Runnable() {
            @Override
            public void run() {
                while (deliverer == Thread.currentThread()) {
                    deliverFolder(app);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "agoo-push-standin");
        deliverer.setDaemon(true);
        deliverer.start();
    }

    private static Intent command(Context app, String command) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + ".TaobaoIntentService"));
        intent.putExtra("command", command);
        return intent;
    }

    private static void deliverFolder(Context app) {
        String dir = System.getProperty(PUSH_DIR_PROPERTY);
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().endsWith(".json")) {
                continue;
            }
            try {
                String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                File delivered = new File(file.getPath().replaceAll("\\.json$", ".delivered"));
                if (!file.renameTo(delivered)) {
                    continue;
                }
                Intent message = command(app, "message");
                message.putExtra("id", file.getName());
                message.putExtra("body", body);
                message.putExtra("message_source", "agoo");
                app.startService(message);
            } catch (Exception e) {
                Log.w(TAG, "push message not delivered: " + file, e);
            }
        }
    }
}
