/*
 * Builds a share card that shows a randomly picked two-line slogan from remote config, an offer
 * picture and a QR code fetched in two stages. loadDataIfNeeded runs setOfferInfo for the slogan
 * and the offer picture. setQrImageData asks QrCodeBO for a QR image URL and then downloads that
 * bitmap. While it waits, an animated placeholder shows, and a 30-second timeout can switch to a
 * reload button that restarts the whole request. Both the picture step and the QR step decrement
 * imageNeedToLoad, which isRenderFinished reads. The screenshot hooks swap the root layout for a
 * guide view and back.
 */
package com.alibaba.wireless.share.view.card.cyb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.qr.QrCodeBO;
import com.alibaba.wireless.share.qr.QrCodeImageResponseData;
import com.alibaba.wireless.share.view.card.IShareView;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;

public class CybShareNormalView extends IShareView {

    /**
     * Timeout in milliseconds (30 000), started once the QR image URL has arrived; if it fires
     * first, the placeholder animation stops, the reload button shows and imageService is stopped.
     */
    private static final long DELAY_TIME = 30 * 1000;
    /**
     * Starts at 2, one for each image step. isRenderFinished is true once it reaches 0. An empty
     * share picture URL counts the offer image step as done.
     */
    private int imageNeedToLoad = 2;
    protected ImageService imageService;

    public CybShareNormalView(Context context) {
        super(context);
        bottomMargin = -DisplayUtil.dipToPixel(45);
        imageService = ServiceManager.get(ImageService.class);
    }

    private AlibabaImageView offerQrNoImage;

    private AlibabaImageView offerQrImage;

    private AlibabaImageView offerImage;

    private View root;

    private View guideView;

    private TextView btnReloadQrImage;

    protected TextView offerSlogan;

    @Override
    protected void initViews() {
        offerImage = (AlibabaImageView) findViewById(R.id.share_offer_image);
        offerQrNoImage = (AlibabaImageView) findViewById(R.id.share_no_image);
        offerQrImage = (AlibabaImageView) findViewById(R.id.share_offer_qr);
        offerSlogan = (TextView) findViewById(R.id.offer_slogan);
        btnReloadQrImage = (TextView) findViewById(R.id.share_reload_ll);
        guideView = findViewById(R.id.share_offer_guide_view);
        root = findViewById(R.id.share_offer_view_root_layout);
    }

    @Override
    protected int onCreateView() {
        return R.layout.share_cyb_promotion_view;
    }

    /**
     * Left empty; this card applies its data in loadDataIfNeeded instead.
     */
    @Override
    protected void bindData(ShareModel shareModel) {

    }

    @Override
    public boolean isRenderFinished() {
        return imageNeedToLoad <= 0;
    }

    @Override
    protected void loadDataIfNeeded(ShareModel shareModel) {
        setOfferInfo(shareModel);
    }

    protected void setOfferInfo(final ShareModel activityModel) {
        try {
            // Any exception here, including a cast failure if the config value is not a
            // JSONObject, is swallowed, so a missing or malformed slogan never stops the image
            // steps below.
            JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance()
                .getData("microsupply.configcenter.Promotion", "share_slogan");

            if (jsonObject != null) {
                JSONArray item = jsonObject.getJSONArray("shareSlogan");

                if (item != null && item.size() > 0) {
                    JSONObject random = null;

                    if (item.size() == 1) {
                        random = (JSONObject) item.get(0);
                    } else {
                        // Math.random() is in [0, 1), so the index lands in [0, size): with 3
                        // entries, 0.7 * 3 = 2.1 truncates to 2.
                        int randomIndex = (int) (Math.random() * item.size());
                        if (randomIndex >= 0 && randomIndex < item.size()) {
                            random = (JSONObject) item.get(randomIndex);
                        }
                    }
                    if (random != null) {
                        // StringBuilder appends a missing key as the text "null", so an entry
                        // lacking "second" shows "null" on the second line.
                        String x = random.getString("first");
                        String y = random.getString("second");
                        StringBuilder sloganBuild = new StringBuilder();
                        sloganBuild.append(x).append("\n").append(y);
                        offerSlogan.setText(sloganBuild);
                    }
                }
            }
        } catch (Exception e) {
        }

        // The offer image counts as loaded as soon as the bind is requested, not when it
        // completes; with no picture URL there is nothing to wait for.
        if (!TextUtils.isEmpty(activityModel.getSharePicUrl())) {
            imageService.bindImage(offerImage, activityModel.getSharePicUrl());
        }
        checkAllImageLoaded();

        if (activityModel.getShareExtraInfo() != null) {
            setExtraInfo(activityModel.getShareExtraInfo());
        }
    }

    protected void setExtraInfo(ShareExtraInfo extraInfo) {

    }

    /**
     * Each call marks one image step done; with isRenderFinished testing <= 0, extra calls past
     * zero still read as finished.
     */
    private void checkAllImageLoaded() {
        imageNeedToLoad--;
    }

    @Override
    public void setQrImageData(final String codeUrl, final String imgcode) {
        // With no code URL the QR step counts as done right away, and the placeholder and reload
        // views are left untouched.
        if (TextUtils.isEmpty(codeUrl)) {
            checkAllImageLoaded();
            return;
        }
        // The reload button replays this whole method with the same arguments, starting again from
        // the placeholder state.
        btnReloadQrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQrImageData(codeUrl, imgcode);
            }
        });
        // Posted through Handler_, like the other view changes made from the request and download
        // callbacks below.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                setQrNoImageVisiable();
                startAnim();
            }
        });

        // imgcode 有可能为null
        final String imgCodeUrl = !TextUtils.isEmpty(imgcode) ? codeUrl + (codeUrl.contains("?") ? "&" : "?") + "imgcode=" + imgcode : codeUrl;

        // A URL containing "?" is treated as already having a query. "/qr?secret=s"
        // becomes "/qr?secret=s&imgcode=c", and "/qr" becomes "/qr?imgcode=c".
        QrCodeBO.getInstance().getQrCodeImage(imgCodeUrl, new V5RequestListener2<QrCodeImageResponseData>() {
            @Override
            public void onUINoData() {
                checkAllImageLoaded();
            }

            @Override
            public void onUINoNet() {
                checkAllImageLoaded();
            }

            @Override
            public void onUIDataArrive(Object tag, QrCodeImageResponseData arg1) {
                // A null response or a failed generation shows a toast and counts the QR step as
                // done, without showing the reload button.
                if (arg1 == null || !arg1.isGenerateResult()) {
                    ToastUtil.showToast("获取二维码失败");
                    checkAllImageLoaded();
                    return;
                }

                if (!TextUtils.isEmpty(arg1.getCodeUrl())) {

                    // Returns the card to a retry state when the download has not produced a
                    // bitmap in time.
                    final Runnable timeOutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            stopAnim();
                            setQrReloadVisible();
                            imageService.stop();
                        }
                    };
                    // Scheduled before the download starts and cancelled only once a decoded
                    // bitmap exists. A failed download or undecodable bytes therefore leave it to
                    // fire after 30 s and show reload.
                    Handler_.getInstance().postDelayed(timeOutRunnable, DELAY_TIME);

                    imageService.asynDownloadImageData(arg1.getCodeUrl(),
                        new ImageDataListener() {
                            @Override
                            public void onResponse(byte[] data, boolean successed) {
                                if (successed) {
                                    Bitmap b = ImageUtil
                                        .convertBytesToBitmap(data);
                                    if (b == null) {
                                        // 二维码加载失败
                                        return;
                                    }
                                    // Bounds match the bitmap's pixel size, e.g. a 300x300 bitmap
                                    // gets bounds (0, 0, 300, 300).
                                    final BitmapDrawable imgDrawable = new BitmapDrawable(b);
                                    imgDrawable.setBounds(0, 0,
                                        b.getWidth(),
                                        b.getHeight());
                                    // Cancelled before the UI update is posted, so a late timeout
                                    // cannot replace a QR that is already shown.
                                    Handler_.getInstance().removeCallbacks(timeOutRunnable);
                                    Handler_.getInstance().post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                offerQrImage
                                                    .setBackgroundDrawable(imgDrawable);
                                                onViewExpose(ShareLogTypeCode.SHARE_QR_CODE_NEW);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Runs even if setting the drawable or logging the
                                            // exposure threw, so the QR step still counts as done.
                                            setQrVisible();
                                            stopAnim();
                                        }
                                    });
                                }
                            }
                        });
                } else {
                    checkAllImageLoaded();
                }
            }

            @Override
            public void onUIProgress(Object tag, String totalSize, int position, int progress) {
            }

        });

    }

    /**
     * Besides switching the three QR views, this is the success path's decrement of
     * imageNeedToLoad; calling it elsewhere also advances render completion.
     */
    public void setQrVisible() {
        offerQrImage.setVisibility(View.VISIBLE);
        btnReloadQrImage.setVisibility(View.INVISIBLE);
        offerQrNoImage.setVisibility(View.INVISIBLE);

        checkAllImageLoaded();
    }

    /**
     * Placeholder state: only the animated no-image view is visible.
     */
    public void setQrNoImageVisiable() {
        offerQrImage.setVisibility(View.INVISIBLE);
        btnReloadQrImage.setVisibility(View.INVISIBLE);
        offerQrNoImage.setVisibility(View.VISIBLE);
    }

    public void setQrReloadVisible() {
        btnReloadQrImage.setVisibility(View.VISIBLE);
        offerQrImage.setVisibility(View.INVISIBLE);
        offerQrNoImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the view is null-checked; its background must be an AnimationDrawable or the cast
     * throws.
     */
    private void startAnim() {
        if (offerQrNoImage != null) {
            ((AnimationDrawable) offerQrNoImage.getBackground()).start();
        }
    }

    private void stopAnim() {
        if (offerQrNoImage != null) {
            ((AnimationDrawable) offerQrNoImage.getBackground()).stop();
        }
    }

    @Override
    protected View getScreenShotRoot()  {
        return root;
    }

    @Override
    protected void beforeScreenShot(View filedView) {
        super.beforeScreenShot(filedView);
        guideView.setVisibility(View.VISIBLE);
        root.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void afterScreenShot(View filedView) {
        super.afterScreenShot(filedView);
        guideView.setVisibility(View.INVISIBLE);
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean needReservedSaveGuide() {
        return true;
    }

    @Override
    public boolean showPoplayerWhenBack() {
        return true;
    }

    /**
     * Empty because this card loads its QR through its own setQrImageData, which never calls the
     * superclass version.
     */
    @Override
    protected void bindQrImg(String arg1) {

    }
}
