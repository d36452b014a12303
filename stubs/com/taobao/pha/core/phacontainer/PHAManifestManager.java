// Stand-in for the PHA container SDK's manifest manager (not served): fetches a PHA app's manifest ahead of the page
// (on a background thread) and keeps its text by address for the page that opens it.
package com.taobao.pha.core.phacontainer;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PHAManifestManager {
    private static final PHAManifestManager INSTANCE = new PHAManifestManager();
    private final Map<String, String> manifests = new ConcurrentHashMap<String, String>();

    public static PHAManifestManager getInstance() {
        return INSTANCE;
    }

    public void prefetchManifest(final Uri uri) {
        if (uri == null || manifests.containsKey(uri.toString())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = download(uri.toString());
                if (text != null) {
                    manifests.put(uri.toString(), text);
                }
            }
        }, "pha-manifest-prefetch").start();
    }

    private static String download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
