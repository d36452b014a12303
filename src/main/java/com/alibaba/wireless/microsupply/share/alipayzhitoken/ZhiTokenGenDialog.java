/*
 * Shows a dialog with a token text and two share buttons, and sends that text as a plain-text
 * ShareContext through ShareUtils. show stores the text, builds a new view and dialog on each
 * call, and displays the dialog only when the context is an Activity that is not finishing.
 * dismiss uses the same guard. When needToOrderList is true, either button first opens the order
 * screen through TradeNav, then shares and dismisses.
 */
package com.alibaba.wireless.microsupply.share.alipayzhitoken;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.common.TradeNav;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.core.ShareUtils;

public class ZhiTokenGenDialog implements View.OnClickListener {

    private static final String TAG = "ZhiTokenGenDialog";

    private Context context;
    private AlertDialog.Builder builder;
    private Dialog dialog;

    private View rootView;

    private TextView desc;
    private TextView toWeChat;
    private TextView toQQ;


    public ZhiTokenGenDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new builder, inflated view and dialog. When des is null or empty, the
     * description view keeps the text from the layout.
     */
    private void initViews(String des) {
        builder = new AlertDialog.Builder(context,R.style.BaseDialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_zhitoken_gen_dialog,null);
        desc = rootView.findViewById(R.id.zhitoken_tv_desc);
        if(!TextUtils.isEmpty(des)) {
            desc.setText(des);
        }
        toQQ = rootView.findViewById(R.id.zhitoken_to_qq);
        toQQ.setOnClickListener(this);
        toWeChat = rootView.findViewById(R.id.zhitoken_to_wechat);
        toWeChat.setOnClickListener(this);
        // rootView is not handed to the builder; show puts it into the dialog window instead.
        dialog = builder.create();
    }

    @Override
    public void onClick(View v) {
        // Nothing in this class sets this package-private flag, so it is false unless code in the
        // same package sets it. When it is true, the order screen opens before the share, for both
        // buttons.
        if(needToOrderList) {
            //跳入订单列表
            TradeNav.startOrderDetail((Activity)context, "waitbuyerpay");
        }
        // When the context is not an Activity, both branches skip sharing, but dismiss below still
        // runs.
        if(v.getId() == R.id.zhitoken_to_qq) {
            if(context != null && context instanceof Activity) {
                ShareUtils.shareToQQ((Activity)context,ShareContext.getTextShareContext(zhiToken));
            }
        }else if(v.getId() == R.id.zhitoken_to_wechat) {
            if(context != null && context instanceof Activity) {
                ShareUtils.shareToWX((Activity)context,ShareContext.getTextShareContext(zhiToken));
            }
        }
        dismiss();
    }


    private String zhiToken;
    boolean needToOrderList;

    /**
     * The same text is both the token that gets shared and the description shown in the dialog.
     */
    public void show(String text) {
        zhiToken = text;
        initViews(text);
        if(dialog != null && context != null && (context instanceof Activity) && !(((Activity)context).isFinishing())) {
            dialog.show();
            if(dialog.getWindow() != null) {
                // The window content is replaced with the inflated layout only after show, so the
                // dialog displays rootView.
                dialog.getWindow().setContentView(rootView);
            }
        }
    }

    public void dismiss() {
        // Same guard as show, so a dialog whose Activity is finishing is left as it is.
        if(dialog != null && context != null && (context instanceof Activity) && !(((Activity)context).isFinishing())) {
            dialog.dismiss();
        }
    }
}
