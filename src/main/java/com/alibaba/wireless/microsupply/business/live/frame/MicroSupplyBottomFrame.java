/*
 * Builds the bottom bar of a live-stream room. The bar has a chat input, a like button with a
 * counter, and a product-count button that opens a goods popup. The constructor registers a
 * listener with the video engine for three message types, which update the like and product
 * counts. onCreateView inflates and wires the views, and onDataArrive reads the container and view
 * fields without null checks, so it must run after onCreateView was given a container. Likes are
 * counted locally and uploaded in delayed batches, chat sends are limited to one per three
 * seconds, and a global layout listener lifts the edit bar above the soft keyboard. onDestroy
 * removes both listeners and unregisters the message listener.
 */
package com.alibaba.wireless.microsupply.business.live.frame;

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
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.live.frame.IFrame;
import com.alibaba.wireless.live.mtop.LiveOfferData;
import com.alibaba.wireless.live.util.KeyboardUtils;
import com.alibaba.wireless.live.util.NumberUtils;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.live.view.popwindow.CouponsPopupWindow;
import com.alibaba.wireless.live.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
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
 * Acts as its own click listener for the buttons wired in onCreateView, and onClick dispatches on
 * the view id.
 */
public class MicroSupplyBottomFrame extends IFrame implements View.OnClickListener {
    /**
     * True while no like upload is scheduled. sendFavor clears it when it schedules one and the
     * delayed task sets it again, so all taps inside one delay window share a single upload.
     */
    private boolean mNeedSendFavor = true;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * Time in milliseconds of the last accepted chat send. While it is 0 the throttle in
     * onEditTextSend is skipped, so the first message always passes it.
     */
    private long mLastSendTime;
    /**
     * Delay of 6000 ms between the first tap of a batch and its upload.
     */
    private long mFavorDelayTime = 6 * 1000L;
    /**
     * Taps not yet acknowledged by the server. It rises by one per tap and falls by the uploaded
     * amount only when the upload succeeds.
     */
    private int mMineFavoutCount;
    private View mFooterView;
    private View mBottomBar;
    private View mEditBar;
    private TaoLiveKeyboardLayout mContainer;
    private View mBottomLine;
    private TextView mProductNum;
    private TextView mFavorCount;
    private GoodsPopupWindow mGoodsPackagePopupWindow;
    private CouponsPopupWindow mCouponsPopupWindow;
    private View mClearBtn;
    private EditText mTextEditor;
    private TextView mActionBtn;
    private View mMsgEditBtn;

    public MicroSupplyBottomFrame(Context context, boolean isLand) {
        super(context, isLand);
        // Registers in the constructor, before any view exists. Only types 1001, 1014 and 1019
        // pass the filter to mMessageListener, and the registration lasts until onDestroy.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return (type == 1001
                        || type == 1014
                        || type == 1019);
            }
        });

    }

    @Override
    public void onCreateView(ViewGroup container) {
        if (container != null) {
            // The container is looked up on the activity, so mContext must be an Activity or the
            // cast throws.
            mContainer = (TaoLiveKeyboardLayout) ((Activity) mContext).findViewById(R.id.taolive_container);
            // Inflated with no parent, so the layout params are set by hand below.
            FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.micro_supply_live_frame_bottom, null);
            container.addView(view);
            // The bar spans the width and is pinned to the bottom of the container. These params
            // apply only if the container is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(params);

            mFooterView = view.findViewById(R.id.taolive_chat_bar);
            mBottomBar = view.findViewById(R.id.taolive_chat_bottom_bar);
            mEditBar = view.findViewById(R.id.taolive_msg_bar);
            mBottomLine = view.findViewById(R.id.taolive_chat_bottom_line);
            mProductNum = (TextView) view.findViewById(R.id.taolive_product_switch_num);
            mFavorCount = (TextView) view.findViewById(R.id.taolive_favor_count);
            view.findViewById(R.id.taolive_favour_switch_btn).setOnClickListener(this);
            view.findViewById(R.id.taolive_product_switch_btn_all).setOnClickListener(this);
            mClearBtn = view.findViewById(R.id.taolive_msg_clear_icon);
            mClearBtn.setOnClickListener(this);
            mMsgEditBtn = view.findViewById(R.id.taolive_chat_msg_btn);
            mMsgEditBtn.setOnClickListener(this);
            mActionBtn = (TextView) view.findViewById(R.id.taolive_msg_action_btn);
            mActionBtn.setOnClickListener(this);
            mTextEditor = (EditText) view.findViewById(R.id.taolive_msg_editor);
            mTextEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard();
                }
            });
            mTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
                    boolean isTextEmpty = TextUtils.isEmpty(mTextEditor.getText());
                    mActionBtn.setEnabled(!isTextEmpty);

                    if (isTextEmpty) {
                        mClearBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mClearBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Shows "0" until a detail model, a 1019 message or a goods fetch supplies the real
            // count.
            updateProductNumber(0);
            if (mContainer != null) {
                // The layout listener is attached only when the keyboard layout was found, and
                // onDestroy removes it under the same null check.
                mContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    @Override
    public void onDataArrive(final int status) {
        // Status 1 hides the whole bar. Any other status shows it collapsed: bottom bar and chat
        // button visible, edit bar hidden.
        if (status == 1) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
            mEditBar.setVisibility(View.GONE);
            mMsgEditBtn.setVisibility(View.VISIBLE);
            final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // Like and product counts are read from the model only when its video info is a
            // LiveDetailData, and they are applied in a task posted through Handler_.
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
        // The keyboard listener captures this call's status, so with status 1 it changes nothing.
        // When the keyboard hides, the bottom bar returns at once. When it shows, the switch to
        // the edit bar waits 80 ms. onDestroy clears these listeners.
        mContainer.addOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
            public void onKeyboadChanged(boolean isKeyboadShow) {
                if (status != 1) {
                    if (!isKeyboadShow) {
                        mEditBar.setVisibility(View.GONE);
                        mBottomBar.setVisibility(View.VISIBLE);
                        mBottomLine.setVisibility(View.VISIBLE);
                    } else {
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
     * Stores the count as a Long in the view tag so sendFavor can add one to it locally. A count
     * of 0 or less hides the label instead of showing a number.
     */
    private void updateFavorCount(long count) {
        if (mFavorCount != null) {
            if (count > 0) {
                mFavorCount.setVisibility(View.VISIBLE);
                mFavorCount.setTag(count);
                mFavorCount.setText(NumberUtils.formatOnLineNumber(count));
            } else {
                mFavorCount.setVisibility(View.GONE);
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Removes the keyboard and layout listeners before dropping the listener field, then
     * unregisters from the video engine.
     */
    public void onDestroy() {
        if (mContainer != null) {
            mContainer.clearOnKeyboardShowListener();
            // API 16 renamed the removal method, so older devices call the deprecated name.
            if (Build.VERSION.SDK_INT >= 16) {
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                //noinspection deprecation
                mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            }
            globalLayoutListener = null;
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    /**
     * Dismisses the goods popup and drops it, so the next showGoodsPackage builds a new one.
     */
    public void reset() {
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The send button and the editor's IME action both go through onEditTextSend.
        if (v.getId() == R.id.taolive_msg_action_btn) {
            onEditTextSend(mTextEditor.getText().toString());
        } else if (v.getId() == R.id.taolive_msg_clear_icon) {
            mTextEditor.setText("");
        } else if (v.getId() == R.id.taolive_chat_msg_btn) {
            showKeyboard();
        } else if (v.getId() == R.id.taolive_favour_switch_btn) {
            sendFavor();
        } else if (v.getId() == R.id.taolive_product_switch_btn_all) {
            showGoodsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTTypes.getUtArgs());
        }
    }

    /**
     * Values of 0 or less are shown as "0", but the tag keeps the raw number, so -1 shows "0" with
     * tag -1.
     */
    private void updateProductNumber(int num) {
        if (num > 0) {
            mProductNum.setText(num + "");
        } else {
            mProductNum.setText("0");
        }
        mProductNum.setTag(num);
    }

    /**
     * Empty text is ignored. The throttle counts from the last accepted send. Example: after an
     * accepted send at t=1000, a send at t=3500 is 2500 ms later, which is under 3000, so it is
     * refused with a toast and the text stays. A send at t=4000 passes.
     */
    private void onEditTextSend(String text) {
        if (!TextUtils.isEmpty(text)) {
            long now = System.currentTimeMillis();
            if (mLastSendTime > 0 && now - mLastSendTime < 3000L) {
                Toast.makeText(mContext, R.string.taolive_chat_too_fast, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mInteractBusiness == null) {
                mInteractBusiness = new InteractBusiness();
            }

            TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // Without a model or video info nothing is sent, the text stays in the editor, and the
            // send time is not updated.
            if (model != null && model.mVideoInfo != null) {
                mInteractBusiness.sendMessage(model.mVideoInfo.topic, text);
                // Builds a local text ChatMessage with the login nick and posts it on the default
                // EventBus under code 5001, next to the sendMessage call.
                ChatMessage message = new ChatMessage();
                message.mType = ChatMessage.MessageType.TXT;
                message.mContent = text;
                message.mUserNick = String.valueOf(TBLiveRuntime.getInstance().getLoginStrategy().getNick());
                EventBus.getDefault().post(new InteractiveEvent<ChatMessage>(5001, message));
                mTextEditor.setText("");
                // The keyboard is hidden and the bottom bar restored 50 ms after the editor is
                // cleared.
                mTextEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideKeyboard(mTextEditor);
                        mBottomBar.setVisibility(View.VISIBLE);
                        mEditBar.setVisibility(View.GONE);
                    }
                }, 50);
                // Stamped only after the message was handed off, so refused or dropped sends do
                // not restart the throttle window.
                mLastSendTime = now;
                HashMap<String, String> args = new HashMap<String, String>();
                args.putAll(UTTypes.getUtArgs());
                UTLog.pageButtonClickExt("Live_LiveRoomSendMsgBtnClick", args);
            }
        }
    }


    /**
     * Focuses the editor before asking the input method to show. Landscape uses SHOW_FORCED and
     * portrait uses SHOW_IMPLICIT.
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
     * Each tap posts event 5000 with value 1 and adds one to the pending count. Only the first tap
     * of a batch schedules an upload. Example: three taps within 6 s give one addFavor call with
     * 3. On code 1000 the count drops by 3 to 0.
     */
    private void sendFavor() {
        EventBus.getDefault().post(new InteractiveEvent<Integer>(5000, 1));
        ++mMineFavoutCount;
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (model != null && model.mVideoInfo != null) {
                        // The snapshot is taken when the task runs, so it includes taps made after
                        // scheduling. Taps made after the snapshot survive the later subtraction.
                        final int sentCount = mMineFavoutCount;
                        mInteractBusiness.addFavor(model.mVideoInfo.topic, sentCount, new IPowerMsgCallback() {
                            @Override
                            public void onResult(int errorCode, Map<String, Object> map, Object... args) {
                                // The sent taps leave the count only on error code 1000. After any other
                                // result the taps stay counted and go out with the next batch.
                                if (errorCode == 1000) {
                                    mMineFavoutCount -= sentCount;
                                }
                            }
                        });
                    }
                    // The flag is restored whether or not the model was present, so a later tap
                    // schedules the next upload.
                    mNeedSendFavor = true;
                }
            }, mFavorDelayTime);
        }
        // Shows the new total without waiting for the server. With no tag yet, the sum starts at
        // 0, so the first tap shows 1.
        if (mFavorCount != null) {
            long favorNumber = 0;
            Object tag = mFavorCount.getTag();
            if (tag != null) {
                // The tag is always set through updateFavorCount, which boxes a long, so the cast
                // to Long holds.
                favorNumber = (Long) tag;
            }
            favorNumber += 1;
            updateFavorCount(favorNumber);
        }
    }

    /**
     * 软键盘占据超过屏幕四分之一高度时，将输入栏上移到键盘之上，否则复位。
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // offset works out to rootHeight minus visibleFrame.bottom. Example: root 2000, frame
            // top 50, bottom 1200. Visible height is 1150 and hidden height 850, which is more
            // than 2000/4 = 500, so bottomMargin becomes 2000 - 1150 - 50 = 800. With bottom 2000,
            // the hidden height is 50, so the margin resets to 0.
            if (mFooterView != null) {
                Rect visibleFrame = new Rect();
                mContainer.getWindowVisibleDisplayFrame(visibleFrame);
                int rootHeight = mContainer.getRootView().getHeight();
                int offset = rootHeight - (visibleFrame.bottom - visibleFrame.top) - visibleFrame.top;
                // The edit bar's parent must be a FrameLayout for this cast to hold.
                FrameLayout.LayoutParams footerParams = (FrameLayout.LayoutParams) mEditBar.getLayoutParams();
                if (rootHeight - (visibleFrame.bottom - visibleFrame.top) > rootHeight / 4) {
                    // The params are set only when the margin changes, because setLayoutParams
                    // requests a new layout, which fires this listener again.
                    if (footerParams.bottomMargin != offset) {
                        footerParams.bottomMargin = offset;
                        mEditBar.setLayoutParams(footerParams);
                    }
                } else {
                    if (footerParams.bottomMargin != 0) {
                        footerParams.bottomMargin = 0;
                        mEditBar.setLayoutParams(footerParams);
                    }
                }
            }
        }
    };

    /**
     * Each branch casts the payload to a fixed type. 1001 carries the like count as a Long, 1014 a
     * ChatRoomInfo, and 1019 a PowerMessage, of which only subtype 30001 is parsed.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object data) {
            if (type == 1001) {
                Long bizCount = (Long) data;
                updateFavorCount(bizCount);
            } else if (type == 1019) {
                PowerMessage powerMessage = (PowerMessage) data;
                if (powerMessage.type == 30001) {
                    // The PowerMessage data is parsed as JSON into an OfferModel, whose count
                    // becomes the product number. A null parse result is skipped.
                    MessageProviderExtend.OfferModel offerModel = JSON.parseObject(powerMessage.data, MessageProviderExtend.OfferModel.class);
                    if (offerModel != null) {
                        updateProductNumber(offerModel.count);
                    }
                }
            } else if (type == 1014) {
                ChatRoomInfo info = (ChatRoomInfo) data;
                updateFavorCount(info.favorNum);
            }
        }
    };

    /**
     * Does nothing without a model. Otherwise it fetches the goods list by live id. A null or
     * empty list, or a no-data result, shows a toast saying the host has shared no goods, and no
     * network shows a network toast.
     */
    private void showGoodsPackage() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model != null && model.mVideoInfo != null) {

            LiveBusiness.getGoodsList(model.mVideoInfo.liveId, new V5RequestListener2<LiveOfferData>() {
                @Override
                public void onUIDataArrive(Object apicontext, LiveOfferData res) {
                    if (res.resultModel == null || res.resultModel.size() == 0) {
                        ToastUtil.showToast("主播暂时没有分享商品");
                    } else {
                        // The popup is created lazily and reused until reset drops it.
                        if (mGoodsPackagePopupWindow == null) {
                            mGoodsPackagePopupWindow = new GoodsPopupWindow(mContext);
                        }

                        // The product badge is synced to the number of goods actually returned
                        // before the popup is shown.
                        updateProductNumber(res.resultModel.size());
                        mGoodsPackagePopupWindow.setGoodsList(res.resultModel);
                        mGoodsPackagePopupWindow.showPackage();
                    }
                }

                @Override
                public void onUIProgress(Object apicontext, String bizType, int type, int progress) {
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
