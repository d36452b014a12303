/*
 * Shows a dismissible panel for a parsed share token: a picture, a title, a confirm button that
 * navigates to a link, and a close button. setData stores the response and either requests the
 * icon at 250dp square, with this view as listener, or hides the picture and fills the rest at
 * once. onResponse decodes the bytes and posts through Handler_ a task that sets the picture and
 * calls handleView, which binds text and click handlers. Close, confirm with a link, and any key
 * press remove the view from its parent; button clicks are logged with the token's source.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

public class ShareRecView extends AlibabaInflateView implements ImageDataListener{

    private  boolean isChecked;

    private AlibabaImageView mPicIv;
    private TextView mShareTitle;
    private TextView mConfirmTv;
    private View mCloseIv;
    private MtopAlibabaChinaActivitySharetokenParseResponseData data;

    private View mShareRb;


    public ShareRecView(Context context) {
        super(context);
    }

    public ShareRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        mPicIv = (AlibabaImageView)findViewById(R.id.share_back_flow_iv);
        mPicIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mShareTitle = (TextView)findViewById(R.id.share_back_flow_title);
        mConfirmTv = (TextView)findViewById(R.id.share_back_flow_confirm);
        mCloseIv = findViewById(R.id.share_back_flow_close_iv);
        // Focus in touch mode lets the key listener receive events; any key removes the view on
        // its first event and is consumed.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                removeItSelf();
                return true;
            }
        });
    }

    /**
     * Does nothing unless the parent is a ViewGroup, so a second call after removal does nothing.
     */
    private void removeItSelf(){
        ViewParent parent = getParent();
        if(parent instanceof ViewGroup){
            ((ViewGroup)parent).removeView(ShareRecView.this);
        }
    }

    /**
     * data must not be null and must be set after inflation, since it is read at once and
     * handleView uses the views found in onFinishChildInflate.
     */
    public void setData(MtopAlibabaChinaActivitySharetokenParseResponseData data){
        this.data = data;
        if(!TextUtils.isEmpty(data.getIconLink())){
            ImageService is = ServiceManager.get(ImageService.class);
            is.asynDownloadImageData(data.getIconLink(), DisplayUtil.dipToPixel(250f),DisplayUtil.dipToPixel(250f), this);
        } else {
            mPicIv.setVisibility(View.GONE);
            handleView();
        }

    }

    @Override
    protected int onCreateView() {
        return R.layout.share_back_flow_layout;
    }

    /**
     * Every branch, including decode failure and empty bytes, posts handleView, so the title and
     * buttons are bound even without a picture.
     */
    @Override
    public void onResponse(byte[] bytes, boolean b) {
        if (bytes != null && bytes.length > 0) {
            try {
                  Bitmap  bitmap = ImageUtil.convertBytesToBitmap(bytes);
                final BitmapDrawable imgDrawable = new BitmapDrawable(bitmap);
                // Bounds are set only for a decoded bitmap; a null bitmap still yields a drawable.
                if(bitmap!=null)imgDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mPicIv.setImageDrawable(imgDrawable);
                        handleView();
                    }
                });
            } catch (Exception e) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleView();
                    }
                });
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    handleView();
                }
            });

        }
    }

    private void handleView(){
        mShareTitle.setText(data.getContent());
        // An empty button text keeps the text from the layout.
        if(!TextUtils.isEmpty(data.getRightBtnText())){
            mConfirmTv.setText(data.getRightBtnText());
        }

        // Null becomes "" because appending null to the log code would add the text "null".
        final String source = data.getSource() == null?"":data.getSource();

        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no link the click does nothing: the panel stays and no click is logged.
                if(!TextUtils.isEmpty(data.getRightBtnLink())){
                    removeItSelf();
                    // Picture tokens log under a separate code from text tokens, and both append
                    // source.
                    if(data.isPicToken()) {
                        DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_PIC_REC_SUCCESS_GOTO + source);
                    } else {
                        DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_REC_SUCCESS_GOTO + source);
                    }
                    Nav.from(null).to(Uri.parse(data.getRightBtnLink()));
                }

            }
        });
        mCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close always dismisses and logs, whatever the link.
                removeItSelf();
                if(data.isPicToken()) {
                    DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_PIC_REC_SUCCESS_CANCLE + source);
                } else {
                    DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_REC_SUCCESS_CANCLE + source);
                }
            }
        });

    }
}
