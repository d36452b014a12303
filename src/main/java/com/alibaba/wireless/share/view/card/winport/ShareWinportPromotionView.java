/*
 * Renders a shareable shop promotion card with the shop name, the share title, a background image,
 * a shop logo, an optional clickable activity image and a QR code. bindData starts three image
 * loads and bindQrImg starts a fourth. Each download callback decodes the bytes and posts the view
 * changes through Handler_, then logs an exposure once the image is shown. The QR area moves
 * between loading, reload and loaded states through setLoading, setReload and setNormalLoaded.
 * isRenderFinished reports readiness only after the QR, logo and background are all visible.
 */
package com.alibaba.wireless.share.view.card.winport;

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
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.view.card.EmptyClickListener;
import com.alibaba.wireless.share.view.card.IShareView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;

public class ShareWinportPromotionView extends IShareView {

    /**
     * Background image, made visible only after its download decodes; it is one of the three views
     * that isRenderFinished checks.
     */
    private AlibabaImageView mPromotioBg;
    private TextView mWinportNameTv;
    private TextView mWinportTitleTv;
    private AlibabaImageView mWinportLogo;
    private AlibabaImageView mQrImageView;
    /**
     * Its background must be an AnimationDrawable, which initViews starts; it is shown while the
     * QR is loading.
     */
    private AlibabaImageView mLoadingView;
    private AlibabaImageView mActivityBgIv;
    /**
     * Shown when the QR fails to load; its click listener is installed by setQrImageData.
     */
    private View mReloadView;
    /**
     * Returned as the screenshot root; its layout params must be RelativeLayout.LayoutParams for
     * the top-margin change in bindData.
     */
    private View root;

    public ShareWinportPromotionView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // All lookups must run first, because setLoading at the end touches the QR, loading and
        // reload views and would throw on a null field.
        mPromotioBg = (AlibabaImageView) findViewById(R.id.share_card_winport_promotion_bg);
        mWinportLogo = (AlibabaImageView) findViewById(R.id.share_card_winport_promotion_img);
        mWinportNameTv = (TextView) findViewById(R.id.share_card_winport_name_tv);
        mWinportTitleTv = (TextView) findViewById(R.id.share_card_winport_title_tv);
        mQrImageView = (AlibabaImageView) findViewById(R.id.share_card_winport_promotion_qr);
        mLoadingView = (AlibabaImageView) findViewById(R.id.share_card_winport_loading_image);
        mReloadView = findViewById(R.id.share_card_winport_reload_btn);
        mActivityBgIv = (AlibabaImageView) findViewById(R.id.share_card_winport_promotion_activity_bg);
        root = findViewById(R.id.share_card_winport_promotion_root);
        root.setOnClickListener(new EmptyClickListener());
        ((AnimationDrawable) mLoadingView.getBackground()).start();
        // Starts the QR area in the loading state, with the spinner visible, the QR invisible and
        // the reload button hidden.
        setLoading();
    }

    @Override
    protected void bindData(ShareModel shareModel) {
        final ShareExtraInfo extraInfo = shareModel.getShareExtraInfo();
        // Without extra info the method binds nothing, not even the title, and starts no
        // downloads.
        if (extraInfo == null) {
            return;
        }
        String nick = extraInfo.getShopName();
        mWinportNameTv.setText(nick);
        String title = shareModel.getShareTitle();
        mWinportTitleTv.setText(title);
        // One image service serves all three requests below: the two raw downloads decode bytes
        // themselves, while the activity image uses bindImage directly on its view.
        ImageService is = ServiceManager.get(ImageService.class);

        //动态分享背景图
        is.asynDownloadImageData(extraInfo.getActivityBGUrl(), DisplayUtil.dipToPixel(180), DisplayUtil.dipToPixel(282), new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean b) {
                // A failed decode returns quietly and the background is not made visible here, so
                // isRenderFinished keeps returning false if it was hidden.
                final Bitmap bm = ImageUtil.convertBytesToBitmap(bytes);
                if (bm == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bm);
                // View changes are posted through Handler_ instead of being made inside the
                // download callback.
                Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPromotioBg.setImageDrawable(drawable);
                                                    mPromotioBg.setVisibility(VISIBLE);
                                                    mPromotioBg.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    onViewExpose(ShareLogTypeCode.SHARE_SHOP_PROMOTION_BG);
                                                }
                                            }
                );
            }
        });
        //动态分享 店铺标志
        is.asynDownloadImageData(shareModel.getSharePicUrl(), DisplayUtil.dipToPixel(25), DisplayUtil.dipToPixel(25), new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean b) {
                // The logo is requested at 25 by 25 dp and follows the same decode-and-post path
                // as the background, with a silent return on a failed decode.
                final Bitmap bm = ImageUtil.convertBytesToBitmap(bytes);
                if (bm == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bm);
                Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mWinportLogo.setImageDrawable(drawable);
                                                    mWinportLogo.setVisibility(VISIBLE);
                                                    mWinportLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    onViewExpose(ShareLogTypeCode.SHARE_SHOP_LOGO);
                                                }
                                            }
                );
            }
        });

        //动效背景
        String picUrl = extraInfo.getBgActivityImageUrl();
        // With an activity image URL, the image is bound at 220 by 240 dp and cropped to fill; the
        // click handler is attached only if an action URL is also present.
        if (!TextUtils.isEmpty(picUrl)) {
            is.bindImage(mActivityBgIv, picUrl, DisplayUtil.dipToPixel(220), DisplayUtil.dipToPixel(240));
            mActivityBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(extraInfo.getBgActivityActionUrl())) {
                mActivityBgIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action URL is read again from extraInfo at click time rather than
                        // being captured as a string.
                        Nav.from(getContext()).to(Uri.parse(extraInfo.getBgActivityActionUrl()));
                    }
                });
            }
        } else {
            // Without an activity image the view is removed from layout and root's top margin is
            // set to 0.
            mActivityBgIv.setVisibility(GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            params.topMargin = 0;
            root.setLayoutParams(params);
        }
    }

    @Override
    public boolean isRenderFinished() {
        // True only when all three views report VISIBLE. The QR becomes visible only through
        // setNormalLoaded, so a pending or failed QR keeps this false.
        return isViewVisiable(mQrImageView) && isViewVisiable(mWinportLogo) && isViewVisiable(mPromotioBg);
    }

    private boolean isViewVisiable(View view) {
        // A null view counts as not rendered.
        if (view != null) {
            return view.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    protected View getScreenShotRoot() {
        return root;
    }

    @Override
    public void setQrImageData(final String url, final String token) {
        super.setQrImageData(url, token);
        // The url and token are captured so that each reload click repeats the same request and
        // puts the QR area back into loading. Each call replaces the previous listener.
        mReloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setQrImageData(url, token);
                setLoading();
            }
        });
    }

    @Override
    protected void bindQrImg(String url) {
        // An empty URL fails at once with a toast and the reload state, and no download is
        // started.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("二维码加载失败");
            setReload();
            return;
        }
        ImageService is = ServiceManager.get(ImageService.class);
        /*
         *获取二维码图片
         */
        is.asynDownloadImageData(url, DisplayUtil.dipToPixel(70), DisplayUtil.dipToPixel(70), new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean b) {
                // On a failed decode, the toast is shown and setReload is posted, so the user can
                // retry with the reload button.
                Bitmap bm = ImageUtil.convertBytesToBitmap(bytes);
                if (bm == null) {
                    ToastUtil.showToast("二维码加载失败");
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            setReload();
                        }
                    });
                    return;
                }
                // On success the drawable is set before setNormalLoaded makes the QR visible, and
                // the QR exposure is logged afterwards.
                final BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bm);
                Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mQrImageView.setImageDrawable(drawable);
                                                    setNormalLoaded();
                                                    onViewExpose(ShareLogTypeCode.SHARE_QR_CODE_NEW);
                                                }
                                            }
                );
            }
        });
    }

    @Override
    protected int onCreateView() {
        // Layout inflated for this card; it must contain every id looked up in initViews.
        return R.layout.share_card_winport_promotion_view;
    }

    /**
     * Each of the three QR states shows exactly one of the spinner, the reload button or the QR.
     * The QR uses INVISIBLE rather than GONE so it keeps its layout space while hidden.
     */
    private void setLoading() {
        mReloadView.setVisibility(View.GONE);
        mQrImageView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Failure state: the reload button is shown and the spinner is removed from layout.
     */
    private void setReload() {
        mReloadView.setVisibility(View.VISIBLE);
        mQrImageView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void setNormalLoaded() {
        mReloadView.setVisibility(View.GONE);
        mQrImageView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean showPoplayerWhenBack() {
        return true;
    }
}
