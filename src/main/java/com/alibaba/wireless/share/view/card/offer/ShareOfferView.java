/*
 * Builds a shareable product card that shows the offer's title, tags, prices, a 90-day validity
 * note, product and promotion images, and a QR code, ready to be captured as a screenshot.
 * loadDataIfNeeded fetches offer data by business id, falling back to the model's own offer data,
 * and hands it to setOfferInfo, which fills the text and starts the image downloads.
 * setQrImageData separately requests a QR image URL, downloads it with a timeout, and swaps
 * between loading, reload and image states. Both paths count down imageNeedToLoad, and
 * isRenderFinished uses it with the foreground-image flags to report when the card can be
 * captured.
 */
package com.alibaba.wireless.share.view.card.offer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.model.ShareOfferModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.qr.QrCodeBO;
import com.alibaba.wireless.share.qr.QrCodeImageResponseData;
import com.alibaba.wireless.share.util.PriceFormatUtil;
import com.alibaba.wireless.share.view.ShareTagLayout;
import com.alibaba.wireless.share.view.card.EmptyClickListener;
import com.alibaba.wireless.share.view.card.IShareView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.view.CommonAssembleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 宝贝模板View
 */
public class ShareOfferView extends IShareView {
    /**
     * Time in milliseconds (30 seconds) the QR download may take before the reload button is shown
     * and the image service is stopped.
     */
    private static final long DELAY_TIME = 30000;

    private TextView offerTitle;
    private AlibabaImageView offerImage;
    // 二维码Image
    private AlibabaImageView offerQrImage;
    /**
     * Placeholder shown while the QR image loads; its background must be an AnimationDrawable,
     * because startAnim and stopAnim cast it without checking.
     */
    private AlibabaImageView offerQrNoImage;
    /**
     * Tapping this retries the whole QR request with the same URL and code.
     */
    private TextView btnReloadQrImage;
    private TextView deadlineDate;
    /**
     * Set once the foreground activity image has been handled, even if it failed to decode; it
     * only matters when hasFgImg is true.
     */
    private boolean fgImgLoaded;
    private ShareTagLayout tagLayout;
    // 活动价
    private TextView activityPriceTv;
    private TextView currentPriceTv;
    private AlibabaImageView fgActivityIv;
    // 界面可见时，要加载的图片数量，二维码图片，offerImage图片
    private int imageNeedToLoad = 2;
    /**
     * Background promotion image, bound only when the offer has a background URL.
     */
    private AlibabaImageView bgActivityIv;
    /**
     * View captured for the screenshot and shifted down when a background promotion is shown.
     */
    private View root;

    private View guideView;
    /**
     * Set in setOfferInfo when a foreground image URL exists, so rendering also waits for
     * fgImgLoaded.
     */
    private boolean hasFgImg;
    private CommonAssembleView assembleView;
    /**
     * Shared image service, used for every download here and also stopped by the QR timeout.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public ShareOfferView(Context context) {
        super(context);
    }

    /**
     * Always true for this card type; the base class decides what the flag triggers.
     */
    @Override
    public boolean needReservedSaveGuide() {
        return true;
    }

    /**
     * Always true for this card type; the base class acts on the flag.
     */
    @Override
    public boolean showPoplayerWhenBack() {
        return true;
    }

    /**
     * No-op: offer data arrives through loadDataIfNeeded instead.
     */
    @Override
    public void bindData(ShareModel model) {
        // do nothing
    }

    /**
     * No-op: the QR code is set through setQrImageData instead.
     */
    @Override
    protected void bindQrImg(String secret) {
        // do nothing
    }

    @Override
    protected void initViews() {
        offerImage = findViewById(R.id.share_offer_image);
        offerQrNoImage = findViewById(R.id.share_no_image);
        offerQrImage = findViewById(R.id.share_offer_qr);
        offerTitle = findViewById(R.id.share_offer_title);
        btnReloadQrImage = findViewById(R.id.share_reload_ll);
        deadlineDate = findViewById(R.id.share_qr_deadline_time);
        tagLayout = findViewById(R.id.share_offer_tag_layout);
        activityPriceTv = findViewById(R.id.share_offer_activity_price_tv);
        currentPriceTv = findViewById(R.id.share_offer_current_price_tv);
        fgActivityIv = findViewById(R.id.share_offer_fg_activity_iv);
        bgActivityIv = findViewById(R.id.share_offer_promotion);
        guideView = findViewById(R.id.share_offer_guide_view);
        root = findViewById(R.id.share_offer_view_root_layout);
        // 模板整体不能点击
        offerImage.setOnClickListener(new EmptyClickListener());
        assembleView = findViewById(R.id.share_offer_view_assemble_layout);

    }

    @Override
    public void loadDataIfNeeded(final ShareModel shareModel) {
        // Shows the loading view until getShareOfferData ends in one of its branches.
        assembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        getShareOfferData(shareModel);
    }


    /**
     * Three outcomes end in setOfferInfo: no business id uses the local offer model at once, a
     * failed or null network result falls back to the local model on the main handler, and a
     * successful result passes to the inherited handling before onUIDataArrive receives the parsed
     * model. Each path first dismisses the loading view.
     */
    private void getShareOfferData(final ShareModel shareModel) {
        if (TextUtils.isEmpty(shareModel.getBusinessId())) {
            assembleView.dismiss();
            setOfferInfo(shareModel.createOfferModel(), shareModel.getOfferTag());
            return;
        }

        ShareRequestApi.requestShareOfferData(shareModel.getBusinessId(), new V5RequestListener2<ShareOfferModel>() {
            @Override
            public void onDataArrive(NetResult netResult) {

                if (netResult == null || !netResult.isApiSuccess()) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            assembleView.dismiss();
                            setOfferInfo(shareModel.createOfferModel(), shareModel.getOfferTag());
                        }
                    });
                } else {
                    // Success is left to the base listener so the response is parsed and delivered
                    // through onUIDataArrive.
                    super.onDataArrive(netResult);
                }
            }

            @Override
            public void onUIProgress(Object token, String caption, int position, int total) {
            }

            @Override
            public void onUIDataArrive(Object source, ShareOfferModel data) {
                assembleView.dismiss();
                if (data != null) {
                    setOfferInfo(data, shareModel.getOfferTag());
                } else {
                    // A successful call with no parsed data still renders from the local model.
                    setOfferInfo(shareModel.createOfferModel(), shareModel.getOfferTag());
                }
            }

        });
    }


    @Override
    public boolean isRenderFinished() {
        //需要加载的图片加载完之后才算render完
        if (imageNeedToLoad <= 0) {
            if (hasFgImg) {
                return fgImgLoaded;
            }
            return true;
        }
        return false;
    }

    @Override
    protected View getScreenShotRoot() {
        return root;
    }

    @Override
    protected int onCreateView() {
        return R.layout.share_card_offer_view;
    }

    /**
     * Marks one of the counted image slots as settled; the counter is never reset, so each call
     * lowers it by one for good.
     */
    private void checkAllImageLoaded() {
        imageNeedToLoad -= 1;
    }


    @Override
    public void setQrImageData(final String qrImageUrl, final String imgCode) {

        if (TextUtils.isEmpty(qrImageUrl)) {
            //没有二维码的时候直接算解码完毕
            checkAllImageLoaded();
            return;
        }

        // The retry repeats this whole method, including a fresh request and a fresh timeout.
        btnReloadQrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQrImageData(qrImageUrl, imgCode);
            }
        });
        // Posted to the handler so the visibility change and animation start run on the UI thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setQrNoImageVisiable();
                startAnim();
            }
        });
        String url = qrImageUrl;
        // If the URL already carries a query, imgcode is added with "&". Otherwise it starts the
        // query with "?". For example, "...?secret=s" with code "c" becomes
        // "...?secret=s&imgcode=c".
        if (!TextUtils.isEmpty(imgCode)) {
            if (qrImageUrl.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url = url + "imgcode=" + imgCode;
        }
        QrCodeBO.getInstance().getQrCodeImage(url, new V5RequestListener2<QrCodeImageResponseData>() {
            @Override
            public void onUIDataArrive(Object source, QrCodeImageResponseData data) {
                if (data == null || !data.isGenerateResult()) {
                    ToastUtil.showToast("获取二维码失败");
                    checkAllImageLoaded();
                    return;
                }
                if (!TextUtils.isEmpty(data.getCodeUrl())) {
                    // If the bitmap never arrives, this switches to the reload button; it does not
                    // settle the QR slot.
                    final Runnable timeOutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            stopAnim();
                            setQrReloadVisible();
                            imageService.stop();
                        }
                    };
                    Handler_.getInstance().postDelayed(timeOutRunnable, DELAY_TIME);
                    imageService.asynDownloadImageData(data.getCodeUrl(), new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean dataValid) {
                            // Invalid data or a failed decode returns without cancelling the
                            // timeout, so the reload state appears after DELAY_TIME.
                            if (!dataValid) {
                                return;
                            }
                            Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                            if (bitmap == null) {
                                return;
                            }
                            final Drawable imgDrawable = new BitmapDrawable(bitmap);
                            imgDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // Cancelled before posting, so a late timeout cannot hide a QR image
                            // that has already loaded.
                            Handler_.getInstance().removeCallbacks(timeOutRunnable);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // An exception while setting the drawable or logging the
                                        // exposure is printed, and the QR view is still shown.
                                        offerQrImage.setBackgroundDrawable(imgDrawable);
                                        onViewExpose(ShareLogTypeCode.SHARE_QR_CODE_NEW);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // setQrVisible is where a successful QR download settles its
                                    // slot.
                                    setQrVisible();
                                    stopAnim();
                                }
                            });
                        }
                    });
                } //没有二维码地址的时候直接算解码完毕
                else {
                    checkAllImageLoaded();
                }
            }

            @Override
            public void onUIProgress(Object source, String caption, int position, int total) {
            }

            @Override
            public void onUINoData() {
                //没有二维码的时候直接算解码完毕
                checkAllImageLoaded();
            }

            @Override
            public void onUINoNet() {
                //没有二维码的时候直接算解码完毕
                checkAllImageLoaded();
            }
        });
    }

    /**
     * Shows the QR image, hides the other two QR states, and settles one image slot, so each call
     * lowers the counter.
     */
    public void setQrVisible() {
        offerQrImage.setVisibility(VISIBLE);
        btnReloadQrImage.setVisibility(INVISIBLE);
        offerQrNoImage.setVisibility(INVISIBLE);
        checkAllImageLoaded();
    }

    /**
     * Loading state: only the animated placeholder is visible.
     */
    public void setQrNoImageVisiable() {
        offerQrImage.setVisibility(INVISIBLE);
        btnReloadQrImage.setVisibility(INVISIBLE);
        offerQrNoImage.setVisibility(VISIBLE);
    }

    /**
     * Timeout state: only the retry button is visible.
     */
    public void setQrReloadVisible() {
        btnReloadQrImage.setVisibility(VISIBLE);
        offerQrImage.setVisibility(INVISIBLE);
        offerQrNoImage.setVisibility(INVISIBLE);
    }

    /**
     * Fills the card from an offer model that must not be null. Tags list the passed offerTag
     * first, then the model's tags. The activity price is shown only when a final price exists,
     * and its format depends on whether a fake price exists. The current price is shown only when
     * a fake price exists. Then the image downloads start.
     */
    public void setOfferInfo(final ShareOfferModel offerInfo, String offerTag) {
        List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(offerTag)) {
            tagList.add(offerTag);
        }
        List<String> tags = offerInfo.getTags();
        if (tags != null) {
            tagList.addAll(tags);
        }
        if (tagLayout != null) {
            tagLayout.setTagList(tagList);
        }
        offerTitle.setText(offerInfo.getTitle());
        if (!TextUtils.isEmpty(offerInfo.getFinalPrice())) {
            activityPriceTv.setVisibility(VISIBLE);
            activityPriceTv.setText(PriceFormatUtil.formatActivityPrice(offerInfo.getFinalPrice(), !TextUtils.isEmpty(offerInfo.getFakePrice())));
        } else {
            activityPriceTv.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(offerInfo.getFakePrice())) {
            currentPriceTv.setVisibility(VISIBLE);
            currentPriceTv.setText(PriceFormatUtil.formatCurrentPrice(offerInfo.getFakePrice()));
        } else {
            currentPriceTv.setVisibility(GONE);
        }
        if (deadlineDate != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                // The validity date is 90 days from now, in local time.
                calendar.add(Calendar.DAY_OF_MONTH, 90);
                // Non-ASCII characters and '*' are not pattern letters, so SimpleDateFormat prints
                // them as literal text around yyyy, MM and dd.
                SimpleDateFormat sdf = new SimpleDateFormat("* 本次分享yyyy年MM月dd日前有效。");
                deadlineDate.setText(sdf.format(calendar.getTime()));
            } catch (Exception e) {
                // On any formatting error the note is cleared rather than left with old text.
                deadlineDate.setText("");
            }
        }
        if (!TextUtils.isEmpty(offerInfo.getOfferImageUrl())) {
            // Downloads at 250dp by 250dp, converted to pixels for the current display.
            imageService.asynDownloadImageData(offerInfo.getOfferImageUrl(), DisplayUtil.dipToPixel(250f),
                    DisplayUtil.dipToPixel(250f), new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean dataValid) {
                            // A null bitmap still settles the offer image slot, so rendering is
                            // not blocked on it.
                            Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                            if (bitmap == null) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkAllImageLoaded();
                                    }
                                });
                                return;
                            }
                            final Drawable d = new BitmapDrawable(
                                    mContext.getResources(), bitmap);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    offerImage.setImageDrawable(d);
                                    offerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    checkAllImageLoaded();
                                }
                            });
                        }
                    });
        } else {
            // No offer image URL means that slot settles right away.
            checkAllImageLoaded();
        }
        //前景活动图片
        if (!TextUtils.isEmpty(offerInfo.getFgActivityImageUrl())) {
            // Set before the download starts, so isRenderFinished waits for fgImgLoaded from this
            // point on.
            hasFgImg = true;
            imageService.asynDownloadImageData(offerInfo.getFgActivityImageUrl(), DisplayUtil.dipToPixel(250f),
                    DisplayUtil.dipToPixel(250f), new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean dataValid) {
                            Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                            if (bitmap == null) {
                                // A failed decode still marks the foreground image as done so
                                // capture is not blocked; this runs on the callback thread, not
                                // through the handler.
                                fgImgLoaded = true;
                                return;
                            }
                            final Drawable d = new BitmapDrawable(
                                    mContext.getResources(), bitmap);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The foreground image is set but not made visible here;
                                    // beforeScreenShot shows it only for the capture.
                                    fgActivityIv.setImageDrawable(d);
                                    fgActivityIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    fgImgLoaded = true;
                                }
                            });
                        }
                    });
        }

        //背景活动图片
        if (!TextUtils.isEmpty(offerInfo.getBgActivityImageUrl())) {
            // Not counted in imageNeedToLoad, so rendering does not wait for this image.
            imageService.bindImage(bgActivityIv, offerInfo.getBgActivityImageUrl());

            bgActivityIv.setVisibility(VISIBLE);
            bgActivityIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) root.getLayoutParams();
            //默认居中显示 需要向下移动一段距离
            lp.topMargin = DisplayUtil.dipToPixel(55f);
            bgActivityIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action URL is read at click time, and an empty URL makes the tap do
                    // nothing.
                    String url = offerInfo.getBgActivityActionUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Nav.from(mContext).to(Uri.parse(url));
                    }
                }
            });
        }
    }

    /**
     * Null-guarded only against a missing view; a background that is not an AnimationDrawable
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
    protected void beforeScreenShot(View drawableView) {
        super.beforeScreenShot(drawableView);
        guideView.setVisibility(VISIBLE);
        fgActivityIv.setVisibility(VISIBLE);
        root.setVisibility(INVISIBLE);
    }

    @Override
    protected void afterScreenShot(View drawableView) {
        super.afterScreenShot(drawableView);
        fgActivityIv.setVisibility(INVISIBLE);
        guideView.setVisibility(INVISIBLE);
        root.setVisibility(VISIBLE);
    }
}
