/*
 * Builds a share card with a title, a validity line for 90 days from today, an optional clickable
 * background banner and a QR code. The QR area has three states: loading, reload and loaded.
 * setLoading, setReload and setNormalLoaded each make exactly one of the three views visible, and
 * isRenderFinished is true only in the loaded state. setQrImageData delegates to IShareView's
 * version and wires the reload button to repeat it. bindQrImg downloads a QR image from a given
 * URL and moves the card to the loaded or reload state.
 */
package com.alibaba.wireless.share.view.card.normal;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShareNormalView extends IShareView {

    private View mReloadView;
    private TextView mTitleTv;
    private AlibabaImageView mBgIv;
    private AlibabaImageView mQrImageView;
    private AlibabaImageView mLoadingView;
    private View root;
    private View mGuideView;
    private TextView deadlineTv;

    public ShareNormalView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.share_card_normal_title_tv);
        mQrImageView = (AlibabaImageView) findViewById(R.id.share_card_normal_qr_iv);
        mLoadingView = (AlibabaImageView) findViewById(R.id.share_card_normal_loading_image);
        mReloadView = findViewById(R.id.share_card_normal_reload_btn);
        root = findViewById(R.id.share_card_normal_root_layout);
        mBgIv = (AlibabaImageView) findViewById(R.id.share_normal_card_promotion);
        mGuideView = findViewById(R.id.share_normal_guide_view);
        deadlineTv = (TextView) findViewById(R.id.share_qr_deadline_time);

        findViewById(R.id.share_card_normal_content_layout).setOnClickListener(new EmptyClickListener());
        // The loading view's background must be an AnimationDrawable; it is started once here and
        // keeps running while the view is hidden and shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getBackground();
        animationDrawable.start();
        setLoading();
    }

    @Override
    protected void bindData(final ShareModel shareModel) {
        if(deadlineTv != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                // Today plus 90 days, rolling over month and year, e.g. Jan 15 becomes Apr 15.
                // Only ASCII letters are pattern letters in SimpleDateFormat, so the other
                // characters print as written.
                calendar.add(Calendar.DAY_OF_MONTH, 90);
                SimpleDateFormat sdf = new SimpleDateFormat("* 本次分享yyyy年MM月dd日前有效。");
                deadlineTv.setText(sdf.format(calendar.getTime()));
            } catch (Exception e) {
                deadlineTv.setText("");
            }
        }
        mTitleTv.setText(shareModel.getShareTitle());
        final ShareExtraInfo extraInfo = shareModel.getShareExtraInfo();
        // Without extra info the banner keeps whatever the layout gives it.
        if (extraInfo == null) return;

        String imageUrl = extraInfo.getBgActivityImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            mBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mBgIv, imageUrl);
            // The banner is clickable only when an action URL exists; the URL is read again at
            // click time.
            if (!TextUtils.isEmpty(extraInfo.getBgActivityActionUrl())) {
                mBgIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Nav.from(getContext()).to(Uri.parse(extraInfo.getBgActivityActionUrl()));
                    }
                });
            }
        } else {
            mBgIv.setVisibility(View.GONE);
            // The cast requires root's layout params to be RelativeLayout params, otherwise it
            // throws ClassCastException. Those params, with a zero top margin, are then given to
            // the hidden banner.
            RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
            imageViewLayoutParams.topMargin = DisplayUtil.dipToPixel(0);
            mBgIv.setLayoutParams(imageViewLayoutParams);
        }
    }

    @Override
    public boolean isRenderFinished() {
        // Becomes false again whenever setLoading or setReload hides the QR view, e.g. during a
        // reload.
        return mQrImageView.getVisibility() == VISIBLE;
    }

    @Override
    protected View getScreenShotRoot() {
        return root;
    }

    @Override
    public void setQrImageData(final String qrUrl, String imgCodeNew) {
        super.setQrImageData(qrUrl, imgCodeNew);
        // Each call replaces the previous listener. A tap resets to loading first, so the spinner
        // shows while the same request repeats.
        mReloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoading();
                setQrImageData(qrUrl, imgCodeNew);
            }
        });
    }

    @Override
    protected void bindQrImg(String s) {
        // An empty URL skips the download and goes straight to the reload state with a toast.
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToast("二维码加载失败");
            setReload();
            return;
        }

        final ImageService imageService = ServiceManager.get(ImageService.class);
        // The image is requested at 90x90 dp converted to pixels.
        imageService.asynDownloadImageData(s,
                DisplayUtil.dipToPixel(90),
                DisplayUtil.dipToPixel(90), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] data, boolean b) {
                        // The success flag is not consulted; only a null bitmap sends the card to
                        // the reload state.
                        Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                        if (bitmap == null) {
                            ToastUtil.showToast("二维码加载失败");
                            // Like the success path, the reload state is posted through Handler_.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    setReload();
                                }
                            });
                            return;
                        }
                        // Built with the context's resources so the bitmap is scaled for screen
                        // density. The view change itself is posted through Handler_.
                        final Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mQrImageView.setImageDrawable(drawable);
                                setNormalLoaded();
                                onViewExpose(ShareLogTypeCode.SHARE_QR_CODE_NEW);
                            }
                        });
                    }
                });
    }

    @Override
    protected int onCreateView() {
        return R.layout.share_card_normal_view;
    }

    private void setLoading() {
        mReloadView.setVisibility(GONE);
        mQrImageView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    private void setReload() {
        mReloadView.setVisibility(VISIBLE);
        mQrImageView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    private void setNormalLoaded() {
        mReloadView.setVisibility(GONE);
        mQrImageView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
    }

    @Override
    protected void beforeScreenShot(View filedView) {
        super.beforeScreenShot(filedView);
        mGuideView.setVisibility(View.VISIBLE);
        // Unlike getScreenShotRoot, this hides the view passed in, not root; afterScreenShot shows
        // that view again and hides the guide.
        filedView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void afterScreenShot(View filedView) {
        super.afterScreenShot(filedView);
        mGuideView.setVisibility(View.INVISIBLE);
        filedView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean needReservedSaveGuide() {
        return true;
    }
}
