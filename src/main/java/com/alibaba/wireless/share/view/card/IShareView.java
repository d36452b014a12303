/*
 * Abstract base for share cards. The constructor calls initViews; setData records the source tag,
 * then calls bindData and loadDataIfNeeded. setQrImageData fetches a QR image asynchronously and
 * hands its URL, or null, to bindQrImg. save captures the view returned by getScreenShotRoot into
 * a JPEG under the public DCIM directory, wrapping the capture in the beforeScreenShot and
 * afterScreenShot hooks. It then looks up or inserts a MediaStore row for the file and queues a
 * media-scan broadcast. The fromWhere tag set in setData is reused by the exposure tracking in
 * onViewExpose.
 */
package com.alibaba.wireless.share.view.card;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.qr.QrCodeBO;
import com.alibaba.wireless.share.qr.QrCodeImageResponseData;
import com.alibaba.wireless.share.util.ScreenSnapshotUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class IShareView extends AlibabaInflateView {

    /**
     * Negative bottom margin in pixels, converted from 75dp; ShareCardLayout applies it to itself
     * only when needReservedSaveGuide returns true.
     */
    public int bottomMargin = -DisplayUtil.dipToPixel(75.0F);
    private String fromWhere;

    public IShareView(Context context) {
        super(context);
        // initViews runs inside the base constructor, before subclass field initializers, so a
        // subclass field declared with an initializer would overwrite whatever initViews assigned
        // to it.
        initViews();
    }

    /**
     * A null model is still passed to bindData and loadDataIfNeeded; only fromWhere is left
     * unchanged in that case.
     */
    public void setData(ShareModel shareModel) {
        if (shareModel != null) {
            fromWhere = shareModel.getFromWhere();
        }
        bindData(shareModel);
        loadDataIfNeeded(shareModel);
    }

    public boolean showPoplayerWhenBack() {
        return false;
    }

    /**
     * An empty link returns without ever calling bindQrImg. A non-empty imgCode is appended as a
     * query parameter: link a/b?x=1 with code 7 becomes a/b?x=1&imgcode=7, while a/b becomes
     * a/b?imgcode=7.
     */
    public void setQrImageData(String linkUrl, String imgCode) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        String qrDataUrl = linkUrl;
        if (!TextUtils.isEmpty(imgCode)) {
            qrDataUrl = qrDataUrl +
                    (linkUrl.contains("?") ? "&" : "?") +
                    "imgcode=" + imgCode;
        }
        // No data, no network, and a response without a generated result all call bindQrImg(null),
        // so subclasses must accept a null source; progress callbacks are ignored.
        QrCodeBO.getInstance().getQrCodeImage(qrDataUrl, new V5RequestListener2<QrCodeImageResponseData>() {
            @Override
            public void onUINoData() {
                bindQrImg(null);
            }

            @Override
            public void onUINoNet() {
                bindQrImg(null);
            }

            @Override
            public void onUIDataArrive(Object o, QrCodeImageResponseData qrCodeImageResponseData) {
                if (qrCodeImageResponseData != null && qrCodeImageResponseData.isGenerateResult()) {
                    bindQrImg(qrCodeImageResponseData.getCodeUrl());
                } else {
                    bindQrImg(null);
                }
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }

    /**
     * 用于判断渲染是否完成，以便分享的快照截图
     *
     * @return 返回True则证明渲染完成
     */
    public abstract boolean isRenderFinished();


    /**
     * 此函数用于截取当前owerView的截接保存至sd卡
     *
     * @return 返回保存图片的Uri
     */
    public Uri save() {
        View shootView = getScreenShotRoot();
        // Returns null with no side effects when there is no root view to capture.
        if (shootView == null) {
            return null;
        }
        // The bitmap is taken between the two hooks so subclasses can adjust the view only for the
        // snapshot and restore it afterwards.
        beforeScreenShot(shootView);
        File file = saveToSDCard(ScreenSnapshotUtil.getViewBitmap(shootView));
        Uri uri = getImageContentUri(mContext, file);
        if (uri != null) {
            Log.e("QRIMAGE URI",uri.toString());
        }
        afterScreenShot(shootView);
        final File imgFile = file;
        // The scan broadcast goes through a one-task executor that posts it via Handler_, so it is
        // sent after save has returned; shutdown lets the queued task finish before the executor
        // stops.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(imgFile);
                        intent.setData(uri);
                        mContext. sendBroadcast(intent);
                    }
                });
            }
        });
        executor.shutdown();

        return uri;
    }

    protected void beforeScreenShot(View shootView) {
    }

    protected void afterScreenShot(View shootView) {
    }

    protected View getScreenShotRoot() {
        return this;
    }

    /**
     * Writes a quality-100 JPEG, named by the current millisecond time, into a subfolder of the
     * public DCIM directory, creating that folder when missing. If the stream cannot be opened,
     * the exception is printed and the returned File may not exist, in which case
     * getImageContentUri returns null.
     */
    protected File saveToSDCard(Bitmap bitmap) {
        FileOutputStream outputStream = null;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(outputStream !=null){
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Finds an existing MediaStore image row by absolute path and builds its URI from the _ID, so
     * id 42 gives the images base URI plus /42. Without a row, it inserts one for an existing file
     * and returns null for an absent file.
     */
    protected Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Returning true makes ShareCardLayout apply bottomMargin to itself before binding data.
     */
    public boolean needReservedSaveGuide() {
        return false;
    }

    // 需要子类实现的

    protected abstract void initViews();

    protected abstract void bindData(ShareModel shareModel);

    protected abstract void bindQrImg(String src);

    /**
     * Optional hook, called after bindData with the same, possibly null, model.
     */
    protected void loadDataIfNeeded(ShareModel shareModel) {
    }

    protected void onViewExpose(String itemid) {
        // itemid and fromWhere are concatenated directly; until setData receives a non-null model,
        // fromWhere is null and the key ends with the text null.
        DataTrack.getInstance().viewExpose("Page_" + getContext().getClass().getSimpleName(), itemid + fromWhere);
    }
}
