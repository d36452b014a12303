/*
 * Chat input bar for the live room. onCreateView inflates the bar into the given container and
 * wires up the editor, the clear icon and the send button. Events received through onEvent store
 * the audience's level info, prefill the editor and open the keyboard, or show the bar and lift it
 * above the soft keyboard. A send checks for empty text, enforces a three-second throttle, and
 * requires live video data. It then sends a text PowerMsg, echoes the text locally as event 5001,
 * clears and hides the input, logs a click, and joins a lottery when the text matches the lottery
 * token.
 */
package com.alibaba.wireless.livecore.frame;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.livecore.R;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.live.util.KeyboardUtils;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.HashMap;
import java.util.Map;

public class InputFrame extends IFrame implements View.OnClickListener {

    private EditText mTextEditor;
    private TextView mActionBtn;
    /**
     * Time in milliseconds of the last send that passed every check. While it is 0 the throttle
     * does not apply.
     */
    private long mLastSendTime;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    private View mClearBtn;
    private View mEditBar;
    private ViewGroup mContainer;

    /**
     * Set from event 5026. While it is null, outgoing messages carry no extra value map.
     */
    private AliLiveDetailExtraData.AudienceInfo levelModel;

    public InputFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void onCreateView(ViewGroup container) {
        // Listeners are registered before the null check, so even without a container the frame
        // still receives events.
        super.onCreateView(container);
        if (container == null) {
            return;
        }
        mContainer = container;
        // The layout is inflated without a parent, so its root layout params are replaced by
        // match-parent params once it has been added.
        final FrameLayout topView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_input, null);
        container.addView(topView);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mEditBar = topView.findViewById(R.id.taolive_msg_bar);
        mClearBtn = topView.findViewById(R.id.taolive_msg_clear_icon);
        mClearBtn.setOnClickListener(this);
        mActionBtn = (TextView) topView.findViewById(R.id.taolive_msg_action_btn);
        mActionBtn.setOnClickListener(this);
        mTextEditor = (EditText) topView.findViewById(R.id.taolive_msg_editor);
        mTextEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        mTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, triggers a send. Returning true
                // consumes the action.
                onEditTextSend(mTextEditor.getText().toString());
                return true;
            }
        });

        mTextEditor.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while there is text. The clear icon uses
                // INVISIBLE rather than GONE, so the bar keeps its space.
                boolean isEmpty = TextUtils.isEmpty(mTextEditor.getText());
                mActionBtn.setEnabled(!isEmpty);
                if (isEmpty) {
                    mClearBtn.setVisibility(View.INVISIBLE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Last value passed to onDataArrive. When it is 1, keyboard events (5009) are ignored.
     */
    private int status;
    @Override
    public void onDataArrive(int status) {
        this.status = status;
        // Either status hides the edit bar. It becomes visible again only through event 5009 while
        // status is not 1.
        if (status == 1) {
            mEditBar.setVisibility(View.GONE);
        } else {
            mEditBar.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void showKeyboard() {
        mTextEditor.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Landscape forces the soft input to show, while portrait only requests it implicitly.
        if (mLandscape) {
            imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5026) {
            // Event 5026 carries an AliLiveDetailExtraData. Only a non-null audienceInfo replaces
            // the stored level info.
            AliLiveDetailExtraData liveModel = (AliLiveDetailExtraData) event.getData();
            if (liveModel != null && liveModel.audienceInfo != null) {
                levelModel = liveModel.audienceInfo;
            }
        } else if (event.getType() == 5011) {
            // Event 5011 carries a map whose optional "token" entry prefills the editor. The
            // keyboard is shown whether or not a token is present.
            HashMap params = (HashMap) event.getData();
            if (params != null && params.get("token") != null) {
                mTextEditor.setText((String) params.get("token"));
            }
            showKeyboard();
        } else if (event.getType() == 5009) {
            // Event 5009 carries a boolean that is unboxed here: false hides the bar, true shows
            // it and positions it.
            boolean open = (boolean) event.getData();
            if (status == 1) {
                return;
            }
            if (!open) {
                mEditBar.setVisibility(View.GONE);
            } else {
                mEditBar.setVisibility(View.VISIBLE);
                Rect r = new Rect();
                mContainer.getWindowVisibleDisplayFrame(r);
                int screenHeight = mContainer.getRootView().getHeight();
                // Example: root height 1920 with a visible frame from 0 to 1100 gives a difference
                // of 820, which exceeds 1920/5 = 384, so the bar moves up by 820. A difference of
                // 60 stays under 384 and resets the offset to 0.
                int heightDifference = screenHeight - (r.bottom - r.top);
                // lift the edit bar above the soft keyboard when it takes a fifth of the screen or more
                if (heightDifference > screenHeight / 5) {
                    ViewCompat.setTranslationY(mEditBar, -heightDifference);
                } else {
                    ViewCompat.setTranslationY(mEditBar, 0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, and the view id decides the action.
        if (v.getId() == R.id.taolive_msg_action_btn) {
            onEditTextSend(mTextEditor.getText().toString());
        } else if (v.getId() == R.id.taolive_msg_clear_icon) {
            mTextEditor.setText("");
        }
    }

    private void onEditTextSend(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        long current = System.currentTimeMillis();
        // Example: a last send at 10,000 ms and a new attempt at 12,500 ms differ by 2,500, which
        // is under 3,000, so a toast is shown and the text is kept. A rejected attempt does not
        // move mLastSendTime.
        if (mLastSendTime > 0 && current - mLastSendTime < 3000) {
            Toast.makeText(mContext, R.string.taolive_chat_too_fast, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Without live video info the method returns before sending, so the typed text stays in
        // the editor.
        if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
            return;
        }
        // The local echo is built from the returned message object, so its sender is null and
        // renders are null whenever no nick or level info was set.
        TextPowerMessage msg = sendMessage(liveDataModel.mVideoInfo.topic, string);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.mType = ChatMessage.MessageType.TXT;
        chatMessage.mContent = msg.text;
        chatMessage.mUserNick = msg.from;
        chatMessage.renders = (HashMap) msg.value;
        postEvent(5001, chatMessage);

        mTextEditor.setText("");
        // Hiding the keyboard is posted with a 50 ms delay on the editor's message queue instead
        // of running immediately.
        mTextEditor.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(mTextEditor);
            }
        }, 50);
        mLastSendTime = current;
        HashMap hashMap = new HashMap();
        hashMap.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomSendMsgBtnClick", hashMap);
        // Only text exactly equal to the lottery token joins the lottery. The second click log
        // reuses hashMap, so it carries the general UT arguments plus the lottery fields.
        if (string.equals(LiveDataManager.getInstance().getLotteryToken())) {
            String lotteryId = LiveDataManager.getInstance().getLotteryId();
            String streamerUserId = LiveDataManager.getInstance().getStreamerUserId();
            String audienceUserId = LiveDataManager.getInstance().audienceUserId();
            String tbLiveId = LiveDataManager.getInstance().getTBLiveId();
            LiveCoreBusiness.addParticipateMember(lotteryId, streamerUserId, audienceUserId, tbLiveId);
            HashMap params = new HashMap();
            params.put("streamerUserId", streamerUserId);
            params.put("feedId", tbLiveId);
            params.put("memberId", audienceUserId);
            params.put("lotteryId", lotteryId);
            params.put("action", "participant_lottery");
            hashMap.putAll(params);
            UTLog.pageButtonClickExt("LiveRoomParticipantLottery", hashMap);
        }
    }

    /**
     * Builds a text message for the topic. The value map exists only when level info is known, and
     * it holds only the identity, level and level-picture fields that are non-empty.
     */
    private TextPowerMessage sendMessage(String topic, String string) {
        TextPowerMessage messageObject = new TextPowerMessage();
        messageObject.bizCode = 1;
        messageObject.topic = topic;
        messageObject.text = string;
        if (levelModel != null) {
            messageObject.value = new HashMap(3);
            if (!TextUtils.isEmpty(levelModel.getIdentity())) {
                messageObject.value.put("identity", levelModel.getIdentity());
            }
            if (levelModel.levelInfo != null && !TextUtils.isEmpty(levelModel.levelInfo.getLevelText())) {
                messageObject.value.put("level", levelModel.levelInfo.getLevelText());
            }
            if (levelModel.levelInfo != null && !TextUtils.isEmpty(levelModel.levelInfo.getLevelPic())) {
                messageObject.value.put("level_url", levelModel.levelInfo.getLevelPic());
            }
        }
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // The message is sent only when a login strategy exists. The callback just logs, treating
        // code 1000 as success, and the object is returned in either case.
        if (loginStrategy != null) {
            messageObject.from = loginStrategy.getNick();
            PowerMsgService.sendText(1, messageObject, new IPowerMsgCallback() {
                @Override
                public void onResult(int code, Map<String, Object> resultData, Object... userData) {
                    if(code == 1000) {
                        TaoLog.Logi("Live", "sendMessage SUCCESS");
                    } else {
                        TaoLog.Logi("Live", "sendMessage FAIL");
                    }
                }
            });
        }
        return messageObject;
    }

    @Override
    public boolean acceptMessage(int grpcType) {
        // Returns false, so typed messages reach this frame only through handlers added with
        // addMsgHandler. The handleMessage fallback below does nothing.
        return false;
    }

    @Override
    public void handleMessage(int grpcType, Object object) {

    }

    @Override
    public void reset() {

    }
}
