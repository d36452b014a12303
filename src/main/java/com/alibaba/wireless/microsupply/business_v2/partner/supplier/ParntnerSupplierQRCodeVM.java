/*
 * Backs a supplier QR code screen: it shows the company name, icon and supplier code, and on share
 * or save renders a given view into a JPEG on external storage. share and save2Pic both go through
 * checkQRCode, which builds a per-supplier cache on its first call by reading a private file. The
 * cache maps supplierLoginId to "md5,path", where the hash covers the app version name plus the
 * supplier code. checkQRCode reuses an image only when its hash matches and its file still exists;
 * otherwise it renders again, and viewSaveToImage records the new entry and rewrites the file. The
 * qrCodePath field is set only after a cache hit or a successful save, so save2Pic treats it as
 * "already saved" for this instance.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.helper.detail.SupplierQRCodeResponse;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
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
import java.util.Set;

public class ParntnerSupplierQRCodeVM extends ABaseVM<SupplierQRCodeResponse, ParntnerSupplierQRCodeModel> {

    @UIField(bindKey = "btnDatasVisibility")
    public int btnDatasVisibility;
    @UIField(bindKey = "companyName")
    public String companyName;

    @UIField(bindKey = "icon")
    public String icon;

    @UIField(bindKey = "qrimage")
    public String qrimage;

    public String supplierLoginId;

    private String qrCodePath; //保存图片路径

    private final String QR_CODE_SHARE_FILE_NAME = "qrCodeShare";

    private Map<String,String> qrCodes;

    private String appVersion;



    /**
     * Seeds the displayed fields straight from the arguments, so the name and icon appear before
     * the model has loaded anything.
     */
    public ParntnerSupplierQRCodeVM(String supplierLoginId, String companyName, String icon, boolean showDatasBtn) {
        super();
        setModel(new ParntnerSupplierQRCodeModel(supplierLoginId));
        this.supplierLoginId = supplierLoginId;
        this.companyName = companyName;
        this.icon = icon;
        btnDatasVisibility = View.VISIBLE;

    }

    @Override
    public void onBindObservableValues() {
        // Expects the model's response and its payload to be loaded already; unlike share and
        // save2Pic, it does not null-check them.
        qrimage = getModel().getData().getData().getSupplierCode();

    }

    /**
     * Fields must be assigned before buildObservableFields, and notifySyncManager comes last so
     * bound views read the new values.
     */
    public void rebindData() {
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }


    public void launchDatasDetail(Activity activity) {
        ParntnerSupplierDetailActivity.launch(activity, supplierLoginId, icon, companyName);
    }


    /**
     * Shares exactly one image path; missing data and a failed render both end in the same failure
     * toast without opening the share screen.
     */
    public void share(Activity activity, View view) {
        if (getModel().getData() != null
                && getModel().getData().getData() != null
                && !TextUtils.isEmpty(getModel().getData().getData().getSupplierCode())) {
            List<String> paths = new ArrayList<String>();
            String path = checkQRCode(activity, getModel().getData().getData().getSupplierCode(), view, supplierLoginId);
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast("分享失败");
                return;
            }
            paths.add(path);
            ShareActivity.startPicShareActivity(activity, "", paths, null, null);
        } else {
            ToastUtil.showToast("分享失败");
        }
    }

    public void save2Pic(Activity activity, View view) {
        if (getModel().getData() != null
                && getModel().getData().getData() != null
                && !TextUtils.isEmpty(getModel().getData().getData().getSupplierCode())) {
            // A non-empty qrCodePath means this instance already saved or found a valid image, so
            // no new file is written.
            if (TextUtils.isEmpty(qrCodePath)) {
                String qrPath = checkQRCode(activity, getModel().getData().getData().getSupplierCode(), view, supplierLoginId);
                if (!TextUtils.isEmpty(qrPath)) {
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


    private String checkQRCode(Activity activity, String supplierCode, View view, String supplierLoginId) {
        // Loaded lazily once per instance; an absent or unreadable file yields an empty map, and
        // later calls use the in-memory map.
        if(qrCodes==null){
            String qrCodesJson = readQRCodesFile(activity);
            if(TextUtils.isEmpty(qrCodesJson)){
                qrCodes = new HashMap<String, String>();
            }else {
                qrCodes = getQRCodesMap(qrCodesJson);
            }
        }
        String qrCodePath;
        if(qrCodes.containsKey(supplierLoginId)){
            String value = qrCodes.get(supplierLoginId);
            // The stored value is "md5,path"; a path that itself contains a comma gives more than
            // two parts and falls through to a fresh render.
            String[] arrayStr = value.split(",");
            if(arrayStr.length == 2){
                qrCodePath = arrayStr[1];
                File file = new File(qrCodePath);
                // The hash includes the app version, so either an app update or a changed supplier
                // code counts as a mismatch.
                if(arrayStr[0].equals(getMD5(activity,supplierCode))){
                    if(file.exists()) {
                        this.qrCodePath = qrCodePath;
                        qrCodePath = this.qrCodePath;
                    }else {
                        qrCodePath = viewSaveToImage(activity,supplierCode,view,supplierLoginId);
                    }
                } else {
                    //md5不相同，删除图片更新存贮文件
                    if(file.exists()) {
                        file.delete();
                    }
                    // The stale entry is dropped and the file rewritten before rendering, so a
                    // failed render leaves no outdated mapping behind.
                    qrCodes.remove(supplierLoginId);
                    writeQRCodesFiles(activity, qrCodesMapToJsonStr(qrCodes));
                    qrCodePath = viewSaveToImage(activity,supplierCode,view,supplierLoginId);
                }
            } else {
                qrCodePath = viewSaveToImage(activity,supplierCode,view,supplierLoginId);
            }
        } else {
            qrCodePath = viewSaveToImage(activity,supplierCode,view,supplierLoginId);
        }
        return qrCodePath;
    }



    private String readQRCodesFile(Activity activity) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        String qrCodesJson = null;
        // Checks the same name under getFilesDir that openFileInput reads, so a first run returns
        // null instead of throwing.
        File file = new File(activity.getFilesDir()+"/"+QR_CODE_SHARE_FILE_NAME);
        if(file.exists()) {
            try {
                fis = activity.openFileInput(QR_CODE_SHARE_FILE_NAME);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                qrCodesJson = baos.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(fis!=null){
                        fis.close();
                    }
                    if(baos!=null){
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return qrCodesJson;
    }


    /**
     * Parses only the exact text qrCodesMapToJsonStr writes, e.g. "a":"h1,/p.jpg","b":"h2,/q.jpg}:
     * dropping the first and last characters gives a":"h1,/p.jpg","b":"h2,/q.jpg, splitting on ","
     * gives a":"h1,/p.jpg and b":"h2,/q.jpg, and splitting each on ":" yields key a with value
     * h1,/p.jpg.
     */
    private Map getQRCodesMap(String qrCodesJsonStr){
        String strs=qrCodesJsonStr.substring(1,qrCodesJsonStr.length()-1);
        String[] array=strs.split("\\\",\\\"");
        Map map=new HashMap<String,String>();
        for(int i=0;i<array.length;i++){
            String[] array2=array[i].split("\\\":\\\"");
            map.put(array2[0],array2[1]);
        }
        return map;
    }

    /**
     * Returns lowercase hex of MD5 over version name plus url in UTF-8, padding single-digit bytes
     * (0x0a becomes "0a"), or an empty string if hashing fails.
     */
    private String getMD5(Activity activity, String url) {
        String result = "";
        try {
            String tempData = getVersion(activity) + url;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(tempData.getBytes("UTF-8"));
            byte[] encryption = md.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                }else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            result = strBuf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return result;
    }


    private String qrCodesMapToJsonStr(Map<String,String> qzCodesMap){
        // A null or empty map is written as the literal text "null".
        String qrCodesJsonStr= "null";
        if(qzCodesMap!=null&&!qzCodesMap.isEmpty()){
            qrCodesJsonStr = "{";
            Set<?> keySet=qzCodesMap.keySet();
            for(Object key:keySet){
                qrCodesJsonStr+="\""+key+"\":\""+qzCodesMap.get(key)+"\",";
            }
            //去除开头的大括号和最后的引号、逗号
            qrCodesJsonStr = qrCodesJsonStr.substring(1,qrCodesJsonStr.length()-2);
            qrCodesJsonStr += "}";
        }
        return qrCodesJsonStr;
    }

    /**
     * MODE_PRIVATE replaces the whole file on each call; errors are only printed, so the file can
     * lag behind the in-memory map.
     */
    private void writeQRCodesFiles(Activity activity,String str){
        try {
            FileOutputStream fos = activity.openFileOutput(QR_CODE_SHARE_FILE_NAME, Context.MODE_PRIVATE);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The version name is cached after the first lookup; if the lookup fails, the still-unset
     * field is returned and getMD5 concatenates it as is.
     */
    private String getVersion(Activity activity) {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        } else {
            try {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                appVersion = info.versionName;
                return appVersion;
            } catch (Exception e) {
                e.printStackTrace();
                return appVersion;
            }
        }
    }

    /**
     * Renders the view, pads it, writes supplier_qr_code/<supplierLoginId>.jpg (overwriting any
     * earlier file), adds it to the system gallery, and records its hash and path in the cache. It
     * returns null, after recycling both bitmaps, only when the file write fails.
     */
    private String viewSaveToImage(final Activity activity, String supplierCode, View view, final String supplierLoginId) {
        view.setDrawingCacheEnabled(true);
        // Drawing cache is enabled just long enough to copy the view's current rendering into a
        // separate bitmap.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap bmp = toConformBitmap(activity.getResources().getColor(R.color.color_ffffff), viewBitmap);
        File appDir = new File(Environment.getExternalStorageDirectory(), "supplier_qr_code");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = supplierLoginId + ".jpg";
        final File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // JPEG has no alpha, so the opaque background painted by toConformBitmap fills any
            // transparent parts of the view.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            viewBitmap.recycle();
            bmp.recycle();
            return null;
        }
        // 其次把文件插入到系统图库
        try {
            // A gallery insert failure is only printed; the saved file and its path are still
            // used.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        qrCodePath = file.getAbsolutePath();
        // The media scan broadcast is posted to a handler instead of being sent inline.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(file)));
            }
        });
        // checkQRCode always fills qrCodes before calling here, so on these paths every successful
        // save is recorded and persisted.
        if(qrCodes!=null){
            qrCodes.put(supplierLoginId,getMD5(activity,supplierCode)+","+qrCodePath);
            writeQRCodesFiles(activity,qrCodesMapToJsonStr(qrCodes));
        }
        viewBitmap.recycle();
        bmp.recycle();
        return qrCodePath;
    }


    /**
     * 将bitmap画到指定背景色、高度为原图1.2倍的新bitmap中间
     */
    private Bitmap toConformBitmap(int bgColor, Bitmap rawBitmap) {
        Paint paint = new Paint();
        paint.setColor(bgColor);

        int With = rawBitmap.getWidth();
        int newWith = With;
        int Hight = rawBitmap.getHeight();
        // Only the height grows: a 400x500 view becomes 400x600, drawn at y = (600 - 500) / 2 =
        // 50, leaving 50-pixel background bands above and below.
        int newHight = (int) (Hight*1.2);

        Bitmap newBitmap = Bitmap.createBitmap(newWith, newHight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        cv.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), paint);
        cv.drawBitmap(rawBitmap, 0, (newHight-Hight)/2, null);
        // The save/restore pair is balanced, so the canvas ends with no leftover transform or
        // clip.
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();

        return newBitmap;
    }


}
