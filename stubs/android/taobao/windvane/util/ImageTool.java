// Stand-in for the WindVane web container SDK (not served): saves a page's image into the photo album; tells the handler 404 (saved) or 405 (failed).
package android.taobao.windvane.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.URL;

public class ImageTool {
    public static final int NOTIFY_SAVE_IMAGE_SUCCESS = 404;
    public static final int NOTIFY_SAVE_IMAGE_FAIL = 405;

    public static void saveImageToDCIM(final Context context, final String imageUrl, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    InputStream in = new URL(imageUrl).openStream();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    ok = bitmap != null && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                            "image" + System.currentTimeMillis(), null) != null;
                } catch (Exception e) {
                    TaoLog.e("ImageTool", "save image failed: " + e.getMessage());
                }
                if (handler != null) {
                    handler.sendEmptyMessage(ok ? NOTIFY_SAVE_IMAGE_SUCCESS : NOTIFY_SAVE_IMAGE_FAIL);
                }
            }
        }).start();
    }
}
