/*
 * Displays a store QR code obtained in two steps. QrCodeBO is asked to generate a code for a url,
 * then ImageService downloads the returned code image as bytes, which are decoded into a Bitmap.
 * View changes are posted through Handler_ instead of being made inside the request and download
 * callbacks. A delayed task moves the view to the reload area whenever the download does not
 * deliver a decodable bitmap in time, and a shown image notifies QrImageLoadedListener. The footer
 * label is filled at inflation with a validity note 90 days ahead.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.listener.QrImageLoadedListener;
import com.alibaba.wireless.share.qr.QrCodeBO;
import com.alibaba.wireless.share.qr.QrCodeImageResponseData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows a store QR code. setQrImage moves it through three exclusive states: the loading
 * animation, the image, or a reload prompt after a timeout or a failed generation.
 */
public class ShareStoreView extends AlibabaInflateView {

    private AlibabaImageView qrImage;

    /**
     * Loading placeholder. Its background is the AnimationDrawable that startAnim and stopAnim
     * drive, so the layout has to give it one.
     */
    private AlibabaImageView qrNoImage;

    /**
     * Reload area. The listener from setQrReloadListener is attached to it, which makes the whole
     * area tappable.
     */
    private LinearLayout qrReloadLl;

    private TextView titleTextView;

    private TextView positionTextView;

    private ImageView exitImage;

    /**
     * Optional. When set, setQrVisiable calls it 300 ms after the image is made visible.
     */
    private QrImageLoadedListener qrImageLoadedListener;

    private ImageService imageService;

    /**
     * Download timeout: 30 * 1000 ms, that is 30 seconds, before the pending task in setQrImage
     * switches to the reload area.
     */
    private static final long DELAY_TIME = 30 * 1000;

    private TextView deadlineDate;

    public ShareStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    protected int onCreateView() {
        return R.layout.share_store_layout;
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        qrImage = (AlibabaImageView)findViewById(R.id.aliv_qr);
        qrNoImage = (AlibabaImageView)findViewById(R.id.store_no_image);
        qrReloadLl = (LinearLayout)findViewById(R.id.aliv_reload);
        titleTextView = (TextView)findViewById(R.id.tv_title);
        positionTextView = (TextView)findViewById(R.id.tv_position);
        exitImage = (ImageView)findViewById(R.id.iv_exit);
        deadlineDate = (TextView) findViewById(R.id.share_qr_deadline_time);

        if(deadlineDate != null) {

            // Adds 90 days to the current date, and Calendar carries any overflow into later
            // months and years. The asterisk, space, Chinese text and full stop in the pattern are
            // not pattern letters, so SimpleDateFormat copies them literally and replaces only
            // yyyy, MM and dd. Any exception leaves the label empty.
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, 90);
                SimpleDateFormat sdf = new SimpleDateFormat("* 本次分享yyyy年MM月dd日前有效。");
                deadlineDate.setText(sdf.format(calendar.getTime()));
            } catch (Exception e) {
                deadlineDate.setText("");
            }
        }

    }

    public void setQrImage(String url, String tag) {
        // An empty url returns at once and leaves the view in whatever state it had. Otherwise the
        // loading state is posted first and the generate request is then sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setQrNoImageVisiable();
                startAnim();
            }
        });
        // The tag is appended as an imgcode parameter, using "&" only when the url contains
        // "?". Example: "a?secret=1" with tag "7" becomes "a?secret=1&imgcode=7", and "a"
        // becomes "a?imgcode=7".
        if (!TextUtils.isEmpty(tag)) {
            String flag = "?";
            if (url.contains("?")) {
                flag = "&";
            }
            url = url + flag + "imgcode=" + tag;
        }
        QrCodeBO.getInstance().getQrCodeImage(url, new V5RequestListener2<QrCodeImageResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, QrCodeImageResponseData responseData) {
                // A false generate result shows a toast. It and a true result with an empty code
                // url both replace the loading animation with the reload prompt.
                if (responseData != null && responseData.isGenerateResult()) {
                    if (!TextUtils.isEmpty(responseData.getCodeUrl())) {
                        // 超时未下载完成则显示重新加载
                        final Runnable timeRun = new Runnable(){

                            @Override
                            public void run() {
                                stopAnim();
                                setQrReloadVisible();
                                imageService.stop();
                            }};
                        // The timeout is scheduled before the download starts, so it also covers a
                        // download that never calls back. It is removed only after a bitmap
                        // decodes. A failed download or undecodable bytes leave it pending, and
                        // the reload area appears after 30 seconds.
                        Handler_.getInstance().postDelayed(timeRun, DELAY_TIME);
                        imageService.asynDownloadImageData(responseData.getCodeUrl(), new ImageDataListener() {
                            @Override
                            public void onResponse(byte[] bytes, boolean success) {
                                // A false success flag is not handled here; the pending timeout is
                                // what moves the view out of loading.
                                if (success) {
                                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                                    if (bitmap == null) {
                                        return;
                                    }
                                    final BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
                                    // Bounds match the bitmap's pixel size. For example, a 300×300
                                    // bitmap gets bounds 0, 0, 300, 300.
                                    bmpDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                    // The timeout is removed before the update is posted, so it
                                    // cannot later replace a shown image with the reload area.
                                    Handler_.getInstance().removeCallbacks(timeRun);
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            qrImage.setImageDrawable(bmpDrawable);
                                            setQrVisiable();
                                            stopAnim();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        postQrReload();
                    }

                } else {
                    // Shows a failure toast, then switches to the reload area through
                    // postQrReload.
                    ToastUtil.showToast("获取二维码失败");
                    postQrReload();
                }
            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUIProgress(Object tag, String phase, int count, int total) {

            }
        });
    }

    public void setTitleTextView(String title) {
        if(titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setPositionTextView(String position) {
        if (positionTextView != null) {
            positionTextView.setText(position);
        }
    }

    public void setExitOnclickListener(OnClickListener listener) {
        // A null listener is ignored and the earlier one stays. exitImage is used without a null
        // check, so the layout has to contain it.
        if (listener != null) {
            exitImage.setOnClickListener(listener);
        }

    }

    private void postQrReload() {
        // Same state change as the timeout task, but without calling stop on the image service.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                stopAnim();
                setQrReloadVisible();
            }
        });
    }

    /**
     * Throws ClassCastException if the placeholder's background is not an AnimationDrawable.
     */
    private void startAnim() {
        if(qrNoImage != null) {
            AnimationDrawable drawable = (AnimationDrawable) qrNoImage.getBackground();
            drawable.start();
        }
    }

    private void stopAnim() {
        if(qrNoImage != null) {
            AnimationDrawable drawable = (AnimationDrawable) qrNoImage.getBackground();
            drawable.stop();
        }
    }

    /**
     * Loading state: hides the reload area and the image and shows the placeholder. The animation
     * is started separately by startAnim.
     */
    public void setQrNoImageVisiable() {
        if(qrReloadLl != null) {
            qrReloadLl.setVisibility(View.INVISIBLE);
        }

        if (qrImage != null) {
            qrImage.setVisibility(View.INVISIBLE);
        }

        if (qrNoImage != null) {
            qrNoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Image state. The listener is called 300 ms after this runs, through Handler_, rather than at
     * once.
     */
    public void setQrVisiable() {
        if(qrReloadLl != null) {
            qrReloadLl.setVisibility(View.INVISIBLE);
        }
        if(qrNoImage != null) {
            qrNoImage.setVisibility(View.INVISIBLE);
        }
        if(qrImage != null) {
            qrImage.setVisibility(View.VISIBLE);
        }
        if (qrImageLoadedListener != null) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    qrImageLoadedListener.onLoaded();
                }
            },300);
        }
    }

    /**
     * Reload state. It does not stop the animation itself, so callers run stopAnim first.
     */
    public void setQrReloadVisible() {
        if(qrImage != null)
        qrImage.setVisibility(View.INVISIBLE);
        if(qrReloadLl != null)
        qrReloadLl.setVisibility(View.VISIBLE);
        if(qrNoImage != null)
        qrNoImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Passing null clears the click listener on the reload area.
     */
    public void setQrReloadListener(OnClickListener listener) {
        if(qrReloadLl != null) {
            qrReloadLl.setOnClickListener(listener);
        }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and passes it straight to setVisibility.
     */
    public void setExitImageVisible(int visible) {
        if (exitImage != null) {
            exitImage.setVisibility(visible);
        }
    }

    public void setOnQrImageLoadedListener(QrImageLoadedListener qrImageLoadedListener) {
        this.qrImageLoadedListener = qrImageLoadedListener;
    }
}
