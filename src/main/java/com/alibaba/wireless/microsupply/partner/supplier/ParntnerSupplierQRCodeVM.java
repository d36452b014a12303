/*
 * Renders a supplier's QR-code view into a JPEG and then shares or saves it, keeping one cached
 * image per supplier login id. The supplier code comes from the model in onBindObservableValues.
 * Both share and save2Pic go through checkQRCode. That method loads the cache map from an
 * app-private file on first use. It reuses the stored image path while the stored MD5 of app
 * version plus code still matches and the file exists; otherwise viewSaveToImage snapshots the
 * passed view. The qrCodes map, qrCodePath and appVersion are shared across calls, and the cache
 * file is rewritten after every change to the map.
 */
package com.alibaba.wireless.microsupply.partner.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.SupplierQRCodeResponse;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.forwing.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParntnerSupplierQRCodeVM extends ABaseVM<SupplierQRCodeResponse, ParntnerSupplierQRCodeModel> {

    /**
     * Version name fetched once by getVersion and then reused; if the package lookup fails it
     * stays null, and getMD5 then prefixes the text "null" to the code.
     */
    private String appVersion;

    @UIField(bindKey = "qrimage")
    public String qrimage;

    @UIField(bindKey = "companyName")
    public String companyName;
    /**
     * Not bound to the UI; it is both the key of the cache map and the base of the saved image's
     * file name.
     */
    public String supplierLoginId;
    @UIField(bindKey = "icon")
    public String icon;

    @UIField(bindKey = "btnDatasVisibility")
    public int btnDatasVisibility;

    public ParntnerSupplierQRCodeVM(String supplierId, String company, String icon, boolean btnDatasVisibility) {
        setModel(new ParntnerSupplierQRCodeModel(supplierId));
        this.supplierLoginId = supplierId;
        this.companyName = company;
        this.icon = icon;
        // The constructor argument is ignored; the field is always View.VISIBLE.
        this.btnDatasVisibility = View.VISIBLE;
    }

    /**
     * Maps login id to "md5,imagePath"; null until the first checkQRCode call, which fills it from
     * the cache file or starts it empty.
     */
    private Map<String, String> qrCodes;

    /**
     * Absolute path of the last image found or written; save2Pic treats any non-empty value as
     * already saved.
     */
    private String qrCodePath;
    private final String QR_CODE_SHARE_FILE_NAME = "qrCodeShare";

    @Override
    public void onBindObservableValues() {
        // Must run only once the model holds a response with inner data, because both levels are
        // dereferenced here without checks.
        qrimage = getModel().getData().getData().getSupplierCode();

    }

    /**
     * Re-reads the code from the model, rebuilds the bound fields and then notifies, in that
     * order, so the view receives the fresh value.
     */
    public void rebindData() {
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }

    public void launchDatasDetail(Activity activity) {
        ParntnerSupplierDetailActivity.launch(activity, supplierLoginId, icon, companyName);
    }

    public void share(Activity activity, View view) {

        // Sharing needs a non-empty supplier code, and the image is whatever the passed view
        // currently draws, so the code should already be on screen.
        if (getModel().getData() != null && getModel().getData().getData() != null && !TextUtils.isEmpty(getModel().getData().getData().getSupplierCode())) {

            String path = checkQRCode(activity, getModel().getData().getData().getSupplierCode(), view, supplierLoginId);
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast("分享失败");
                return;
            }
            List<String> strings = new ArrayList<>();
            strings.add(path);

            // Opens the picture share screen with empty text and a single image path.
            ShareActivity.startPicShareActivity(activity, "", strings, null, null);
        } else {
            ToastUtil.showToast("分享失败");
        }
    }

    public void save2Pic(Activity activity, View view) {

        if (getModel().getData() != null && getModel().getData().getData() != null && !TextUtils.isEmpty(getModel().getData().getData().getSupplierCode())) {
            // Once qrCodePath is set in this instance, later saves only report that the image
            // exists and do not render again.
            if (TextUtils.isEmpty(qrCodePath)) {
                if (!TextUtils.isEmpty(checkQRCode(activity, getModel().getData().getData().getSupplierCode(), view, supplierLoginId))) {
                    ToastUtil.showToast("亲，保存二维码成功");
                } else {
                    ToastUtil.showToast("保存失败，请重试");
                }

            } else {
                ToastUtil.showToast("亲，二维码已保存");
            }

        } else {
            ToastUtil.showToast("保存失败");
        }
    }

    private String checkQRCode(Activity activity, String shareCode, View view, String loginId) {
        String qrCodeInfo;
        String[] qrCodeInfoTmp;
        // The cache file is read only on the first call; after that, the in-memory map is the
        // source of truth.
        if (qrCodes == null) {
            String jsonStrs = readQRCodesFile(activity);
            if (TextUtils.isEmpty(jsonStrs)) {
                qrCodes = new HashMap<String, String>();
            } else {
                qrCodes = getQRCodesMap(jsonStrs);
            }
        }

        // each cached entry is "md5,imagePath"; the image is reused only while the md5 still matches
        if (qrCodes.containsKey(loginId) == true) {
            qrCodeInfo = qrCodes.get(loginId);
            qrCodeInfoTmp = qrCodeInfo.split(",");
            // An entry that does not split into exactly two parts, such as a path containing a
            // comma, is treated as a miss and rendered again.
            if (qrCodeInfoTmp.length == 2) {
                String qrCodePathTmp = qrCodeInfoTmp[1];
                File qrFile = new File(qrCodePathTmp);
                String md5Str = qrCodeInfoTmp[0];
                // The hash covers the app version and the code, so an upgrade or a changed code
                // misses here; the old image is then deleted, its entry dropped and the file
                // rewritten before re-rendering.
                if (md5Str.equals(getMD5(activity, shareCode))) {
                    if (qrFile.exists() == true) {
                        qrCodePath = qrCodePathTmp;
                        return qrCodePath;
                    } else {
                        return viewSaveToImage(activity, shareCode, view, loginId);
                    }
                } else {
                    if (qrFile.exists() == true) {
                        qrFile.delete();
                    }
                    qrCodes.remove(loginId);
                    writeQRCodesFiles(activity, qrCodesMapToJsonStr(qrCodes));
                    return viewSaveToImage(activity, shareCode, view, loginId);
                }
            } else {
                return viewSaveToImage(activity, shareCode, view, loginId);
            }
        } else {
            return viewSaveToImage(activity, shareCode, view, loginId);
        }
    }

    /**
     * Returns the cache file's full text, or null when the file is absent or reading fails;
     * getFilesDir is the same directory that openFileInput reads from.
     */
    private String readQRCodesFile(Activity activity) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String jsonStr = null;

        File file = new File(activity.getFilesDir() + "/" + QR_CODE_SHARE_FILE_NAME);
        if (file.exists() == false) {
            return null;
        }

        try {
            fileInputStream = activity.openFileInput(QR_CODE_SHARE_FILE_NAME);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            jsonStr = byteArrayOutputStream.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * Reverses qrCodesMapToJsonStr: drops the first and last character, splits entries on the
     * regex for quote-comma-quote, then splits each entry on quote-colon-quote. Example:
     * `"a":"x","b":"y}` becomes `a":"x","b":"y`, then the pairs a→x and b→y.
     */
    private Map getQRCodesMap(String jsonStrs) {
        String jsonInfosTmp = jsonStrs.substring(1, jsonStrs.length() - 1);
        String[] jsonInfos = jsonInfosTmp.split("\\\",\\\"");
        Map retMap = new HashMap<String, String>();
        String[] keyValues;
        for (int i = 0; i < jsonInfos.length; i++) {
            keyValues = jsonInfos[i].split("\\\":\\\"");
            retMap.put(keyValues[0], keyValues[1]);
        }
        return retMap;
    }

    /**
     * Hashes the version name followed by the code as UTF-8, then writes each of the 16 digest
     * bytes as two lowercase hex digits. A byte such as 0x0a gives "a" and is padded to "0a", so
     * the result is 32 characters. It returns "" if MD5 or UTF-8 is unavailable.
     */
    private String getMD5(Activity activity, String shareCode) {
        try {
            shareCode = getVersion(activity) + shareCode;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(shareCode.getBytes("UTF-8"));
            byte[] encryption = md.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            return strBuf.toString();
        } catch (NoSuchAlgorithmException ne) {
            return "";
        } catch (UnsupportedEncodingException ue) {
            return "";
        }
    }

    /**
     * Builds the text that getQRCodesMap reads back. For {a: "x"} the loop gives `{"a":"x",`. The
     * substring then drops the leading brace and the trailing quote and comma, and a closing brace
     * is appended, giving `"a":"x}`. A null or empty map is written as the word "null".
     */
    private String qrCodesMapToJsonStr(Map<String, String> qrCodes) {
        if (qrCodes == null || qrCodes.isEmpty()) {
            return "null";
        }
        String retJsonStr = "{";
        for (Object key : qrCodes.keySet()) {
            retJsonStr += "\"" + key + "\":\"" + qrCodes.get(key) + "\",";
        }
        retJsonStr = retJsonStr.substring(1, retJsonStr.length() - 2);
        retJsonStr += "}";
        return retJsonStr;
    }

    /**
     * MODE_PRIVATE replaces the whole file, so each write stores the complete map; the bytes use
     * the platform default charset, and failures are only logged.
     */
    private void writeQRCodesFiles(Activity activity, String qrCodesMap) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = activity.openFileOutput(QR_CODE_SHARE_FILE_NAME,
                    Context.MODE_PRIVATE);
            fileOutputStream.write(qrCodesMap.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached version name if set; otherwise it asks the package manager once and
     * stores the result.
     */
    private String getVersion(Activity activity) {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }

        try {
            PackageInfo packageInfo = activity.getPackageManager().
                    getPackageInfo(activity.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            return appVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Writes the view snapshot to external storage, registers it with the gallery, records it in
     * the cache and returns its path, or null if the JPEG could not be written.
     */
    private String viewSaveToImage(final Activity activity, String shareCode, View view, String loginId) {
        view.setDrawingCacheEnabled(true);
        // Copies the drawing cache before disabling it, so the bitmap in use no longer depends on
        // the view's cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap bitmap1 = toConformBitmap(activity.getResources().getColor(R.color.color_ffffff), bitmap);
        // mkdir creates only this last directory level under the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory(), "supplier_qr_code");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // One file per login id, so a re-render overwrites that supplier's previous image.
        String fileName = loginId + ".jpg";
        final File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap.recycle();
            bitmap1.recycle();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            bitmap.recycle();
            bitmap1.recycle();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Also inserts a copy into the media store; a failure here is only logged and the
            // saved path is still returned.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(),
                    fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        qrCodePath = file.getAbsolutePath();

        // The scan broadcast that makes the gallery index the new file is posted through Handler_
        // rather than sent inline.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                activity.sendBroadcast(new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(file)));
            }
        });

        // Stores the fresh hash and path and persists the map, so later calls, even after a
        // restart, can reuse this image.
        if (qrCodes != null) {
            qrCodes.put(loginId, getMD5(activity, shareCode) + "," + qrCodePath);
            writeQRCodesFiles(activity, qrCodesMapToJsonStr(qrCodes));
        }

        bitmap.recycle();
        bitmap1.recycle();
        return qrCodePath;
    }


    /**
     * Returns a copy of the bitmap on a canvas 20% taller, filled with the background colour, with
     * the original centred vertically. Example: a 500-pixel-high bitmap gives a 600-pixel canvas
     * with the image drawn at y = 50, leaving 50 pixels of margin above and below.
     */
    private Bitmap toConformBitmap(int backgroundColor, Bitmap oldBitmap) {
        Paint p = new Paint();
        p.setColor(backgroundColor);

        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        int newHeight = (int) (height * 1.2);

        Bitmap bitmap = Bitmap.createBitmap(width, newHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), p);
        canvas.drawBitmap(
                oldBitmap,
                0,
                (newHeight - height)
                        / 2, null
        );

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
}
