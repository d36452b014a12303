/*
 * A buyer card with two panels: send_user_spread holds the expanded state and send_user_shrink the
 * collapsed one. The constructor inflates the layout, fetches ImageService and finds each panel's
 * children. setBuInfoModel stores a model, and bindDatas then copies its icon, identity, shop
 * preferences and address into both panels. The view never switches panels or handles clicks by
 * itself. Callers set panel visibility and give every button and panel its listener through the
 * setters, and each setter ignores a null argument.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送买家名片的view，分展开和收起两种状态
 */

public class SendBuyerInfoView extends WWBaseView {

    private Context mContext;

    /**
     * Fetched once in the constructor. bindDatas uses it to load the icon into both image views.
     */
    private ImageService imageService;

    /**
     * Icon in the spread panel. send_user_img1 below is its counterpart in the shrink panel, and
     * both receive the same icon.
     */
    private AlibabaImageView send_user_img;

    private AlibabaImageView send_user_img1;

    //用户身份
    private TextView send_user_info;

    //店铺偏好
    private TextView send_user_info1;

    //收起状态下的用户身份
    private TextView send_user_info11;

    /**
     * Address line, which exists only in the spread panel.
     */
    private TextView send_user_address;

    //编辑名片信息按钮
    private ImageView send_user_edit;

    //发送名片按钮
    private ImageView send_user_send;

    //发送名片按钮1
    private ImageView send_user_send1;

    //关闭名片图标
    private ImageView send_user_close;

    private TextView send_user_up1;

    /**
     * Parent of the expanded-state views; lookups for them are scoped to this panel.
     */
    private RelativeLayout send_user_spread;

    /**
     * Parent of the collapsed-state views, searched the same way.
     */
    private RelativeLayout send_user_shrink;

    /**
     * Null until the first setBuInfoModel, and only ever replaced by a non-null model.
     */
    private BuyInfoModel buInfoModel;

    /**
     * ImageService is fetched before initViews, and initViews runs here, so the setters below work
     * right after construction.
     */
    public SendBuyerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.buyerinfo_send_layout);
        mContext = context;
        imageService = ServiceManager.get(ImageService.class);
        initViews();
    }

    /**
     * Both panels are found first because every child lookup is scoped to one of them. If a panel
     * id is absent from the layout, the chained findViewById throws NullPointerException.
     */
    private void initViews() {
        send_user_spread = (RelativeLayout) findViewById(R.id.send_user_spread);
        send_user_shrink = (RelativeLayout) findViewById(R.id.send_user_shrink);

        send_user_img = (AlibabaImageView) send_user_spread.findViewById(R.id.send_user_img);

        send_user_info = (TextView) send_user_spread.findViewById(R.id.send_user_info);

        send_user_info1 = (TextView) send_user_spread.findViewById(R.id.send_user_info1);

        send_user_address = (TextView) send_user_spread.findViewById(R.id.send_user_address);

        send_user_edit = (ImageView) send_user_spread.findViewById(R.id.send_user_edit);

        send_user_send = (ImageView) send_user_spread.findViewById(R.id.send_user_send);

        //shrink

        send_user_img1 = (AlibabaImageView) send_user_shrink.findViewById(R.id.send_user_img1);

        send_user_info11 = (TextView) send_user_shrink.findViewById(R.id.send_user_info11);

        send_user_send1 = (ImageView) send_user_shrink.findViewById(R.id.send_user_send1);

        send_user_close = (ImageView) send_user_shrink.findViewById(R.id.send_user_close);

        send_user_up1 = (TextView) send_user_shrink.findViewById(R.id.send_user_up1);

    }


    /**
     * A null argument is ignored, so the previous model stays. Call bindDatas afterwards to show
     * the new values.
     */
    public void setBuInfoModel(BuyInfoModel buInfoModel) {
        if (buInfoModel != null) {
            this.buInfoModel = buInfoModel;
        }
    }

    public BuyInfoModel getBuInfoModel() {
        return buInfoModel;
    }

    /**
     * Does nothing when no model is set. Each field is written only when it is present, so a
     * missing value leaves the previous text or image in place rather than clearing it.
     */
    public void bindDatas() {

        if (buInfoModel != null) {

            String icon = null;
            String identity = null;
            //店铺偏好
            ArrayList<String> shopPrefer = null;

            String address = null;

            icon = buInfoModel.getIcon();
            identity = buInfoModel.getIdentity();
            shopPrefer = buInfoModel.getShopPrefer();
            address = buInfoModel.getAddress();
            // The icon goes to both panels. Only null is skipped, so an empty string still reaches
            // bindImage.
            if (icon != null && send_user_img != null) {
                imageService.bindImage(send_user_img, icon);
            }
            if (icon != null && send_user_img1 != null) {
                imageService.bindImage(send_user_img1, icon);
            }
            if (!TextUtils.isEmpty(identity) && send_user_info != null) {
                send_user_info.setText(identity);
            }
            // For example, preferences [A, B, C] appear as A·B·C.
            if (!CollectionUtil.isEmpty(shopPrefer) && send_user_info1 != null) {
                String identity1 = handleShopPrefer(shopPrefer);
                send_user_info1.setText(identity1);
            }
            if (!TextUtils.isEmpty(address) && send_user_address != null) {
                send_user_address.setText(address);
            }

            // The shrink panel repeats the identity but shows neither the preferences nor the
            // address.
            if (!TextUtils.isEmpty(identity) && send_user_info11 != null) {
                send_user_info11.setText(identity);
            }

        }
    }

    /**
     * Joins the entries with a middle dot: an empty list gives "", and one entry gives that entry
     * unchanged. A null entry is appended as the text "null" by StringBuffer.
     */
    private String handleShopPrefer(List<String> shopPrefer) {
        if (CollectionUtil.isEmpty(shopPrefer)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < shopPrefer.size(); i++) {
            sb.append(shopPrefer.get(i));
            // The separator is skipped only at the last index, so n entries get n-1 dots.
            if (i != shopPrefer.size() - 1) {
                sb.append("·");
            }
        }
        return sb.toString();
    }


    /**
     * Like the other listener setters, this ignores null, so it cannot clear a listener that is
     * already set.
     */
    public void setOnEditClickListener(View.OnClickListener onEditClickListener) {
        if (onEditClickListener != null && send_user_edit != null) {
            send_user_edit.setOnClickListener(onEditClickListener);
        }
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        if (onCloseClickListener != null && send_user_close != null) {
            send_user_close.setOnClickListener(onCloseClickListener);
        }
    }

    /**
     * send_user_send is the spread panel's send button, and send_user_send1 below is the shrink
     * panel's. The caller may give them the same handler or different ones.
     */
    public void setOnSendClickListener(View.OnClickListener onSendClickListener) {
        if (onSendClickListener != null && send_user_send != null) {
            send_user_send.setOnClickListener(onSendClickListener);
        }
    }

    public void setOnSend1ClickListener(View.OnClickListener onSend1ClickListener) {
        if (onSend1ClickListener != null && send_user_send1 != null) {
            send_user_send1.setOnClickListener(onSend1ClickListener);
        }
    }

    /**
     * These two setters are how a caller picks a state, for example VISIBLE on one panel and GONE
     * on the other. Nothing here keeps the panels mutually exclusive.
     */
    public void setSendUserSpreadVisiblity(int visibility) {
        if (send_user_spread != null) {
            send_user_spread.setVisibility(visibility);
        }
    }


    public void setSendUserShrinkVisiblity(int visibility) {
        if (send_user_shrink != null) {
            send_user_shrink.setVisibility(visibility);
        }
    }

    /**
     * These listeners belong to the whole panel. Taps on child buttons that have their own
     * listeners are handled by those buttons instead.
     */
    public void setSpreadOncliListener(View.OnClickListener listener) {
        if (send_user_spread != null && listener != null) {
            send_user_spread.setOnClickListener(listener);
        }
    }

    public void setShrinkOncliListener(View.OnClickListener listener) {
        if (send_user_shrink != null && listener != null) {
            send_user_shrink.setOnClickListener(listener);
        }
    }


}
