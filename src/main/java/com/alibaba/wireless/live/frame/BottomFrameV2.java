/*
 * Runs the bottom area of a live room: a sliding panel that shows one offer card when collapsed
 * and the full goods list when expanded, plus a cart button and two one-time guides. onCreateView
 * must run first, because every handler uses the views it looks up. The current offer arrives as a
 * goods PowerMessage or as event 5002. Both paths store it in mGoodsModel through Handler_, and
 * the collapse listener reads it to choose a 123 dp or 65 dp panel height. onGlobalLayout keeps
 * the cart button above the drag handle and sets the container's clickability from the player's
 * error view.
 */
package com.alibaba.wireless.live.frame;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.live.LiveGoodsAdapterV2;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.view.OfferClickListnerAdapter;
import com.alibaba.wireless.live.view.OneOfferItemContainer;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.view.slidinguppanel.SlidingUpPanelLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomFrameV2 extends IFrame implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Keys in the default SharedPreferences. Once a key is set to true, the matching guide overlay
     * is not shown again.
     */
    private static final String SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE = "has_show_offer_list_guide";
    private static final String SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE = "has_show_offer_item_guide";

    private LiveGoodsAdapterV2 goodsAdapter;

    private OneOfferItemContainer oneOfferItemContainer;
    /**
     * Shown in place of firstLay while event 5018 is in effect. It is built with mode 4 and has
     * its explaining label hidden.
     */
    private OneOfferItemContainer timeShiftOfferItemContainer;

    private ViewGroup mContainer;

    private ViewGroup firstLay;
    private ViewGroup timeShiftLay;

    private TRecyclerView mLiveGoodsList;
    /**
     * Latest offer pushed by a message or event, and null until the first one arrives. When set,
     * the collapsed panel shows the offer card at 123 dp; when null, the panel shrinks to 65 dp.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;
    private SlidingUpPanelLayout mLayout;
    private ImageView arrowImageView;

    private View dragView;
    private View shopcartRefl;
    private View guideViewOfferList;
    private View guideViewOfferItem;
    /**
     * The parent passed to onCreateView. onGlobalLayout makes it unclickable while the player's
     * error view is visible.
     */
    private View liveFrameContainer;

    /**
     * A single list instance is handed to the adapter and to both offer containers, so all three
     * share the same liked-offer state.
     */
    private List<String> likedOffer = new ArrayList<>();
    /**
     * Reused by onGlobalLayout to receive dragView's on-screen bounds, so no Rect is allocated on
     * each layout pass.
     */
    private Rect rect = new Rect();

    public BottomFrameV2(Context context, boolean inSmallWindow) {
        this(context, inSmallWindow, false);
    }

    public BottomFrameV2(Context context, boolean inSmallWindow, boolean inLivePlayBackPendingMode) {
        super(context, inSmallWindow, inLivePlayBackPendingMode);
    }

    @Override
    public void onClick(View v) {
        // The cart button opens the pop-up cart page through Nav and logs a click with the shared
        // UT args. Tapping either guide overlay dismisses that overlay and records it as seen.
        int id = v.getId();
        if (id == R.id.shopcart_btn_refl) {
            Nav.from(null).to(Uri.parse("http://cart.m.1688.com/page/popCart.html"));
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "open_shopcart");
            map.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", map);
        } else if (id == R.id.guide_view_offerlist) {
            handleOfferListGuide();
        } else if (id == R.id.guide_view_offer_item) {
            handleOfferItemGuide();
        }
    }

    @Override
    public void onCreateView(ViewGroup parentView) {
        super.onCreateView(parentView);
        // Nothing is set up for a null parent, so every view field stays null.
        if (parentView != null) {
            liveFrameContainer = parentView;
            // The frame's views are looked up in the parent's parent. The cart button and the
            // guides are looked up in the root view, because they lie outside this frame's
            // subtree.
            mContainer = (ViewGroup) parentView.getParent();
            shopcartRefl = mContainer.getRootView().findViewById(R.id.shopcart_btn_refl);
            shopcartRefl.setOnClickListener(this);
            dragView = mContainer.findViewById(R.id.dragView);
            //shopcart 定位
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
            arrowImageView = (ImageView) mContainer.findViewById(R.id.bottom_arrow);
            mLiveGoodsList = (TRecyclerView) mContainer.findViewById(R.id.live_goods_list);
            firstLay = (ViewGroup) mContainer.findViewById(R.id.live_bottom_oneoffer_lay);
            // Both offer cards start hidden. The collapse listener and events 5018 and 5019 decide
            // later when each card appears.
            firstLay.setVisibility(View.GONE);

            timeShiftLay = (ViewGroup) mContainer.findViewById(R.id.live_bottom_oneoffer_lay_timeshift);
            timeShiftLay.setVisibility(View.GONE);

            oneOfferItemContainer = new OneOfferItemContainer(0, mContext, firstLay);
            timeShiftOfferItemContainer = new OneOfferItemContainer(4, mContext, timeShiftLay);
            timeShiftOfferItemContainer.hideExplainingTv();

            mLayout = (SlidingUpPanelLayout) mContainer.findViewById(R.id.sliding_layout);
            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    // Expanded: the full list replaces the single card, and the offer item guide
                    // is scheduled for users who have not dismissed it yet.
                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        LiveEventCenter.getDefault().post(new InteractiveEvent(5031, null));
                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_arrow_down);
                        firstLay.setVisibility(View.GONE);
                        mLiveGoodsList.setVisibility(View.VISIBLE);
                        showOfferItemGuide();
                    } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        LiveEventCenter.getDefault().post(new InteractiveEvent(5032, null));
                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_up);
                        mLiveGoodsList.setVisibility(View.GONE);
                        if (mGoodsModel != null) {
                            if (timeShiftLay.getVisibility() != View.VISIBLE) {
                                firstLay.setVisibility(View.VISIBLE);
                            }
                            oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(mGoodsModel));
                            mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
                        } else {
                            firstLay.setVisibility(View.GONE);
                            mLayout.setPanelHeight(DisplayUtil.dipToPixel(65));
                        }
                    }
                }
            });
            // This listener receives the state from before the slide. From COLLAPSED the user is
            // opening the panel, so it dismisses the list guide, fetches the goods list and logs
            // an unfold click. The panel only expands later, if the fetch returns offers.
            mLayout.setPreSlidingListener(new SlidingUpPanelLayout.OnPreSlidingListener() {
                @Override
                public void onSliding(SlidingUpPanelLayout.PanelState state) {
                    if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_arrow_down);
                        handleOfferListGuide();
                        showGoodsPackage();
                        // 上报UT
                        HashMap<String, String> map = new HashMap<>();
                        map.put("action", "open_offer_list");
                        map.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("live_room_unfold_offer_list", map);
                    } else if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        // From EXPANDED the arrow is flipped and changePanelState collapses the
                        // list. The item guide is dismissed and a fold click is logged.
                        arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_up);
                        mLayout.changePanelState(); //通过此方法收缩上拉列表
                        handleOfferItemGuide();
                        // 上报UT
                        HashMap<String, String> map = new HashMap<>();
                        map.put("action", "close_offer_list");
                        map.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("live_room_fold_offer_list", map);
                    } else if (state == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        //自动回到收起状态
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            });
            mLayout.setNoScroll(true);
            // Tapping the faded area behind the expanded list collapses the panel.
            mLayout.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mLiveGoodsList.setLayoutManager(linearLayoutManager);
            goodsAdapter = new LiveGoodsAdapterV2(mContext, false);

            // One listener serves the list adapter and both offer cards. A like is handled only
            // when the engine's video info is a LiveDetailData with a feedModel. It then sends a
            // like request for the offer, reports the offer's index through
            // LiveCoreBusiness.likeOffer, and dismisses the item guide.
            OfferClickListnerAdapter offerClickListener = new OfferClickListnerAdapter(mContext) {
                @Override
                public void likeOfferClick(LiveOfferData.Offer offer, View view, int position, boolean selected) {
                    TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (liveDataModel != null && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                        AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                        if (liveDetailData != null && liveDetailData.feedModel != null) {
                            LiveBusiness.getLiveRoomLikeOffer(liveDetailData.liveId, liveDetailData.feedModel.userId, liveDetailData.feedModel.id, offer.offerId, true, new NetDataListenerAdapter() {});
                            JSONObject args = new JSONObject();
                            try {
                                args.put("index", offer.index + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LiveCoreBusiness.likeOffer(args);
                            handleOfferItemGuide();
                        }
                    }
                }
            };
            goodsAdapter.setOfferClickListener(offerClickListener);
            goodsAdapter.setLikedOffer(likedOffer);
            mLiveGoodsList.setAdapter(goodsAdapter);

            // Bounces the drag handle up by 50 px and back to its starting offset over 500 ms,
            // once, when the frame is created.
            float orgY = dragView.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(dragView, "translationY", new float[]{orgY, -50, orgY});
            animator.setDuration(500);
            animator.start();

            oneOfferItemContainer.setLikedOffer(likedOffer);
            oneOfferItemContainer.setOfferClickListener(offerClickListener);

            timeShiftOfferItemContainer.setLikedOffer(likedOffer);
            timeShiftOfferItemContainer.setOfferClickListener(offerClickListener);

            // The starting panel height follows the same rule as on collapse: 123 dp when there is
            // an offer card, 65 dp when there is none.
            if (mGoodsModel != null) {
                oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(mGoodsModel));
                mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
            } else {
                mLayout.setPanelHeight(DisplayUtil.dipToPixel(65));
            }

            // The guide views have to be resolved before showOfferListGuide runs, because it sets
            // guideViewOfferList visible directly.
            guideViewOfferList = mContainer.getRootView().findViewById(R.id.guide_view_offerlist);
            guideViewOfferList.setOnClickListener(this);
            guideViewOfferItem = mContainer.getRootView().findViewById(R.id.guide_view_offer_item);
            guideViewOfferItem.setOnClickListener(this);

            showOfferListGuide();
        }

    }

    private void showOfferListGuide() {
        // Only reads the flag. The flag is written when the guide is dismissed in
        // handleOfferListGuide, so the guide reappears on each entry until the user has dismissed
        // it once.
        SharedPreferences userConfig = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean showed = userConfig.getBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, false);
        if (!showed) {
            guideViewOfferList.setVisibility(View.VISIBLE);
        }
    }

    private void handleOfferListGuide() {
        // Acts only while the guide is visible, so repeated calls do nothing. It saves the seen
        // flag asynchronously with apply and then hides the overlay.
        if (guideViewOfferList.getVisibility() == View.VISIBLE) {
            SharedPreferences userConfig = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = userConfig.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_OFFER_LIST_GUIDE, true);
            editor.apply();
            guideViewOfferList.setVisibility(View.GONE);
        }
    }

    private void showOfferItemGuide() {
        SharedPreferences userConfig = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean showed = userConfig.getBoolean(SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE, false);
        if (!showed) {
            // The item guide appears 500 ms after the list expands, posted through Handler_. The
            // runnable shows the overlay without checking the flag or the panel state again.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideViewOfferItem.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    private void handleOfferItemGuide() {
        // Same pattern as handleOfferListGuide, applied to the item guide. It is reached from an
        // overlay tap, from collapsing out of EXPANDED, and from liking an offer.
        if (guideViewOfferItem.getVisibility() == View.VISIBLE) {
            SharedPreferences userConfig = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = userConfig.edit();
            editor.putBoolean(SP_KEY_HAS_SHOW_OFFER_ITEM_GUIDE, true);
            editor.apply();
            guideViewOfferItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Repositioning needs dragView to be at least partly visible on screen. When it is, rect
        // holds dragView's bounds in window coordinates.
        if (shopcartRefl != null && mLayout != null && dragView.getGlobalVisibleRect(rect)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shopcartRefl.getLayoutParams();
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                // Puts the cart's bottom 5 dp above the drag view's top. Example: top at 800 px, 5
                // dp = 10 px at density 2, cart height 100 px, so topMargin = 690.
                int newTopMargin = rect.top - DisplayUtil.dipToPixel(5) - shopcartRefl.getHeight();
                // Layout params are reassigned only when the margin actually changes.
                // setLayoutParams requests a new layout, which fires this listener again.
                if (newTopMargin != layoutParams.topMargin) {
                    layoutParams.topMargin = newTopMargin;
                    shopcartRefl.setLayoutParams(layoutParams);
                }
                if (shopcartRefl.getVisibility() != View.VISIBLE) {
                    shopcartRefl.setVisibility(View.VISIBLE);
                }
            } else {
                // In any state other than EXPANDED, the cart button is hidden.
                if (shopcartRefl.getVisibility() != View.GONE) {
                    shopcartRefl.setVisibility(View.GONE);
                }
            }
        }
        // 通过反射读取播放器的错误视图，出错时禁止容器拦截点击
        try {
            // Reads mVideoFrame from mContext through the activity class named here, then reads
            // mErrorView from the frame. The instanceof checks skip the update when a read gives
            // null or another type. Any Throwable, such as a missing class or field, is caught,
            // and clickability stays as it was.
            Class cls = Class.forName("com.alibaba.wireless.live.business.player.LiveVideoActivity");
            Object videoFrame = AliReflect.fieldGet(cls,mContext,"mVideoFrame");
            if (videoFrame instanceof VideoFrame) {
                Object errorView = AliReflect.fieldGet(VideoFrame.class,videoFrame,"mErrorView");
                if (errorView instanceof View) {
                    View errorViewInstance = (View) errorView;
                    if (liveFrameContainer != null) {
                        if (errorViewInstance.getVisibility() == View.VISIBLE) {
                            liveFrameContainer.setClickable(false);
                        } else {
                            liveFrameContainer.setClickable(true);
                        }
                    }
                }
            }
        }catch (Throwable ex){

        }
    }

    @Override
    public void handleMessage(int msgCode, Object object) {
        if (msgCode == 1013) {
            ChatRoomInfo message = (ChatRoomInfo) object;
        } else if (msgCode == 1002) {
            long uid = ((Long) object).longValue();

        } else if (msgCode == MessageProviderExtend.MSG_TYPE_GOODS) {
            PowerMessage pMessage = (PowerMessage) object;
            // The message's data string is parsed as JSON into an OfferModel. A null parse result
            // is ignored.
            final MessageProviderExtend.OfferModel goodsModel = JSON.parseObject(pMessage.data, MessageProviderExtend.OfferModel.class);
            if (goodsModel != null) {
                // The field, adapter and card updates are posted through Handler_, the same path
                // event 5002 takes. mGoodsModel is therefore only written on that handler's
                // thread.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mGoodsModel = goodsModel;
                        goodsAdapter.setOfferModel(mGoodsModel);
                        oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goodsModel));
                        mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
                    }
                });
            }

        }
    }

    @Override
    public boolean acceptMessage(int msgCode) {
        // Only these three codes are routed to handleMessage.
        return msgCode == 1013
                || msgCode == 1002
                || msgCode == MessageProviderExtend.MSG_TYPE_GOODS;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onEvent(InteractiveEvent event) {
        super.onEvent(event);
        int type = event.getType();
        if (type == 5002){
            // 5002 carries an OfferModel directly, with no JSON parsing. A null payload is skipped
            // inside the posted runnable.
            final MessageProviderExtend.OfferModel goodsModel = (MessageProviderExtend.OfferModel) event.getData();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (goodsModel != null) {
                        mGoodsModel = goodsModel;
                        goodsAdapter.setOfferModel(mGoodsModel);
                        oneOfferItemContainer.bindView(OneOfferItemContainer.toOffer(goodsModel));
                        mLayout.setPanelHeight(DisplayUtil.dipToPixel(123));
                    }
                }
            });

        } else if (type == 5027) {
            // 5027 fetches the goods list exactly as opening the panel does, so the panel expands
            // only if offers come back.
            showGoodsPackage();
        } else if (type == 5018){
            // 5018 with an Offer payload clicks the drag view, disables touch and hides the arrow
            // so the panel cannot be dragged. It then swaps the offer card for the time-shift card
            // bound to that offer. A null payload changes nothing.
            if (event.getData() != null) {
                dragView.performClick();
                mLayout.setTouchEnabled(false);
                arrowImageView.setVisibility(View.GONE);
                firstLay.setVisibility(View.GONE);
                timeShiftLay.setVisibility(View.VISIBLE);
                timeShiftOfferItemContainer.bindView((LiveOfferData.Offer)event.getData());
            }
        } else if (type == 5019){
            // 5019 reverses 5018: it re-enables touch, shows the arrow and hides the time-shift
            // card. The offer card returns only when there is a current offer and the list is not
            // expanded.
            mLayout.setTouchEnabled(true);
            arrowImageView.setVisibility(View.VISIBLE);
            timeShiftLay.setVisibility(View.GONE);
            if (mGoodsModel != null && mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                firstLay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing without a data model and video info. The video info must be a LiveDetailData
     * with a feedModel; otherwise nothing is requested.
     */
    protected void showGoodsPackage() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData
                && ((AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo).feedModel != null) {
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
            // Requests the goods list with the feed's loginId, id and feedId. The outcome is
            // delivered to the UI callbacks below.
            LiveCoreBusiness.getGoodsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId, new V5RequestListener2<LiveOfferData>() {

                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }

                @Override
                public void onUIDataArrive(Object o, final LiveOfferData goodsPackage) {
                    // A missing or empty offer list shows the no-goods toast and does not expand
                    // the panel. It sets the arrow back to match the current state, undoing the
                    // down arrow the pre-sliding listener set before the fetch.
                    if (goodsPackage.offerList == null || goodsPackage.offerList.size() == 0) {
                        ToastUtil.showToast("主播暂时没有分享商品");
                        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_up);
                        } else {
                            arrowImageView.setImageResource(R.drawable.live_bottom_offerlist_arrow_down);
                        }

                    } else {
                        // With offers, the panel is expanded, which fires onPanelStateChanged with
                        // EXPANDED and swaps the card for the list. The adapter then receives the
                        // offers and the total count.
                        if (mLayout != null) {
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                        goodsAdapter.setAvatarList(goodsPackage.offerList);
                        goodsAdapter.setOfferCount(goodsPackage.count);
                    }
                }

                @Override
                public void onUINoNet() {
                    // With no network a toast asks the user to check the connection, and the panel
                    // and arrow are left as they are.
                    ToastUtil.showToast("请检查网络");

                }

                @Override
                public void onUINoData() {
                    ToastUtil.showToast("主播暂时没有分享商品");
                }
            });

        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContainer != null) {
            // Removes the layout listener added in onCreateView; removeOnGlobalLayoutListener
            // requires API 16, which the TargetApi annotation reflects. mContainer is null when
            // onCreateView got a null parent, so nothing is removed then.
            mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onDataArrive(int errorCode) {

    }
}
