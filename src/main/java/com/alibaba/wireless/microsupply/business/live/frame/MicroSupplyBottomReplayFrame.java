/*
 * Drives the bottom toolbar shown during replay playback. onCreateView inflates the bar, pins it
 * to the bottom of the given container and wires its product button. onDataArrive shows the bar
 * for message 1, and then fills the product count from the engine's current data model; any other
 * message hides it. A click on the product button requests the goods list for the current liveId
 * and shows it in a GoodsPopupWindow that is created once and reused until reset dismisses and
 * drops it. onCreateView must have run with a non-null container before onDataArrive, because
 * onDataArrive uses root and mProductNum.
 */
package com.alibaba.wireless.microsupply.business.live.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.frame.IFrame;
import com.alibaba.wireless.live.mtop.LiveOfferData;
import com.alibaba.wireless.live.view.popwindow.CouponsPopupWindow;
import com.alibaba.wireless.live.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

/**
 * 重播底部工具条
 */
public class MicroSupplyBottomReplayFrame extends IFrame implements View.OnClickListener {

    private LinearLayout root;
    private TextView     mProductNum;

    private GoodsPopupWindow mGoodsPackagePopupWindow;
    private CouponsPopupWindow mCouponsPopupWindow;

    public MicroSupplyBottomReplayFrame(Context context, boolean isLand) {
        super(context, isLand);

    }

    @Override
    public void onCreateView(ViewGroup vg) {
        if (vg != null) {
            // Inflating with a null parent drops the layout's own root layout params, so they are
            // set explicitly below; being RelativeLayout params, ALIGN_PARENT_BOTTOM only takes
            // effect when vg is a RelativeLayout.
            root = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.micro_supply_live_frame_bottom_replay, null);
            vg.addView(root);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.setLayoutParams(lp);

            root.findViewById(R.id.taolive_product_switch_btn2).setOnClickListener(this);
            // The count view is kept because updateProductNumber rewrites it each time replay data
            // arrives.
            mProductNum = (TextView)root.findViewById(R.id.taolive_product_switch_num2);
        }
    }

    @Override
    public void onDataArrive(int msgId) {
        // 1: replay data loaded
        if (msgId == 1) {
            root.setVisibility(View.VISIBLE);
            //刷新数据
            final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // The product count exists only on AliLiveDetailData.LiveDetailData, so other video
            // info types leave the shown count unchanged.
            if (model != null && model.mVideoInfo != null) {
                if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                    // The update is posted through Handler_ rather than run here; model is final
                    // so the Runnable can read mVideoInfo when it runs.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            updateProductNumber(((AliLiveDetailData.LiveDetailData)model.mVideoInfo).curItemNum);
                        }
                    });
                }

            }
        } else {
            root.setVisibility(View.GONE);

        }
    }

    /**
     * Clamps the shown count at zero but keeps the raw value in the view's tag, e.g. n = -1 shows
     * "0" with tag -1, and n = 7 shows "7" with tag 7.
     */
    private void updateProductNumber(int n) {
        if (n > 0) {
            mProductNum.setText(n + "");
        } else {
            mProductNum.setText(0 + "");
        }
        mProductNum.setTag(n);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void reset() {
        // Dismissing and clearing the popup makes the next showGoodsPackage build a fresh
        // GoodsPopupWindow.
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow = null;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_product_switch_btn2) {//商品
            // The popup request is started before the click is logged; the log call does not wait
            // for the goods list.
            showGoodsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTTypes.getUtArgs());
        }
    }

    private void showGoodsPackage() {
        // Without a model or video info the click does nothing, with no toast.
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model != null && model.mVideoInfo != null) {
            LiveBusiness.getGoodsList(model.mVideoInfo.liveId, new V5RequestListener2<LiveOfferData>() {
                @Override
                public void onUIDataArrive(Object arg0, LiveOfferData res) {
                    // A null or empty result list gets the same "no shared goods" toast as
                    // onUINoData.
                    if (res.resultModel != null && res.resultModel.size() != 0) {
                        // The popup is created lazily on the first non-empty result and then
                        // reused, with its list replaced each time.
                        if (mGoodsPackagePopupWindow == null) {
                            mGoodsPackagePopupWindow = new GoodsPopupWindow(mContext);
                        }
                        mGoodsPackagePopupWindow.setGoodsList(res.resultModel);
                        mGoodsPackagePopupWindow.showPackage();
                    } else {
                        ToastUtil.showToast("主播暂时没有分享商品");
                    }
                }

                @Override
                public void onUIProgress(Object arg0, String arg1, int arg2, int arg3) {

                }

                @Override
                public void onUINoData() {
                    ToastUtil.showToast("主播暂时没有分享商品");
                }

                @Override
                public void onUINoNet() {
                    ToastUtil.showToast("请检查网络");

                }
            });
        }

    }

}
