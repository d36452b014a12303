/*
 * Shows a supplier's QR code page and lets the user save or share that QR code as an image.
 * onCreate reads the supplier id, icon and name from the Intent, then loadData fetches the QR data
 * through SupplierHelper. The success callback fills the optional agent section (agent count plus
 * one tab per GMV entry) and binds the QR image URL. Saving and sharing both go through
 * checkQRCode, which renders the QR view group into a JPEG on external storage. A private internal
 * file maps supplier ids to "hash,path" records, so an image is reused until the URL or the app
 * version changes.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.helper.detail.SupplierHelper;
import com.alibaba.wireless.microsupply.helper.detail.SupplierQRCodeResponse;
import com.alibaba.wireless.microsupply.helper.detail.SupplierQRCodeResponseData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.windvane.forwing.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 供应商二维码页面
 */
public class SupplierQRCodeActivity extends BaseTitleNormalActivity {
    /**
     * 供应商LoginId
     */
    private String supplierLoginId;
    /**
     * 供应商的图片
     */
    private String supplierIcon;
    /**
     * 供应商名称
     */
    private String supplierName;
    /**
     * 供应商二维码
     */
    private View mSupplierQRCodeGroup;
    private AlibabaImageView mSupplierQRCode;
    private ConverterImageView mSupplierIcon;
    private TextView mSupplierName;
    private AlibabaNoDataView noDataView;
    private ImageService imageService;
    private View loadingView;
    /**
     * QR image URL from the last successful response; together with the app version it is the
     * input to the hash that decides whether a saved image is still current.
     */
    private String qrCodeURL;
    /**
     * Absolute path of the last saved image, or null after a failed write; once non-empty, the
     * save button reports the image as already saved without checking again.
     */
    private String qrCodePath;
    //二维码记录(url的MD5和图片路径)存入的文件名
    private final String QR_CODE_SHARE_FILE_NAME = "qrCodeShare";
    /**
     * In-memory copy of the record file, keyed by supplier login id with values like "hash,path";
     * null until checkQRCode first loads it.
     */
    private Map<String, String> qrCodes;
    /**
     * 供应商二维码接口数据
     */
    private SupplierQRCodeResponseData mSupplierQRCodeResponseData;
    private View supplierIdentificationView;
    private View agentTradingInformation;
    private LinearLayout agentTradingInformationType;
    private TextView agentTradingInformationCount;
    private TextView agentTradingInformationMoney;
    /**
     * Tab currently highlighted; clickTabTitle resets its colour and underline before highlighting
     * the new tab.
     */
    private View oldView;

    /**
     * Cached versionName, filled on the first getVersion call.
     */
    private String appVersion;

    public SupplierQRCodeActivity() {
        // The image service is looked up when the activity is constructed, so it is ready before
        // onCreate calls initView.
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_qr_code);
        // Any missing extra is null; the login id is passed unchanged to SupplierHelper and also
        // becomes the record key and the image file name.
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        supplierIcon = getIntent().getStringExtra("supplierIcon");
        supplierName = getIntent().getStringExtra("supplierName");
        initView();
    }

    @Override
    protected String getCommonTitle() {
        return "供应商二维码";
    }

    private void initView() {
        mSupplierQRCodeGroup = findViewById(R.id.ll_supplier_qr_code);
        mSupplierQRCode = (AlibabaImageView) findViewById(R.id.iv_supplier_qr_code);
        mSupplierIcon = (ConverterImageView) findViewById(R.id.iv_supplier_icon);
        // The icon is bound only when a URL was passed; otherwise the view keeps its layout
        // default.
        if (!TextUtils.isEmpty(supplierIcon)) {
            imageService.bindImage(mSupplierIcon, supplierIcon);
        }
        mSupplierName = (TextView) findViewById(R.id.tv_supplier_name);
        mSupplierName.setText(supplierName);
        noDataView = (AlibabaNoDataView) findViewById(R.id.no_data_view);
        // Retry hides the error view and the QR image, then calls loadData again, which shows the
        // loading view once more.
        noDataView.getTryAgainButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataView.setVisibility(View.GONE);
                mSupplierQRCode.setVisibility(View.INVISIBLE);
                loadData();
            }
        });
        loadingView = findViewById(R.id.loading_view);
        agentTradingInformationType = (LinearLayout) findViewById(R.id.ll_agent_trading_information_type);
        supplierIdentificationView = findViewById(R.id.ll_supplier_identification);
        agentTradingInformation = findViewById(R.id.rl_agent_trading_information);
        agentTradingInformationCount = (TextView) findViewById(R.id.tv_agent_trading_information_count);
        agentTradingInformationMoney = (TextView) findViewById(R.id.tv_agent_trading_information_money);
        loadData();
    }

    private void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        mSupplierQRCode.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the loading view and requests the QR data. Both callbacks post their work through
     * Handler_ before touching views; failure, a null payload or an empty QR URL all end in
     * showNoData.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        SupplierHelper.qrCode(supplierLoginId, new SupplierHelper.SupplierCallBack() {
            @Override
            public void success(final Object data) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mSupplierQRCodeResponseData = ((SupplierQRCodeResponse) data).getData();
                        if (null != mSupplierQRCodeResponseData) {
                            // Without introducer authorisation the whole identification block is
                            // hidden and the agent numbers are never formatted.
                            if (mSupplierQRCodeResponseData.getHasIntroducerAuth()) {
                                // Passing -1 lets formattingPersionNumbers choose its style from
                                // the agent count alone.
                                formattingPersionNumbers(-1);
                                if (null != mSupplierQRCodeResponseData.getGmvList() && mSupplierQRCodeResponseData.getGmvList().size() > 0) {
                                    // Old tabs are removed first, so a retry does not add a second
                                    // row of tabs.
                                    agentTradingInformationType.removeAllViews();
                                    int index = 0;
                                    for (SupplierQRCodeResponseData.GmvListBean gmvListBean : mSupplierQRCodeResponseData.getGmvList()) {
                                        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(SupplierQRCodeActivity.this)
                                            .inflate(R.layout.supplier_qr_code_time_title, null);
                                        // Width and height match the parent with weight 1, so the
                                        // tabs share the row equally.
                                        viewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                                        TextView title = (TextView) viewGroup.findViewById(R.id.tv_title);
                                        title.setText(gmvListBean.getTabTitle());
                                        title
                                            .setTextColor(getResources().getColor(0 == index ? R.color.color_da8f3e : android.R.color.black));
                                        viewGroup.findViewById(R.id.line).setVisibility(0 == index ? View.VISIBLE : View.GONE);
                                        // The first tab starts selected: its money is shown and it
                                        // becomes oldView, which is what clickTabTitle expects to
                                        // clear later.
                                        if (index == 0) {
                                            formattingMoneyNumbers(gmvListBean.getGmv(), agentTradingInformationMoney);
                                            oldView = viewGroup;
                                        }
                                        // The position tag is read back by clickTabTitle to find
                                        // the matching GMV entry.
                                        title.setTag(index);
                                        agentTradingInformationType.addView(viewGroup);
                                        index++;
                                    }
                                    agentTradingInformation.setVisibility(View.VISIBLE);
                                } else {
                                    agentTradingInformation.setVisibility(View.GONE);
                                }
                                supplierIdentificationView.setVisibility(View.VISIBLE);
                            } else {
                                supplierIdentificationView.setVisibility(View.GONE);
                            }
                            // The supplier code field holds the QR image URL; it is also what the
                            // saved-image hash is computed from.
                            qrCodeURL = mSupplierQRCodeResponseData.getSupplierCode();
                            if (!TextUtils.isEmpty(qrCodeURL)) {
                                imageService.bindImage(mSupplierQRCode, qrCodeURL);
                                noDataView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                // The entrance animation runs only after the URL is bound and the
                                // loading and error views are hidden.
                                shorQRCode();
                            } else {
                                showNoData();
                            }
                        } else {
                            showNoData();
                        }
                    }
                });
            }

            @Override
            public void fail() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showNoData();
                        ToastUtil.showToast("获取商家二维码失败");
                    }
                });
            }
        });
    }

    /**
     * 二维码展示动画
     */
    private void shorQRCode() {
        // Plays the in_from_top animation on the QR group; the group is set visible and its
        // animation cleared only when the animation ends.
        if (null != mSupplierQRCodeGroup) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSupplierQRCodeGroup.setVisibility(View.VISIBLE);
                    mSupplierQRCodeGroup.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mSupplierQRCodeGroup.startAnimation(animation);
        }

    }

    /**
     * Handles the back, save and share buttons by view id.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.supplier_back) {
            finish();

        } else if (i == R.id.btn_save_qr_code) { // 保存二维码到本地
            // A saved path from this session short-circuits saving; otherwise checkQRCode reuses
            // or writes the image, and an empty result means the write failed.
            if (TextUtils.isEmpty(qrCodePath)) {
                String qrCode = checkQRCode(qrCodeURL, mSupplierQRCodeGroup, supplierLoginId);
                if (!TextUtils.isEmpty(qrCode)) {
                    ToastUtil.showToast("亲，保存二维码成功");
                } else {
                    ToastUtil.showToast("保存失败，请重试");
                }
            } else {
                ToastUtil.showToast("亲，二维码已保存");
            }
        } else if (i == R.id.btn_share_qr_code) {
            // Sharing always goes through checkQRCode, so it can reuse an existing file or create
            // one, and passes the single local path to ShareActivity.
            List<String> imgUrlList = new ArrayList<>();
            String qrCode = checkQRCode(qrCodeURL, mSupplierQRCodeGroup, supplierLoginId);
            if (TextUtils.isEmpty(qrCode)) {
                ToastUtil.showToast("保存失败，请重试");
                return;
            }
            imgUrlList.add(qrCode);
            ShareActivity.startPicShareActivity(this, "", imgUrlList, null, null);

        }
    }

    /**
     * 把view保存为图片，并记录到文件  key:供应商loginId,value:由url的MD5和图片路径组成
     */
    private String viewSaveToImage(String url, View view, String key) {
        // Copies the drawing cache into a new bitmap before disabling the cache, so the copy stays
        // usable after the cache is turned off.
        view.setDrawingCacheEnabled(true);
        Bitmap qrTempBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // Pads the capture vertically onto a white background before it is compressed.
        Bitmap qrBitmap = toConformBitmap(getResources().getColor(R.color.color_ffffff), qrTempBitmap);
        File img = null;
        // Images go to a supplier_qr_code folder at the external storage root; the folder is
        // created with a single mkdir when it is absent.
        File appDir = new File(Environment.getExternalStorageDirectory(), "supplier_qr_code");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Each supplier has one file, named after the login id, so a newer render overwrites the
        // older one.
        String fileName = key + ".jpg";
        img = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(img);
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure no record is stored and the caller gets null.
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

        // 其次把文件插入到系统图库
        try {
            // A failed gallery insert is only logged; the file on disk is still recorded and
            // returned.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), img.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        qrCodePath = img.getAbsolutePath();
        final File finalImg = img;
        // The media scan broadcast is posted through Handler_ with the final file so the gallery
        // picks up the image.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(finalImg)));
            }
        });
        // After checkQRCode has run, qrCodes is non-null, so the new "hash,path" record is added
        // and the whole map is written back.
        if (null != qrCodes) {
            qrCodes.put(key, getMD5(url) + "," + qrCodePath);
            writeQRCodesFiles(qrCodesMapToJsonStr(qrCodes));
        }
        // Both bitmaps are recycled only after the JPEG is written, since compress still reads
        // qrBitmap.
        qrTempBitmap.recycle();
        qrBitmap.recycle();
        return qrCodePath;
    }

    /**
     * Draws the bitmap onto a new bitmap of the same width and 1.2 times the height. For example,
     * a 500×500 capture becomes 500×600.
     */
    private Bitmap toConformBitmap(int background, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(background);
        int width = bitmap.getWidth();
        int height = (int)(bitmap.getHeight() * 1.2);
        // 创建一个和原图等宽、高为1.2倍的位图
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        // 先填充背景色，再把原图垂直居中画入
        cv.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), paint);
        // The vertical offset centres the original: for 500×600 it is (600-500)/2 = 50 pixels from
        // the top.
        cv.drawBitmap(bitmap, 0, (height - bitmap.getHeight()) / 2, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newBitmap;
    }

    /**
     * Returns a usable image path for key. It lazily loads the record map, and if the record's
     * hash matches the current URL and version and the file exists, it reuses the file. A matching
     * hash with a missing file, a malformed record or no record leads to a new render. On a hash
     * mismatch it first deletes the stale file and persists the map without the entry.
     */
    private String checkQRCode(String url, View view, String key) {
        if (null == qrCodes) {
            String qrCodesstr = readQRCodesFile();
            if (TextUtils.isEmpty(qrCodesstr)) {
                qrCodes = new HashMap<>();
            } else {
                qrCodes = getQRCodesMap(qrCodesstr);
            }
        }
        if (qrCodes.containsKey(key)) {
            // The record value is "hash,path"; any split that does not give exactly two parts is
            // treated as malformed and re-rendered.
            String[] md5Time = qrCodes.get(key).split(",");
            if (md5Time.length == 2) {
                String path = md5Time[1];
                File file = new File(path);
                if (md5Time[0].equals(getMD5(url))) {
                    if (file.exists()) {
                        qrCodePath = path;
                    } else {
                        qrCodePath = viewSaveToImage(url, view, key);
                    }
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    qrCodes.remove(key);
                    writeQRCodesFiles(qrCodesMapToJsonStr(qrCodes));
                    qrCodePath = viewSaveToImage(url, view, key);
                }
            } else {
                qrCodePath = viewSaveToImage(url, view, key);
            }
        } else {
            qrCodePath = viewSaveToImage(url, view, key);
        }
        return qrCodePath;
    }

    /**
     * Reads the whole record file from the app's private files directory into a string. It returns
     * null when the file does not exist or reading fails.
     */
    private String readQRCodesFile() {
        File file = new File(getFilesDir() + "/" + QR_CODE_SHARE_FILE_NAME);
        String jsonStr = null;
        if (file.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = openFileInput(QR_CODE_SHARE_FILE_NAME);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // The bytes are decoded with the platform default charset, the same one
                // writeQRCodesFiles uses to encode them.
                jsonStr = baos.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonStr;
    }

    /**
     * Parses the text written by qrCodesMapToJsonStr. For example, "a":"h1,p1","b":"h2,p2} loses
     * its first and last characters, then splits on "," and on ":" into a→h1,p1 and b→h2,p2.
     */
    private Map getQRCodesMap(String jsonStr) {
        Map map = new HashMap();
        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
        String[] split = jsonStr.split("\\\",\\\"");
        for (int i = 0; i < split.length; i++) {
            String[] keyValue = split[i].split("\\\":\\\"");
            map.put(keyValue[0], keyValue[1]);
        }
        return map;
    }

    /**
     * Hashes the app version followed by the URL, so a new version or a new URL changes the
     * result. It returns 32 lowercase hex characters, or an empty string if MD5 or UTF-8 is
     * unavailable.
     */
    private String getMD5(String url) {
        String md5str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((getVersion() + url).getBytes("UTF-8"));
            byte[] array = md.digest();
            StringBuffer sb2 = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Masking with 0xFF avoids negative values; single-digit results get a leading
                // zero, so byte 0x0A becomes "0a".
                String arryInt = Integer.toHexString(array[i] & 0xFF);
                if (arryInt.length() == 1) {
                    sb2.append("0").append(Integer.toHexString(array[i] & 0xFF));
                } else {
                    sb2.append(Integer.toHexString(array[i] & 0xFF));
                }

            }
            md5str = sb2.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return md5str;
    }

    /**
     * Serialises the map as quoted key/value pairs. For one entry a→v, the loop builds {"a":"v",
     * and the substring drops the leading brace and the trailing quote and comma, giving "a":"v}.
     * An empty or null map yields the text null.
     */
    private String qrCodesMapToJsonStr(Map<String, String> map) {
        String str = "null";
        if (null != map && !map.isEmpty()) {
            str = "{";
            Set keys = map.keySet();
            for (Object key : keys) {
                str += "\"" + key + "\":\"" + map.get(key) + "\",";
            }
            str = str.substring(1, str.length() - 2);
            str = str + "}";
        }
        return str;
    }

    /**
     * Mode 0 opens the private file for overwrite, so each call replaces the whole record file;
     * errors are only logged.
     */
    private void writeQRCodesFiles(String str) {
        try {
            FileOutputStream fos = openFileOutput(QR_CODE_SHARE_FILE_NAME, 0);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached versionName, or looks it up once; on lookup failure it stays null and is
     * looked up again next time.
     */
    private String getVersion() {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    /**
     * Moves the highlight from oldView to the tapped tab and shows that tab's GMV. The view must
     * contain tv_title carrying the integer tag set in loadData.
     */
    public void clickTabTitle(View view) {
        if (null != oldView) {
            ((TextView) oldView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(android.R.color.black));
            oldView.findViewById(R.id.line).setVisibility(View.GONE);
        }
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setTextColor(getResources().getColor(R.color.color_da8f3e));
        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        formattingMoneyNumbers(mSupplierQRCodeResponseData.getGmvList().get((int) title.getTag()).getGmv(), agentTradingInformationMoney);
        oldView = view;
    }

    /**
     * A positive substyle is used as is; otherwise style 1 applies, or style 3 when the agent
     * count exceeds 10000. The count is then rendered with the new-agent suffix.
     */
    private void formattingPersionNumbers(int substyle) {
        if (null != mSupplierQRCodeResponseData && null != agentTradingInformationCount) {
            int style = substyle > 0 ? substyle : R.style.Supplier_agent_trading_information1;
            if (substyle <= 0) {
                if (mSupplierQRCodeResponseData.getWgAgentCount() > 10000) {
                    style = R.style.Supplier_agent_trading_information3;
                }
            }
            String formatCount = getFormatCount(mSupplierQRCodeResponseData.getWgAgentCount(), true);
            formattingSpannable(formatCount, " 名新代理", style, agentTradingInformationCount);
        }
    }

    /**
     * Chooses the style for the money text. Style 3 applies when the agent count exceeds 10000;
     * otherwise it applies when the money exceeds 10000, or exceeds 1000 with a dot in its text
     * form.
     */
    private void formattingMoneyNumbers(double money, TextView view) {
        int style = R.style.Supplier_agent_trading_information1;
        if (null != mSupplierQRCodeResponseData) {
            if (mSupplierQRCodeResponseData.getWgAgentCount() > 10000) {
                style = R.style.Supplier_agent_trading_information3;
            } else {
                // String.valueOf of a double such as 1500.0 gives "1500.0", so this check looks at
                // the Java text form, not at the amount shown.
                boolean contains = String.valueOf(money).contains(".");
                style = money > 10000 || (money > 1000 && contains) ? R.style.Supplier_agent_trading_information3 : style;
                // Restyles the agent count with the money's style, so both lines use the same text
                // size.
                formattingPersionNumbers(style);
            }
        }
        String formatCount = getFormatCount(money, false);
        formattingSpannable(formatCount, " 元订单", style, view);

    }

    /**
     * Counts of persons below 10000 use no decimals; everything else uses two. Values above 10000
     * are divided by 10000 and get the 万 suffix: 12345 agents gives "1.23万", 10000 gives
     * "10000.00", and money 2500.5 gives "2500.50".
     */
    private String getFormatCount(double persionCount, boolean isPersionCount) {
        DecimalFormat fnum;
        if (isPersionCount && persionCount < 10000) {
            fnum = new DecimalFormat("##0");
        } else {
            fnum = new DecimalFormat("##0.00");
        }
        String formatCount;
        if (persionCount > 10000) {
            formatCount = fnum.format(persionCount / 10000.0) + "万";
        } else {
            formatCount = fnum.format(persionCount);
        }
        return formatCount;
    }

    /**
     * Applies the chosen style to the number part and style 2 to the suffix, split at the number's
     * length, then sets the spannable text on the view.
     */
    private void formattingSpannable(String formatCount, String suffix, int style, TextView view) {
        SpannableString styledText = new SpannableString(formatCount + suffix);
        styledText.setSpan(new TextAppearanceSpan(this, style), 0, formatCount.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(this, R.style.Supplier_agent_trading_information2), formatCount.length(),
            (formatCount + suffix).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(styledText, TextView.BufferType.SPANNABLE);
    }
}
