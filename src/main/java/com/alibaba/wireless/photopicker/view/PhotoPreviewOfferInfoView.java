/*
 * Shows one offer's price, title, sale count and a favourite heart on the photo preview page.
 * After inflation the view finds its children and wires the heart container's click. setData must
 * run before a click does anything, since the click handler returns early while no model is held.
 * Each click posts a FavEvent through the default EventBus and flips the heart and its label
 * locally.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.divine_common_ui.R;
import com.alibaba.wireless.photopicker.event.FavEvent;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import de.greenrobot.event.EventBus;

/**
 * 预览页商品信息
 */
public class PhotoPreviewOfferInfoView extends AlibabaInflateView {

    private TextView tvPrice;
    private TextView tvTitle;
    private TextView tvSaleCount;
    private FrameLayout flFavContainer;//心的容器，用户收藏和取消收藏的点击事件
    private ImageView ivFav;//心的图片，通过isSelect控制显示情况
    private TextView tvFav;//心下边的收藏，已收藏

    private PhotoPreviewOfferInfoModel offerInfoModel;//通过这个可以拿到offerId

    public PhotoPreviewOfferInfoView(Context context) {
        super(context);
    }

    public PhotoPreviewOfferInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPreviewOfferInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onCreateView() {
        return R.layout.ali_photo_preview_offer_info;
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        // The listener is set before ivFav and tvFav are looked up below. It reads them only when
        // clicked, and by then this method has finished.
        flFavContainer = findViewById(R.id.fl_fav_container);
        flFavContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a model there is no offer id to send, so clicks before setData are
                // ignored.
                if (offerInfoModel == null) {
                    return;
                }
                //发送收藏事件，通过EventBus进行通信
                EventBus.getDefault().post(new FavEvent(offerInfoModel.getOfferId(), ivFav.isSelected()));
                // ivFav still holds the old state here, the same state just sent in the event. If
                // it was selected, the label becomes the unfavourited text, and the next line
                // flips the heart to match.
                tvFav.setText(ivFav.isSelected() ? "收藏" : "已收藏");
//                改变当前的收藏状态
                ivFav.setSelected(!ivFav.isSelected());
            }
        });
        // The heart shows only when a login session id exists at inflation time. It is not checked
        // again later.
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            flFavContainer.setVisibility(GONE);
        } else {
            flFavContainer.setVisibility(VISIBLE);
        }

        tvPrice = findViewById(R.id.price);
        tvTitle = findViewById(R.id.title);
        tvSaleCount = findViewById(R.id.sale_count);
        ivFav = findViewById(R.id.iv_fav_icon);
        tvFav = findViewById(R.id.tv_fav);
    }

    public void setData(PhotoPreviewOfferInfoModel offerInfoModel) {
        // offerInfoModel must not be null. It is kept so later clicks can read its offer id.
        this.offerInfoModel = offerInfoModel;
        String price="¥" + offerInfoModel.getPrice();
        Spannable spanText = new SpannableString(price);
        // Only index 0, the currency sign, is drawn at half size: a price of 12.5 becomes ¥12.5
        // with a small ¥.
        spanText.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spanText);
        tvTitle.setText(offerInfoModel.getTitle());
        tvSaleCount.setText(offerInfoModel.getSaleCount());

        tvFav.setText(offerInfoModel.isFav()?"已收藏":"收藏");
        ivFav.setSelected(offerInfoModel.isFav());
    }
}
