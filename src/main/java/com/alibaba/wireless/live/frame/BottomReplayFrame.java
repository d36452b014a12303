/*
 * Shows a bottom bar only during replay, holding a product count and two buttons that each fetch a
 * list for the current live id and show it in a popup. onCreateView must run with a non-null
 * container before onDataArrive, because onDataArrive toggles root and updates the count label.
 * The label update reads the count from the engine's current data model and is posted through
 * Handler_. Each popup is built the first time a non-empty response arrives and is reused for
 * later clicks. reset dismisses both popups and drops them. Each click also logs a tracking event.
 */
package com.alibaba.wireless.live.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.mtop.LiveCouponsData;
import com.alibaba.wireless.live.mtop.LiveOfferData;
import com.alibaba.wireless.live.view.popwindow.CouponsPopupWindow;
import com.alibaba.wireless.live.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class BottomReplayFrame extends IFrame implements View.OnClickListener {
    private LinearLayout root;
    private TextView mProductNum;
    private GoodsPopupWindow mGoodsPackagePopupWindow;
    private CouponsPopupWindow mCouponsPopupWindow;

    public BottomReplayFrame(Context context, boolean landscapeMode) {
        super(context, landscapeMode);
    }

    @Override
    public void onCreateView(ViewGroup container) {
        if (container != null) {
            // Inflated with a null parent so the bar can be given RelativeLayout params below; the
            // ALIGN_PARENT_BOTTOM rule only takes effect when the container lays out its children
            // as a RelativeLayout.
            root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_bottom_replay, null);
            container.addView(root);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.setLayoutParams(params);
            root.findViewById(R.id.taolive_product_switch_btn2).setOnClickListener(this);
            root.findViewById(R.id.taolive_coupons_switch_btn2).setOnClickListener(this);
            mProductNum = (TextView) root.findViewById(R.id.taolive_product_switch_num2);
        }
    }

    @Override
    public void onDataArrive(int status) {
        // Only the replay status shows the bar; live and pause both hide it with GONE, so it takes
        // no space in the layout.
        if (status == LIVE_STATUS_REPLAY) {
            root.setVisibility(View.VISIBLE);
            final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // The count is read only when the video info is the detail subtype that carries
            // curItemNum; otherwise the label keeps whatever text it already had.
            if (model != null && model.mVideoInfo != null && model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                // The update is posted rather than run inline, so it runs after the current
                // message; the Runnable reads model.mVideoInfo when it runs, not when it is
                // posted.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateProductNumber(((AliLiveDetailData.LiveDetailData)model.mVideoInfo).curItemNum);
                    }
                });
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or negative counts render as "0", so -3 shows 0 and 7 shows 7, while the tag keeps the
     * raw number, so code reading the tag sees -3, not 0.
     */
    private void updateProductNumber(int number) {
        if (number > 0) {
            mProductNum.setText(number + "");
        } else {
            mProductNum.setText("0");
        }
        mProductNum.setTag(number);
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
        // Dismisses and drops both popups, so the next click on either button builds a fresh
        // window.
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow = null;
        }
        if (mCouponsPopupWindow != null) {
            mCouponsPopupWindow.dismiss();
            mCouponsPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The tracking event is logged right after the request starts, before any response or
        // popup, so it counts taps rather than successful opens.
        if (v.getId() == R.id.taolive_product_switch_btn2) {
            showGoodsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_coupons_switch_btn2) {
            showCouponsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomCouponBtnClick", UTTypes.getUtArgs());
        }
    }

    /**
     * Requests the goods list for the current live id and does nothing when the engine has no
     * model or video info. A no-data callback, a null or empty resultModel, and no network each
     * end in a toast instead of a popup.
     */
    private void showGoodsPackage() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model != null && model.mVideoInfo != null) {
            LiveBusiness.getGoodsList(model.mVideoInfo.liveId, new V5RequestListener2<LiveOfferData>() {
                @Override
                public void onUINoData() {
                    ToastUtil.showToast("主播暂时没有分享商品");
                }

                @Override
                public void onUIProgress(Object param, String str, int code, int dataStateId) {

                }

                @Override
                public void onUIDataArrive(Object param, LiveOfferData res) {
                    if (res.resultModel == null || res.resultModel.size() == 0) {
                        ToastUtil.showToast("主播暂时没有分享商品");
                    } else {
                        // Built once and reused, so repeated clicks refill the same window through
                        // setGoodsList before showing it again.
                        if (mGoodsPackagePopupWindow == null) {
                            mGoodsPackagePopupWindow = new GoodsPopupWindow(mContext);
                        }
                        mGoodsPackagePopupWindow.setGoodsList(res.resultModel);
                        mGoodsPackagePopupWindow.showPackage();
                    }
                }

                @Override
                public void onUINoNet() {
                    ToastUtil.showToast("请检查网络");
                }
            });
        }
    }

    /**
     * Same flow as showGoodsPackage, but for coupons, with the list read from res.model.couponList
     * and its own no-coupons toast.
     */
    private void showCouponsPackage() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model != null && model.mVideoInfo != null) {
            LiveBusiness.getCouponsList(model.mVideoInfo.liveId, new V5RequestListener2<LiveCouponsData>() {
                @Override
                public void onUINoData() {
                    ToastUtil.showToast("主播暂时没有分享优惠券");
                }

                @Override
                public void onUIProgress(Object param, String str, int code, int dataStateId) {

                }

                @Override
                public void onUIDataArrive(Object param, LiveCouponsData res) {
                    if (res.model.couponList == null || res.model.couponList.size() == 0) {
                        ToastUtil.showToast("主播暂时没有分享优惠券");
                    } else {
                        // Built on the first non-empty response and reused until reset drops it,
                        // like the goods popup.
                        if (mCouponsPopupWindow == null) {
                            mCouponsPopupWindow = new CouponsPopupWindow(mContext);
                        }
                        mCouponsPopupWindow.setCouponsList(res.model.couponList);
                        mCouponsPopupWindow.showPackage();
                    }
                }

                @Override
                public void onUINoNet() {
                    ToastUtil.showToast("请检查网络");
                }
            });
        }
    }
}
