/*
 * Downloads images and merges them into one JPEG for sharing. mergeBitmap lays the downloaded
 * images out as a grid, and mergeListBitmap stacks them in a single column. Both call the download
 * helper synchronously, shrink each file to a BITMAP_SIZE square with createBitmapFromFile, then
 * write the result through saveBitmapToFile. That method always writes to the same path, so each
 * merge overwrites the previous one. calculateInSampleSize lets decoding subsample large files
 * before the exact resize.
 */
package com.alibaba.wireless.microsupply.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import com.alibaba.wireless.microsupply.common.image.ImageDownloadHelper;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapMergeUtils {
    /**
     * Side of every tile in pixels, converted from 150dp at class load.
     */
    public static final int BITMAP_SIZE = DisplayUtil.dipToPixel(150);

    /**
     * Returns null when nothing downloaded or the file could not be opened; the tile count comes
     * from the downloaded URIs, not the requested paths.
     */
    public static Uri mergeBitmap(ArrayList<String> paths) {
        Uri resultUri = null;
        ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(paths);
        ArrayList<Uri> uris = imageDownloadHelper.syncBatchDownload();
        if (uris.size() == 0) {
            // 下载图片失败，无图片分享
            resultUri = null;
        } else {
            int width, height;
            // Four images form a 2x2 square rather than a 3+1 layout.
            if (uris.size() == 4) {
                width = BITMAP_SIZE * 2;
                height = BITMAP_SIZE * 2;
            } else if (uris.size() <= 3) {
                // One to three images sit in a single row, for example 2 images give a canvas 2*S
                // wide and S high.
                width = BITMAP_SIZE * uris.size();
                height = BITMAP_SIZE;

            } else {
                width = BITMAP_SIZE * 3;
                // Rows are rounded up from count/3, for example 7 images give (6/3+1) = 3 rows on
                // a canvas 3*S wide.
                height = BITMAP_SIZE * ((uris.size() - 1) / 3 + 1);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            for (int i = 0; i < uris.size(); i++) {
                Uri uri = uris.get(i);
                String path = uri.getPath();
                Bitmap image = createBitmapFromFile(path);
                // The tile position depends on the total count, so the same index can land in
                // different cells for 4 images and for other counts.
                mergeBitmapInternal(canvas, paint, uris.size(), i, image);
            }
            File file = saveBitmapToFile(bitmap);
            resultUri = file == null ? null : Uri.fromFile(file);
        }
        return resultUri;
    }

    /**
     * Vertical strip variant with a white background, one BITMAP_SIZE tile per downloaded image
     * from top to bottom.
     */
    public static Uri mergeListBitmap(List<String> paths) {
        Uri resultUri = null;
        ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(paths);
        ArrayList<Uri> uris = imageDownloadHelper.syncBatchDownload();
        if (uris.size() == 0) {
            // 下载图片失败，无图片分享
            resultUri = null;
        } else {
            int width = BITMAP_SIZE, height = BITMAP_SIZE * uris.size();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (int i = 0; i < uris.size(); i++) {
                Uri uri = uris.get(i);
                String path = uri.getPath();
                Bitmap image = createBitmapFromFile(path);
                canvas.drawBitmap(image, 0, BITMAP_SIZE * i, paint);
            }
            File file = saveBitmapToFile(bitmap);
            resultUri = file == null ? null : Uri.fromFile(file);
        }
        return resultUri;
    }

    /**
     * Always returns a BITMAP_SIZE square; the aspect ratio is not kept, and a file that fails to
     * decode gives a blank transparent square so the caller still fills the slot.
     */
    public static Bitmap createBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated before the sample
        // size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, BITMAP_SIZE, BITMAP_SIZE);
        options.inJustDecodeBounds = false;

        //按照上面得到的sampleSize进行图片缩放
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.ARGB_8888);
        }
        //取出图片的宽和高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newW = BITMAP_SIZE;
        int newH = BITMAP_SIZE;
        //计算缩放的比例
        float scaleW = (float) newW / w;
        float scaleH = (float) newH / h;
        Matrix matrix = new Matrix();
        //缩放图片
        matrix.postScale(scaleW, scaleH);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return result;
    }

    /**
     * Maps an index to a cell. For 4 images the grid is column-first: 0→(row 0, col 0), 1→(row 1,
     * col 0), 2→(row 0, col 1), 3→(row 1, col 1). Otherwise the grid is row-major with 3 columns,
     * so index 4 goes to row 1, col 1.
     */
    private static void mergeBitmapInternal(Canvas canvas, Paint paint, int size, int currentIndex, Bitmap bitmap) {
        int row, col;
        if (size == 4) {
            // 四张图按列优先排列
            row = currentIndex % 2;
            col = currentIndex / 2;
        } else if (currentIndex < 3) {
            row = 0;
            col = currentIndex;
        } else {
            row = currentIndex / 3;
            col = currentIndex % 3;
        }
        canvas.drawBitmap(bitmap, BITMAP_SIZE * col, BITMAP_SIZE * row, paint);
    }

    /**
     * 计算图片解码时使用的inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        //源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the target in both dimensions decode at full size.
        if (height > reqHeight || width > reqWidth) {
            //计算出实际宽高和目标宽高的比率
            int heightRatio = Math.round((float) height/ (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            //选择宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Uses a fixed file name under the share directory, deleting any earlier file first, and
     * returns null only when the output stream cannot be opened.
     */
    public static File saveBitmapToFile(Bitmap merge) {
        String path = ImageDownloadHelper.SHARE_SAVE_PATH + "/alibaba_share_merge.jpg";
        File fileDelete = new File(path);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The canvas is written as JPEG at quality 90, and the compress result is not checked.
        merge.compress(Bitmap.CompressFormat.JPEG, 90, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
