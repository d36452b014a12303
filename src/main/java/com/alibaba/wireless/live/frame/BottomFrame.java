/*
 * Builds and runs the bottom bar of a live-room screen. It has a collapsed bar with favor, goods
 * and coupon buttons, and a chat edit bar that is shown while the soft keyboard is up. The
 * constructor registers a message listener, onCreateView inflates the layout and wires the views,
 * onDataArrive sets initial visibility and installs the keyboard listener, and onDestroy removes
 * the listeners. Favor taps are counted locally and sent in delayed batches, and chat sends are
 * throttled to one per three seconds. Goods and coupons are fetched on demand into popups that
 * reset dismisses, and the favor label's tag holds the shown count, which server updates and local
 * taps both change.
 */
package com.alibaba.wireless.live.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.live.mtop.LiveCouponsData;
import com.alibaba.wireless.live.mtop.LiveOfferData;
import com.alibaba.wireless.live.util.KeyboardUtils;
import com.alibaba.wireless.live.util.NumberUtils;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.live.view.popwindow.CouponsPopupWindow;
import com.alibaba.wireless.live.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every bottom-bar button and dispatches by view id in onClick;
 * the editor text field gets its own listeners instead.
 */
public class BottomFrame extends IFrame implements View.OnClickListener{

    /**
     * Looked up from the hosting Activity rather than from the inflated footer, so it is null if
     * the activity has no such view. Keyboard show/hide callbacks and the global layout listener
     * are attached to it.
     */
    private TaoLiveKeyboardLayout mContainer;
    private View mEditBar;
    private View mBottomBar;
    private View mBottomLine;
    private View mFooterView;


    private View mClearBtn;
    private View mMsgEditBtn;
    private TextView mActionBtn;
    private EditText mTextEditor;

    private TextView mProductNum;
    private TextView mFavorCount;

    private GoodsPopupWindow mGoodsPackagePopupWindow;
    private CouponsPopupWindow mCouponsPopupWindow;

    /**
     * Local favor taps not yet confirmed by the server: it grows by one per tap and shrinks only
     * by the size of a batch acknowledged with result code 1000.
     */
    private int mMineFavoutCount;
    /**
     * True while no favor batch is scheduled; sendFavor clears it when scheduling and the delayed
     * task sets it back.
     */
    private boolean mNeedSendFavor = true;

    /**
     * Wall-clock time of the last accepted chat send in milliseconds; 0 means nothing sent yet,
     * which lets the first send through the throttle.
     */
    private long mLastSendTime;
    /**
     * Created eagerly here, yet onEditTextSend still recreates it if it is null.
     */
    private InteractBusiness mInteractBusiness = new InteractBusiness();

    //点赞发送默认
    private long mFavorDelayTime = 6000;

    public BottomFrame(Context context, boolean landscape) {
        super(context, landscape);
        // Field initializers run before this constructor body, so mMessageListener is already
        // assigned when registered. The filter admits exactly the three types that
        // mMessageListener branches on, and onDestroy unregisters the listener.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                // favor, join and power messages
                if (type == 1001 ||
                        type == 1014 ||
                        type == 1019) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        // Without a parent nothing is inflated, every view field stays null, and later calls that
        // touch those views would fail.
        if(parent == null){
            return;
        }
        mContainer = (TaoLiveKeyboardLayout) (((Activity)mContext).findViewById(R.id.taolive_container));
        // Inflated without a parent, so layout params are built by hand; they are RelativeLayout
        // params aligned to the parent's bottom, which pins the footer down when the parent is a
        // RelativeLayout.
        FrameLayout footerLayout = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.live_frame_bottom, null);
        parent.addView(footerLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.setLayoutParams(params);

        mFooterView = footerLayout.findViewById(R.id.taolive_chat_bar);
        mBottomBar = footerLayout.findViewById(R.id.taolive_chat_bottom_bar);
        mEditBar = footerLayout.findViewById(R.id.taolive_msg_bar);
        mBottomLine = footerLayout.findViewById(R.id.taolive_chat_bottom_line);
        mProductNum = (TextView) footerLayout.findViewById(R.id.taolive_product_switch_num);
        mFavorCount = (TextView) footerLayout.findViewById(R.id.taolive_favor_count);


        footerLayout.findViewById(R.id.taolive_favour_switch_btn).setOnClickListener(this);
        footerLayout.findViewById(R.id.taolive_product_switch_btn_all).setOnClickListener(this);
        footerLayout.findViewById(R.id.taolive_coupons_switch_btn_all).setOnClickListener(this);

        mClearBtn = footerLayout.findViewById(R.id.taolive_msg_clear_icon);
        mClearBtn.setOnClickListener(this);
        mMsgEditBtn = footerLayout.findViewById(R.id.taolive_chat_msg_btn);
        mMsgEditBtn.setOnClickListener(this);
        mActionBtn = (TextView) footerLayout.findViewById(R.id.taolive_msg_action_btn);
        mActionBtn.setOnClickListener(this);
        mTextEditor = (EditText) footerLayout.findViewById(R.id.taolive_msg_editor);
        mTextEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });

        mTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only a send key, triggers a send attempt, and returning
                // true consumes it.
                onEditTextSend(mTextEditor.getText().toString());
                return true;
            }
        });

        mTextEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled and the clear icon shown only while the editor holds text;
                // INVISIBLE rather than GONE keeps the icon's space so the row does not shift.
                boolean isEmpty = TextUtils.isEmpty(mTextEditor.getText());
                mActionBtn.setEnabled(!isEmpty);
                if (isEmpty) {
                    mClearBtn.setVisibility(View.INVISIBLE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // The product count starts at 0 until detail data, a goods message or a goods fetch
        // supplies a real number.
        updateProductNumber(0);

        // The layout listener is added only when the container was found, which is why the
        // listener can use mContainer without a null check.
        if (mContainer != null) {
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Keeps the edit bar above the soft keyboard by setting its bottom margin to the hidden
     * height. Example: root 1920, visible frame top 60 and bottom 1100 gives visible 1040; hidden
     * 880 exceeds 480, so the margin becomes 1920 - 1040 - 60 = 820.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mFooterView != null) {
                Rect rect = new Rect();
                mContainer.getWindowVisibleDisplayFrame(rect);
                int rootHeight = mContainer.getRootView().getHeight();
                int visibleHeight = rect.bottom - rect.top;
                int marginBottom = rootHeight - visibleHeight - rect.top;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEditBar.getLayoutParams();
                // The keyboard counts as open when more than a quarter of the root height is
                // hidden; below that the margin drops back to 0.
                if (rootHeight - visibleHeight > rootHeight / 4) {
                    // Params are reapplied only when the margin changes, because setLayoutParams
                    // requests a new layout, which fires this listener again.
                    if (layoutParams.bottomMargin != marginBottom) {
                        layoutParams.bottomMargin = marginBottom;
                        mEditBar.setLayoutParams(layoutParams);
                    }
                } else {
                    if (layoutParams.bottomMargin != 0) {
                        layoutParams.bottomMargin = 0;
                        mEditBar.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    };


    @Override
    public void onDataArrive(final int status){
        // A replay hides the whole footer. Any other status starts in the collapsed state, with
        // the bottom bar shown and the edit bar hidden.
        if(status == LIVE_STATUS_REPLAY){
            mFooterView.setVisibility(View.GONE);
        }else{
            mFooterView.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
            mEditBar.setVisibility(View.GONE);
            mMsgEditBtn.setVisibility(View.VISIBLE);
            // Favor and product counts come from detail data only when mVideoInfo is the Ali
            // detail subtype; the update is posted through Handler_ rather than run inline.
            final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (model != null && model.mVideoInfo != null && model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateFavorCount(((AliLiveDetailData.LiveDetailData) model.mVideoInfo).praiseCount);
                        updateProductNumber(((AliLiveDetailData.LiveDetailData) model.mVideoInfo).curItemNum);
                    }
                });
            }
        }
        // Registered even for a replay; the captured status then makes the callback do nothing.
        mContainer.addOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboadChanged(boolean isPopKeyboard) {
                if(status != LIVE_STATUS_REPLAY){
                    if(!isPopKeyboard){
                        mEditBar.setVisibility(View.GONE);
                        mBottomBar.setVisibility(View.VISIBLE);
                        mBottomLine.setVisibility(View.VISIBLE);
                    }else{
                        // Showing the edit bar and hiding the bottom bar waits 80 ms after the
                        // keyboard is reported shown, while the reverse swap on hide happens at
                        // once.
                        mContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEditBar.setVisibility(View.VISIBLE);
                                mBottomBar.setVisibility(View.GONE);
                                mBottomLine.setVisibility(View.GONE);
                            }
                        }, 80);
                    }
                }

            }
        });
    }

    /**
     * Counts a tap and opens at most one pending batch. Example: taps at 0 s, 1 s and 2 s schedule
     * one task at 0 s; at 6 s it sends 3, and on success the pending count drops by 3. The next
     * tap starts a new batch.
     */
    private void sendFavor(){
        // One InteractiveEvent with code 5000 is posted per tap, whatever happens to the server
        // call.
        EventBus.getDefault().post(new InteractiveEvent(5000, 1));
        mMineFavoutCount += 1;
        if(mNeedSendFavor){
            mNeedSendFavor = false;

            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (model != null && model.mVideoInfo != null) {
                        // The snapshot is taken when the task runs, not when it was scheduled, so
                        // later taps join this batch. Taps made before the result arrives are kept
                        // after the subtraction.
                        final int sentCount = mMineFavoutCount;
                        mInteractBusiness.addFavor(model.mVideoInfo.topic, sentCount, new IPowerMsgCallback() {
                            @Override
                            public void onResult(int rc, Map<String, Object> map, Object... userContext) {
                                // Only result code 1000 removes the sent taps from the pending count.
                                // Any other result leaves them to be added to the next batch.
                                if(rc == 1000){
                                    mMineFavoutCount -= sentCount;
                                }
                            }
                        });
                    }
                    // The window reopens once the task has run, with or without a model, not when
                    // a result arrives.
                    mNeedSendFavor = true;
                }
            }, mFavorDelayTime);
        }

        // The shown count goes up by one locally, starting from the tag; with no tag yet it starts
        // from 0, so the first tap shows 1.
        if(mFavorCount != null){
            long showFavorCount = 0;
            Object showFavorCountTag = mFavorCount.getTag();
            if(showFavorCountTag != null){
                showFavorCount = (Long) showFavorCountTag;
            }
            showFavorCount += 1;
            updateFavorCount(showFavorCount);
        }
    }

    /**
     * Counts of zero or less hide the label but leave its tag as it was, so the next local tap
     * counts on from the last positive value.
     */
    private void updateFavorCount(long count){
        if(mFavorCount != null) {
            if (count > 0) {
                mFavorCount.setVisibility(View.VISIBLE);
                // The tag stores the count boxed as Long, the type sendFavor casts it back to.
                mFavorCount.setTag(count);
                mFavorCount.setText(NumberUtils.formatOnLineNumber(count));
            } else {
                mFavorCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes each filtered message type by the class of its payload: a Long count, a PowerMessage,
     * or a ChatRoomInfo.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object data) {
            if (type == 1001) {//点赞
                Long count = (Long) data;
                updateFavorCount(count);
            }else if(type == 1019){
                PowerMessage powerMessage = (PowerMessage) data;
                if(powerMessage.type == MessageProviderExtend.MSG_TYPE_GOODS){//货架
                    // Only power messages of the goods type are handled; their JSON data is parsed
                    // into an OfferModel whose count replaces the product number.
                    MessageProviderExtend.OfferModel offerModel = JSON.parseObject(powerMessage.data, MessageProviderExtend.OfferModel.class);
                    if(offerModel != null){
                        updateProductNumber(offerModel.count);
                    }
                }
            }else if (type == 1014) {//加入
                ChatRoomInfo roomInfo = (ChatRoomInfo) data;
                // A join message sets the favor label to the room's favor number, replacing any
                // locally added taps.
                updateFavorCount(roomInfo.favorNum);
            }
        }
    };

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Removes the keyboard listeners and the layout listener; removeOnGlobalLayoutListener
        // exists from API 16, and older versions use the deprecated name.
        if (mContainer != null) {
            mContainer.clearOnKeyboardShowListener();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            }
            globalLayoutListener = null;
        }
        // Unregistered whether or not views were created, matching the unconditional registration
        // in the constructor.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public void reset() {
        // Each popup is dismissed and dropped, so the next open builds a new window.
        if(mGoodsPackagePopupWindow != null){
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow = null;
        }
        if(mCouponsPopupWindow != null){
            mCouponsPopupWindow.dismiss();
            mCouponsPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_msg_action_btn) {
            onEditTextSend(mTextEditor.getText().toString());
        } else if (v.getId() == R.id.taolive_msg_clear_icon) {
            // Setting empty text triggers afterTextChanged, which disables send and hides the
            // clear icon.
            mTextEditor.setText("");
        } else if (v.getId() == R.id.taolive_chat_msg_btn) {
            showKeyboard();
        } else if (v.getId() == R.id.taolive_favour_switch_btn) {
            sendFavor();
        }  else if (v.getId() == R.id.taolive_product_switch_btn_all) {
            showGoodsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_coupons_switch_btn_all) {
            showCouponsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomCouponBtnClick",UTTypes.getUtArgs());
        }
    }

    /**
     * Any non-positive number shows "0" while the tag keeps the raw value; for example, -1 shows
     * "0" with tag -1.
     */
    private void updateProductNumber(int number){
        if(number > 0){
            mProductNum.setText(number+"");
        }else{
            mProductNum.setText("0");
        }
        mProductNum.setTag(number);
    }

    /**
     * Empty text is ignored. Sends less than 3000 ms apart are refused with a toast and keep the
     * typed text: a send at t is accepted, one at t + 2000 is refused, and one at t + 3000 is
     * accepted.
     */
    private void onEditTextSend(String message){
        if (!TextUtils.isEmpty(message)) {
            long curTimeStamp = System.currentTimeMillis();
            if (mLastSendTime > 0 && curTimeStamp - mLastSendTime < 3000) {
                Toast.makeText(mContext, R.string.taolive_chat_too_fast, Toast.LENGTH_SHORT).show();
            } else {
                if (mInteractBusiness == null) {
                    mInteractBusiness = new InteractBusiness();
                }
                TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
                // Returning here skips updating mLastSendTime, so a retry is not throttled.
                if(model == null || model.mVideoInfo == null){
                    return;
                }
                // Sends the message, then echoes it locally as an InteractiveEvent with code 5001.
                // String.valueOf turns a null nick into the text "null".
                mInteractBusiness.sendMessage(model.mVideoInfo.topic, message);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.mType = ChatMessage.MessageType.TXT;
                chatMessage.mContent = message;
                chatMessage.mUserNick = String.valueOf(TBLiveRuntime.getInstance().getLoginStrategy().getNick());
                EventBus.getDefault().post(new InteractiveEvent(5001, chatMessage));
                // The editor is cleared at once; 50 ms later the keyboard is hidden and the
                // collapsed bar restored.
                mTextEditor.setText("");

                mTextEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideKeyboard(mTextEditor);
                        mBottomBar.setVisibility(View.VISIBLE);
                        mEditBar.setVisibility(View.GONE);
                    }
                }, 50);
                mLastSendTime = curTimeStamp;


                // The tracking args are copied into a new map before logging.
                HashMap<String, String> map = new HashMap<String, String>();
                map.putAll(UTTypes.getUtArgs());
                UTLog.pageButtonClickExt("Live_LiveRoomSendMsgBtnClick", map);
            }
        }
    }

    /**
     * Focus comes first so the input method targets the editor; landscape uses SHOW_FORCED,
     * portrait the weaker SHOW_IMPLICIT request.
     */
    private void showKeyboard() {
        mTextEditor.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mLandscape) {
            imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    /**
     * Without a model, nothing is fetched. On data the popup is created once and reused, and the
     * product count is corrected to the returned list size.
     */
    private void showGoodsPackage(){
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if(model == null || model.mVideoInfo == null){
            return;
        }
        LiveBusiness.getGoodsList(model.mVideoInfo.liveId, new V5RequestListener2<LiveOfferData>() {

            @Override
            public void onUINoData() {
                com.alibaba.wireless.util.ToastUtil.showToast("主播暂时没有分享商品");
            }

            @Override
            public void onUINoNet() {
                com.alibaba.wireless.util.ToastUtil.showToast("请检查网络");
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }

            @Override
            public void onUIDataArrive(Object o, LiveOfferData res) {

                // A null or empty list gets the same no-goods toast as onUINoData, and no popup is
                // shown.
                if (res.resultModel == null || res.resultModel.size() == 0) {
                    com.alibaba.wireless.util.ToastUtil.showToast("主播暂时没有分享商品");
                    return;
                }
                if(mGoodsPackagePopupWindow == null){
                    mGoodsPackagePopupWindow = new GoodsPopupWindow(mContext);
                }
                updateProductNumber(res.resultModel.size());
                mGoodsPackagePopupWindow.setGoodsList(res.resultModel);
                mGoodsPackagePopupWindow.showPackage();
            }



        });
    }

    /**
     * Same flow as showGoodsPackage, but for coupons, and it leaves the product count alone.
     */
    private void showCouponsPackage(){
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if(model == null || model.mVideoInfo == null){
            return;
        }
        LiveBusiness.getCouponsList(model.mVideoInfo.liveId,new V5RequestListener2<LiveCouponsData>() {

            @Override
            public void onUINoData() {
                com.alibaba.wireless.util.ToastUtil.showToast("主播暂时没有分享优惠券");
            }

            @Override
            public void onUINoNet() {
                com.alibaba.wireless.util.ToastUtil.showToast("请检查网络");
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }

            @Override
            public void onUIDataArrive(Object o, LiveCouponsData res) {

                // Only the coupon list is checked for null or empty; res.model itself is assumed
                // present.
                if (res.model.couponList == null || res.model.couponList.size() == 0) {
                    com.alibaba.wireless.util.ToastUtil.showToast("主播暂时没有分享优惠券");
                    return;
                }
                if(mCouponsPopupWindow == null){
                    mCouponsPopupWindow = new CouponsPopupWindow(mContext);
                }
                mCouponsPopupWindow.setCouponsList(res.model.couponList);
                mCouponsPopupWindow.showPackage();
            }



        });
    }
}
