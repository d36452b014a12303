/*
 * Shows a single goods popup or a single coupon popup over a live stream, driven by power messages
 * that the video engine delivers to the listener registered in the constructor. Each message's
 * JSON data is parsed into a model and routed to showSingleGoods or showSingleCoupons. Each of
 * these first hides both popups, so a new popup replaces whichever was on screen. While the soft
 * keyboard is up, popups stay hidden, and the goodsHide and couponsHide flags remember which one
 * to restore when it closes. onCreateView must run before any message arrives, because the show
 * methods use the views without null checks, and onDestroy detaches both listeners.
 */
package com.alibaba.wireless.live.frame;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.live.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.live.util.AnimationUtils;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.HashMap;

public class InteractionFrame extends IFrame implements View.OnClickListener{

    private static String HIDE_TAG = "show";
    private ImageView mSingleGoodsImage;
    private TextView mSingleGoodsTitle;
    private TextView mSingleGoodsPrice;
    private View mSingleGoodsRoot;
    /**
     * True while the goods popup is owed a reshow once the keyboard closes; couponsHide plays the
     * same role for the coupon popup.
     */
    private boolean goodsHide = false;

    /**
     * Created on the first close click and reused after that; dismissAll removes it from the
     * view's queue so a pending close animation cannot run against a newer popup.
     */
    private Runnable mSingleGoodsRunnable;

    private View mSingleCouponsRoot;
    private TextView mSingleCouponsName;
    private TextView mSingleCouponsDes;
    private View mSingleCouponsBg;
    private boolean couponsHide = false;

    private Runnable mSingleCouponsRunnable;

    private TaoLiveKeyboardLayout mContainer;

    public InteractionFrame(Context mContext, boolean isLandscape) {
        super(mContext, isLandscape);
        // only power messages (type 1019) are handled here
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener,new MessageTypeFilter(){
            @Override
            public boolean filter(int type) {
                return type == 1019;
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup rootView) {
        if(rootView == null)
            return;
        // The container is looked up on the Activity rather than in rootView, so mContext must be
        // an Activity or this cast throws.
        mContainer = (TaoLiveKeyboardLayout) ((Activity)mContext).findViewById(R.id.taolive_container);
        // With attachToRoot true, inflate returns rootView itself, so the lookups below search the
        // whole root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_frame_interactive,rootView,true);
        mSingleGoodsRoot = view.findViewById(R.id.live_goods_container);
        mSingleGoodsImage = (ImageView) view.findViewById(R.id.live_goods_img);
        mSingleGoodsTitle = (TextView) view.findViewById(R.id.live_goods_des);
        mSingleGoodsPrice = (TextView) view.findViewById(R.id.live_goods_price);
        view.findViewById(R.id.live_goods_close).setOnClickListener(this);
        mSingleGoodsRoot.setVisibility(View.GONE);

        mSingleCouponsRoot = view.findViewById(R.id.live_coupons_container);
        mSingleCouponsBg = view.findViewById(R.id.live_coupons_bg);
        mSingleCouponsName = (TextView) view.findViewById(R.id.live_coupons_name);
        mSingleCouponsDes = (TextView) view.findViewById(R.id.live_coupons_des);
        view.findViewById(R.id.live_coupons_close).setOnClickListener(this);
        mSingleCouponsRoot.setVisibility(View.GONE);
        mContainer.addOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboadChanged(boolean isShow) {
                keyboadChanged(isShow);
            }
        });
    }

    /**
     * On show, it records which popup is visible and then hides both; on hide, it restores those
     * popups without the show animation.
     */
    public void keyboadChanged(boolean isShow){
        if(isShow){
            if(mSingleGoodsRoot.getVisibility() == View.VISIBLE){
                goodsHide = true;
            }
            if(mSingleCouponsRoot.getVisibility() == View.VISIBLE){
                couponsHide = true;
            }
            // This must come after the visibility checks, since dismissAll sets both popups to
            // GONE.
            dismissAll();
        } else {
            if(goodsHide){
                goodsHide = false;
                mSingleGoodsRoot.setVisibility(View.VISIBLE);
            }

            if(couponsHide){
                couponsHide = false;
                mSingleCouponsRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the goods popup from the parsed offer and shows it with an animation, or defers it
     * while the keyboard is open.
     */
    private void showSingleGoods(final MessageProviderExtend.OfferModel product) {
        dismissAll();
        // The listener captures this product, and each call replaces it, so a click always opens
        // the latest offer's URL.
        mSingleGoodsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse(product.offerUrl));
                LiveBusiness.goToTrade();
                UTLog.pageButtonClickExt("Live_LiveRoomPopOfferClick",UTTypes.getUtArgs());
            }
        });
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mSingleGoodsImage,product.picUrl);
        mSingleGoodsTitle.setText(product.title);
        if(!TextUtils.isEmpty(product.price)) {
            // The fullwidth yen sign is prefixed to the price, so "12.5" becomes "￥12.5"; an empty
            // price clears the text instead of showing a lone symbol.
            mSingleGoodsPrice.setText(String.format("\uffe5%s",product.price));
        } else {
            mSingleGoodsPrice.setText("");
        }
        // Both flags are cleared so that a popup hidden earlier by the keyboard is not restored on
        // top of this one.
        goodsHide = false;
        couponsHide = false;
        // With the keyboard up, the popup stays GONE and goodsHide makes keyboadChanged(false)
        // reveal it later.
        if(!mContainer.hasKeyBord()) {
            mSingleGoodsRoot.setVisibility(View.VISIBLE);
            AnimationUtils.startAuctionShowAnimation(mSingleGoodsRoot);
        } else {
            goodsHide = true;
        }
    }

    /**
     * Shows the coupon popup in the same way as showSingleGoods; a click on the popup claims the
     * coupon over the network.
     */
    private void showSingleCoupons(final MessageProviderExtend.CouponsModel coupons) {
        dismissAll();
        mSingleCouponsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends its own claim request; the result only shows a toast and logs a
                // click event.
                LiveBusiness.getCoupons(coupons.userId,coupons.couponId, coupons.type, new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        HashMap<String,String> arg = new HashMap<String, String>();
                        // Every link is checked before the cast, and only a response whose inner
                        // model is non-null counts as success, with the server's message shown.
                        if(netResult!=null&&netResult.isSuccess()&&netResult.isApiSuccess()&&netResult.getData()!=null&&((LiveGetCouponsResponse)(netResult.getData())).getData().model!=null) {
                            ToastUtil.showToast(((LiveGetCouponsResponse)netResult.getData()).getData().model.message);
                            arg.put("CouponStatus","1");
                        } else {
                            // Any other outcome, including a null result, shows a fixed failure
                            // toast and logs status 0.
                            ToastUtil.showToast("领取失败");
                            arg.put("CouponStatus","0");
                        }
                        arg.put("CouponId",coupons.couponId);
                        // putAll runs last, so a UT argument with the same key overwrites
                        // CouponStatus or CouponId.
                        arg.putAll(UTTypes.getUtArgs());
                        UTLog.pageButtonClickExt("Live_LiveRoomCouponPopBtnClick",arg);
                    }
                });
            }
        });
        mSingleCouponsName.setText(coupons.couponName);
        mSingleCouponsDes.setText(coupons.couponDesc);
        // Types "0", "1" and "8" pick a background; any other type keeps whatever background the
        // view already had.
        if("0".equals(coupons.type)){
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_shop_bg);
        } else if("1".equals(coupons.type)){
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_offer_bg);
        } else if("8".equals(coupons.type)){
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_default_bg);
        }
        goodsHide = false;
        couponsHide = false;
        if(!mContainer.hasKeyBord()) {
            mSingleCouponsRoot.setVisibility(View.VISIBLE);
            AnimationUtils.startAuctionShowAnimation(mSingleCouponsRoot);
        } else {
            couponsHide = true;
        }
    }

    /**
     * Besides hiding both popups, it cancels their running animations and any pending close
     * runnables.
     */
    private void dismissAll() {
        mSingleGoodsRoot.clearAnimation();
        mSingleGoodsRoot.setVisibility(View.GONE);
        mSingleGoodsRoot.removeCallbacks(mSingleGoodsRunnable);
        mSingleCouponsRoot.clearAnimation();
        mSingleCouponsRoot.setVisibility(View.GONE);
        mSingleCouponsRoot.removeCallbacks(mSingleCouponsRunnable);
    }

    @Override
    public void onDataArrive(int type) {
        // Only a replay has an effect here; it hides both popups.
        if(type == LIVE_STATUS_REPLAY){
            dismissAll();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if(mContainer!=null) {
            mContainer.clearOnKeyboardShowListener();
        }
        // This balances the registration made in the constructor; without it the engine would keep
        // calling a destroyed frame.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public void reset() {

    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object obj) {
            switch (type){
                case 1019:
                    // The cast assumes the engine sends a PowerMessage for type 1019; other power
                    // message types are ignored.
                    PowerMessage msg = (PowerMessage)obj;
                    // 30001: single goods popup, 30002: single coupon popup
                    if(msg.type == MessageProviderExtend.MSG_TYPE_GOODS) {
                        // A null or malformed payload can yield a null model, which
                        // showSingleGoods would then dereference.
                        MessageProviderExtend.OfferModel product = JSON.parseObject(msg.data, MessageProviderExtend.OfferModel.class);
                        InteractionFrame.this.showSingleGoods(product);
                    } else if (msg.type == MessageProviderExtend.MSG_TYPE_COUPONS) {
                        MessageProviderExtend.CouponsModel coupons = JSON.parseObject(msg.data, MessageProviderExtend.CouponsModel.class);
                        InteractionFrame.this.showSingleCoupons(coupons);
                    }
                    break;
            }
        }
    };

    /**
     * Both close buttons post their animation instead of running it at once, and clear the
     * matching hide flag so a later keyboard close does not bring the popup back.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.live_goods_close){
            if(mSingleGoodsRunnable == null){
                mSingleGoodsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The close animation runs toward the product switch button in the
                        // container; the coupon popup animates toward the coupons switch button
                        // instead.
                        AnimationUtils.startAuctionCloseAnimation(mSingleGoodsRoot,mContainer.findViewById(R.id.taolive_product_switch_btn));
                    }
                };
            }
            mSingleGoodsRoot.post(mSingleGoodsRunnable);
            goodsHide = false;
        } else if(v.getId() == R.id.live_coupons_close){
            if(mSingleCouponsRunnable == null){
                mSingleCouponsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AnimationUtils.startAuctionCloseAnimation(mSingleCouponsRoot,mContainer.findViewById(R.id.taolive_coupons_switch_btn_all));
                    }
                };
            }
            mSingleCouponsRoot.post(mSingleCouponsRunnable);
            couponsHide = false;
        }
    }
}
