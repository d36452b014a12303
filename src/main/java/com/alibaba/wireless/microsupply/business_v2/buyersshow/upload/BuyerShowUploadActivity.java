/*
 * Screen for uploading a buyer show, built on the inherited picture-release screen. It hides the
 * unrelated controls, caps the description at 100 characters and adds a clickable agreement
 * notice. On confirm, releaseDyanmic needs at least one picked image and waits on a latch sized to
 * the selection. It then sends the offer id read in initIntent, the text and the uploaded image
 * list through UploadHelper.requestUploadBuyer. A successful response opens a full-screen popup
 * whose dismissal finishes the activity. Failures restore the button and show a toast, and
 * launchPickerActivity keeps the total number of images at or below MAX_SIZE.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.upload;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.feed.ReleaseDynamicPicActivity;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponseData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class BuyerShowUploadActivity extends ReleaseDynamicPicActivity {

    public final static String ACTION = "android.alibaba.action.BuyerShowUploadActiivty";

    /**
     * Maximum description length: the one-character literal has length 1, so num is 1 * 100 = 100.
     */
    private int num = "一".length() * 100;
    /**
     * Cap on the total number of images; launchPickerActivity lets the picker add only MAX_SIZE
     * minus what is already selected.
     */
    private int MAX_SIZE = 9;

    /**
     * Read from the "offerId" intent extra in initIntent, falling back to 0 when absent, and sent
     * with the upload request.
     */
    private long offerId;
    private RelativeLayout rl_bkg;
    private TextView tv_buyer_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Customisation runs after super.onCreate, and each inherited view is null-checked before
        // it is changed.
        super.onCreate(savedInstanceState);

        this.handleView();

        if (btnDynamicIntelligent != null) {
            btnDynamicIntelligent.setVisibility(View.GONE);
        }
    }

    private void handleView() {
        if (editText != null) {
            editText.setHint("谈谈心得，买家秀将由商家筛选后显示，对该商家所有用户可见");
            editText.setGravity(Gravity.LEFT | Gravity.TOP);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Once the text passes num, it is cut back to its first num characters and the
                    // cursor is put at the end; pasting 120 characters keeps characters 0 to 99.
                    // The setText call fires this watcher again, but the length then equals num,
                    // so this branch does not run a second time.
                    if (s != null && s.length() > num) {
                        int selectionStart = 0;
                        int selectionEnd = num;
                        ToastUtil.showToast("字数已超出最大上限" + num);
                        String newStr = s.subSequence(selectionStart, selectionEnd).toString();
                        editText.setText(newStr);
                        editText.setSelection(selectionEnd);
                    }
                }
            });
        }

        // The inherited goods chooser and top area are hidden because this screen does not use
        // them.
        if (rl_choose_goods != null) {
            rl_choose_goods.setVisibility(View.GONE);
        }

        if (rl_top != null) {
            rl_top.setVisibility(View.GONE);
        }

        rl_bkg = (RelativeLayout)findViewById(R.id.rl_bkg);
        if (rl_bkg != null) {
            rl_bkg.setBackgroundColor(Color.WHITE);
        }

        tv_buyer_agree = (TextView)findViewById(R.id.tv_buyer_agree);
        if (tv_buyer_agree != null) {
            // Offsets 6 to 17 (end exclusive) cover exactly the bracketed notice title, from the
            // opening to the closing bracket, so only that title is tappable and opens the notice
            // page through Navn.
            tv_buyer_agree.setText(getClickableSpan("已阅读并同意《买家秀素材上传须知》,", 6, 17, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navn.from().to(Uri.parse("http://view.example/cms/mobile/210709991.html"));
                }
            }));
            // The rest of the notice is appended as plain text after the spanned prefix, so the
            // clickable range stays on the title.
            tv_buyer_agree.append("确认拥有以上图文内容的肖像权、使用权、图片版权、著作权、再授权他人使用的权利，并同意所有客户使用该图片进行商品推广营销。如遇侵权，建议立即删除。");
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            tv_buyer_agree.setMovementMethod(LinkMovementMethod.getInstance());
        }

        setViewVisible(R.id.line_1, View.GONE);
        setViewVisible(R.id.line_2, View.GONE);
        setViewVisible(R.id.agree_line, View.VISIBLE);

        if (btn_release_dynamic != null) {
            btn_release_dynamic.setText("确认");
        }
    }

    private void setViewVisible(int resId, int visible) {
        View v = findViewById(resId);
        if (v != null) {
            v.setVisibility(visible);
        }
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // If reading the extra throws, the stack trace is printed and offerId keeps its previous
        // value.
        try {
            offerId = getIntent().getLongExtra("offerId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps str and attaches a Clickable over [start, end); SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge out of the span.
     */
    private SpannableString getClickableSpan(String str, int start, int end, View.OnClickListener listener) {
        SpannableString spanableInfo = new SpannableString(str);
        Clickable clickColor = new Clickable(listener);
        spanableInfo.setSpan(clickColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @Override
    protected String getCommonTitle() {
        return "上传买家秀";
    }

    /**
     * Left empty and does not call super, so the superclass implementation is skipped.
     */
    @Override
    public void onAttachedToWindow() {

    }

    @Override
    protected void releaseDyanmic() {
        UTLog.pageButtonClick("buyersshowupload_submit");
        // With no image selected, a toast is shown and the button is re-enabled, and no upload
        // starts.
        if (CollectionUtil.isEmpty(selectedImgs)) {
            ToastUtil.showToast("请添加图片");
            enableReleaseButton();
        } else {

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    btn_release_dynamic.setEnabled(false);
                    loadingDialog = LoadingDialog.show(BuyerShowUploadActivity.this, "正在上传中，请稍后...", false);
                }
            });

            // The latch count is the number of selected images, so await blocks until it has been
            // counted down that many times; with 3 images, handleData runs only after three
            // countDown calls.
            latch = new CountDownLatch(selectedImgs.size());
            try {
                uploadImages();
                latch.await();
                handleData();
                // If handleData leaves no uploaded images, the request is not sent and the button
                // is re-enabled on the UI thread.
                if (CollectionUtil.isEmpty(uploadImgs)) {
                    ToastUtil.showToast("上传图片异常！请稍后再试！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_release_dynamic.setEnabled(true);
                        }
                    });
                    return;
                }

                UploadHelper.requestUploadBuyer(offerId, editText.getText().toString(), uploadImgs, new UploadHelper.IUploadCallback() {
                    @Override
                    public void onSuccess(BuyerShowActionResponseData response) {
                        // setEnable runs first in both callbacks, so the button and the dialog are
                        // restored whatever the result.
                        setEnable();
                        if (response != null) {
                            boolean isSuccess = response.success;
                            // Only a non-null response with success set shows the popup; a null
                            // response or a false flag both give the same failure toast.
                            if (isSuccess) {
                                showUploadSuccessPopup();
                            } else {
                                ToastUtil.showToast("上传失败！");
                            }
                        } else {
                            ToastUtil.showToast("上传失败！");
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        setEnable();
                        ToastUtil.showToast(message);
                        //上传买家秀失败
                        /**
                         * memberId(用户id)、errorMsg(错误信息),记录错误的原因
                         */
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("memberId", LoginStorage.getInstance().getMemberId());
                        param.put("errorMsg", "errorCode=" + code + "," + "errorDes=" + message);
                        UTLog.customEvent("picture_release_failed", param);
                    }
                });

            } catch (InterruptedException e) {
                // On interruption, the stack trace is printed only in debug builds; no callback or
                // toast follows.
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            } finally {
                // The finally block runs on every exit from the try, including the early return
                // when the upload list is empty.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Re-enables the release button and dismisses the loading dialog, each guarded against null;
     * both upload callbacks call it.
     */
    public void setEnable(){
        if(btn_release_dynamic != null){
            btn_release_dynamic.setEnabled(true);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    private void showUploadSuccessPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.v2_buyer_upload_success_popup, null);
        // A full-screen, focusable popup (last argument true) with a transparent background,
        // anchored at the top-left corner of the decor view.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);

        // Only the confirm button in the popup responds; it closes the popup and finishes the
        // activity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_buyer_upload_success_know){
                    popupWindow.dismiss();
                    finish();
                }
            }
        };
        contentView.findViewById(R.id.btn_buyer_upload_success_know).setOnClickListener(listener);
        // Any touch on the popup content also closes the popup and finishes the activity;
        // returning true consumes the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                finish();
                return true;
            }
        });
    }

    /** 拉起买家秀图片上传菜单的方法 */
    @Override protected void launchPickerActivity() {
        String info = Environment.getExternalStorageState();
        // The picker opens only while external storage is mounted; otherwise a toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(info)) {
            // With MAX_SIZE 9 and 4 images selected, the picker may add 5; at 9 it does not open.
            int pickerCount = MAX_SIZE - selectedImgs.size();
            if (pickerCount > 0) {// 只有超过0才有必要弹出来
                PhotoNav.goPhotoPickActivity(this, 1, pickerCount);
            }
        } else {
            ToastUtil.showToast("请插入SD卡");
        }
    }

    /**
     * A span that forwards taps to the wrapped listener and draws its text in buyer_info_color
     * without an underline, replacing the default link style.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.buyer_info_color));
            ds.setUnderlineText(false);
        }
    }
}
