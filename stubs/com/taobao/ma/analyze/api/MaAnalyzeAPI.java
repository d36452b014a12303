// Stand-in for the scanner SDK (not served): decodes QR codes and barcodes from an image file or a camera frame by handing on to zxing, then lets the registered parsers, in order, turn the raw decode into a result.
package com.taobao.ma.analyze.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.parser.MaParSer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MaAnalyzeAPI {

    private static final List<MaParSer> parsers = new ArrayList<MaParSer>();

    public static synchronized void registerResultParser(MaParSer parser) {
        parsers.add(parser);
    }

    public static synchronized void removeAllResultParser() {
        parsers.clear();
    }

    /**
     * Decodes the image file at path (a plain path or a file:// URI); null when it holds no code
     * or can't be read.
     */
    public static MaResult decode(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        Bitmap bitmap;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), null);
    }

    /**
     * Decodes a camera frame (NV21), within rect when given; only the listed kinds are taken.
     */
    public static MaResult decode(YuvImage image, Rect rect, MaType... types) {
        Rect area = rect != null ? rect : new Rect(0, 0, image.getWidth(), image.getHeight());
        LuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(), image.getHeight(),
                area.left, area.top, area.width(), area.height(), false);
        return decode(source, types);
    }

    private static MaResult decode(LuminanceSource source, MaType[] types) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        }
        boolean qr = result.getBarcodeFormat() == BarcodeFormat.QR_CODE;
        MaWapperResult raw = new MaWapperResult(qr ? MaAnalyzeHelper.TYPE_QR : MaAnalyzeHelper.TYPE_BAR,
                result.getBarcodeFormat().ordinal(), result.getText());
        List<MaParSer> current;
        synchronized (MaAnalyzeAPI.class) {
            current = new ArrayList<MaParSer>(parsers);
        }
        for (MaParSer parser : current) {
            MaResult maResult = parser.decode(raw);
            if (maResult != null && (types == null || types.length == 0 || Arrays.asList(types).contains(maResult.getType()))) {
                return maResult;
            }
        }
        return null;
    }
}
