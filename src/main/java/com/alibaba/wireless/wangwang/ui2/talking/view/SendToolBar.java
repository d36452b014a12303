/*
 * Implements the chat input bar: a text field, a send button shown only while the text is
 * non-blank, and toggle buttons for voice, smiley and function panels. The toggles exclude each
 * other through shared open flags and each button's selected state. Clicks arrive at the single
 * onClick, which updates the flags and the selection and then calls a listener set by the host, so
 * the host decides which panel to show. The voice button has its own touch handler: it checks the
 * record-audio permission, saves the button's screen bounds on press, and reports press, leave,
 * re-enter and release-inside or release-outside to a sendVoiceTouchListener. The four click
 * listeners are called without null checks, so the host must set them before the user can tap.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEditText;

import pub.devrel.easypermissions.EasyPermissions;

public class SendToolBar extends WWBaseView implements View.OnClickListener {
    /**
     * Request code passed to EasyPermissions when asking for the record-audio permission.
     */
    private static final int RESULT_CODE = 124;

    private LinearLayout send_fun;
    private RelativeLayout buyerinfo_guide;
    private WWEditText editText;
    private InputMethodManager inputMethodManager;

    private ImageView switchVoiceBtn;
    private TextView sendButton;
    private TextView voiceButton;
    private ImageView smileBtn;
    private ImageView funBtn;

    /**
     * Callbacks for one press-and-hold gesture: onStart comes once per press, onPreCancle and
     * onReBack alternate as the finger crosses the button edge, and the gesture ends with either
     * onSucessFinish or onCancle.
     */
    public interface sendVoiceTouchListener {
        //1. recording starts when the voice button is pressed
        public void onStart();

        //2. the finger left the voice button area while still pressed
        public void onPreCancle();

        //2.1 the finger came back into the voice button area from 2
        public void onReBack();

        //4. the finger was released inside the voice button area
        public void onSucessFinish();
        //5. the finger was released outside the voice button area
        public void onCancle();
    }

    public SendToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The layout must contain send_fun and buyerinfo_guide, because initViews looks up its
        // children inside them.
        setContentView(R.layout.wave_send_tool_bar_layout);
        initViews();
        initListeners();

    }

    /**
     * Whether the previous event of the current voice gesture was inside the button. It is set
     * true on press, so only crossings of the edge fire onPreCancle or onReBack.
     */
    private boolean mIsLastInArea;

    private sendVoiceTouchListener mSendVoiceTouchLisrener;

    public void setSendVoiceTouchListener(sendVoiceTouchListener mSendVoiceTouchLisrener) {
        this.mSendVoiceTouchLisrener = mSendVoiceTouchLisrener;
    }

    private void setVoiceButtonNormal() {

        voiceButton.setText(R.string.press_and_talk);
        voiceButton.setBackgroundResource(R.drawable.wave_button1_nor);
    }

    private void setVoiceButtonPressed() {
        voiceButton.setText(R.string.release_and_stop);
        voiceButton.setBackgroundResource(R.drawable.wave_button1_press);
    }

    private void initViews() {
        send_fun = (LinearLayout) findViewById(R.id.send_fun);
        buyerinfo_guide = (RelativeLayout) findViewById(R.id.buyerinfo_guide);
        switchVoiceBtn = (ImageView) send_fun.findViewById(R.id.talking_switch_voice);
        editText = (WWEditText) send_fun.findViewById(R.id.talking_edit_text);
        sendButton = (TextView) send_fun.findViewById(R.id.talking_send_text);
        voiceButton = (TextView) send_fun.findViewById(R.id.talking_send_voice_button);
        smileBtn = (ImageView) send_fun.findViewById(R.id.talking_send_smile_button);
        funBtn = (ImageView) send_fun.findViewById(R.id.talking_send_fun);
    }
    /**
     * Exposes the field so SendView can insert and delete smiley spans in it.
     */
    public EditText getEditText(){
        return this.editText;
    }

    /**
     * Screen-space bounds of the voice button, captured on each press. It stays null until the
     * first ACTION_DOWN, so the move and up handling rely on a press having come first.
     */
    private Rect mVoiceButtonArea;

    /**
     * Adds the button's current size to its on-screen origin. For example, origin (100, 1500) with
     * size 200x60 gives left 100, top 1500, right 300 and bottom 1560.
     */
    private void getVoiceBtnPosition() {

        int[] lacation = new int[2];
        voiceButton.getLocationOnScreen(lacation);
        int left = lacation[0];
        int top = lacation[1];

        mVoiceButtonArea = new Rect();

        mVoiceButtonArea.left = left;

        mVoiceButtonArea.top = top;

        mVoiceButtonArea.right = left + voiceButton.getWidth();

        mVoiceButtonArea.bottom = top + voiceButton.getHeight();
    }

    /**
     * Compares raw screen coordinates, the same space that getLocationOnScreen uses. Both edges
     * are inclusive, so with the example bounds x = 300 still counts as inside and x = 301 does
     * not.
     */
    private boolean isTouchInVoiceButtonArea(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (x >= mVoiceButtonArea.left && x <= mVoiceButtonArea.right && y >= mVoiceButtonArea.top
                && y <= mVoiceButtonArea.bottom) {
            if (Global.isDebug()) {
                Log.i("setOnTouchListener", "MotionEvent  in area");
            }
        } else {
            if (Global.isDebug()) {
                Log.i("setOnTouchListener", "MotionEvent out area");
            }
            return false;
        }
        return true;
    }

    private void initListeners() {

        switchVoiceBtn.setOnClickListener(this);
        smileBtn.setOnClickListener(this);
        funBtn.setOnClickListener(this);
        editText.setOnClickListener(this);

        voiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // The permission is checked on every event. Without it, the request is made only
                // on ACTION_DOWN, and every event is consumed so that no recording callback fires.
                boolean hasPermission = EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO);
                if (!hasPermission) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        EasyPermissions.requestPermissions(getContext(),
                                "应用必须的权限", RESULT_CODE,
                                Manifest.permission.RECORD_AUDIO);
                    }
                    return true;
                }


                int action = event.getAction();
                if (Global.isDebug())
                    Log.i("setOnTouchListener", "onTouch");
                // Returning false on ACTION_DOWN means this view gets no further events of that
                // gesture.
                if (mSendVoiceTouchLisrener == null)
                    return false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        setVoiceButtonPressed();

                        if (Global.isDebug())
                            Log.i("setOnTouchListener", "MotionEvent.ACTION_DOWN");

                        // The finger starts inside the button, so its first move outside fires
                        // onPreCancle.
                        mIsLastInArea = true;

                        getVoiceBtnPosition();

                        mSendVoiceTouchLisrener.onStart();

                        // Stops ancestors such as scrolling containers from taking the gesture
                        // while the finger drags outside the button.
                        voiceButton.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (Global.isDebug())
                            Log.i("setOnTouchListener", "MotionEvent.ACTION_MOVE");

                        boolean isInArea = isTouchInVoiceButtonArea(event);

                        // Fires only when the finger changes side: in to out gives onPreCancle and
                        // out to in gives onReBack. Repeated moves on the same side fire nothing.
                        if (mIsLastInArea) {

                            if (!isInArea) {
                                mSendVoiceTouchLisrener.onPreCancle();
                            }
                        } else {
                            if (isInArea) {
                                mSendVoiceTouchLisrener.onReBack();
                            }
                        }

                        mIsLastInArea = isInArea;

                        break;
                    case MotionEvent.ACTION_UP:

                        if (Global.isDebug())
                            Log.i("setOnTouchListener", "MotionEvent.ACTION_UP");


                        // Only the release point decides the outcome, whatever path earlier moves
                        // took.
                        if (isTouchInVoiceButtonArea(event)) {
                            mSendVoiceTouchLisrener.onSucessFinish();
                        } else {
                            mSendVoiceTouchLisrener.onCancle();
                        }

                        mIsLastInArea = false;

                        // Releases the intercept lock taken on press and restores the idle text
                        // and background.
                        voiceButton.getParent().requestDisallowInterceptTouchEvent(false);
                        setVoiceButtonNormal();
                        break;
                    // A cancel always ends in onCancle, wherever the finger is, and then gets the
                    // same cleanup as a release.
                    case MotionEvent.ACTION_CANCEL:
                        mSendVoiceTouchLisrener.onCancle();
                        mIsLastInArea = false;
                        voiceButton.getParent().requestDisallowInterceptTouchEvent(false);
                        setVoiceButtonNormal();
                        break;
                    default:
                        // Other actions, such as extra pointers, are reported as not handled.
                        return false;
                }

                return true;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (Global.isDebug())
                    Log.v(TAG, "s = " + s.toString() + "start = " + start + "count = " + count
                            + "after = " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (Global.isDebug())
                    Log.v(TAG, "s = " + s.toString() + "start = " + start + "before = " + before
                            + "count = " + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Global.isDebug())
                    Log.v(TAG, "s = " + s.toString());
                // The text is trimmed, so input of only spaces keeps the send button hidden.
                if (s.toString().trim().length() >= 1) {
                    sendButton.setVisibility(VISIBLE);
                } else {
                    sendButton.setVisibility(GONE);
                }

            }
        });

        // Gaining focus acts like a tap on the field: the host hides its panels and the bar
        // returns to text mode.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editOnClickListener.onClick(view);
                    resetView();
                }
            }
        });

        buyerinfo_guide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide removes itself when tapped. Its parent must be a RelativeLayout for
                // this cast.
                RelativeLayout root = (RelativeLayout) view.getParent();
                if (root != null) {
                    root.removeView(view);
                }

            }
        });
    }


    /**
     * true shows the hold-to-talk button in place of the text field; false returns to text mode
     * through resetView.
     */
    public void showVoiceView(boolean flag) {
        if (flag) {
            switchVoiceBtn.setSelected(true);
            voiceButton.setVisibility(VISIBLE);
            editText.setVisibility(GONE);
        } else {
            resetView();
        }
    }

    /**
     * Returns to text mode and clears the selected look of all three toggle buttons, but leaves
     * the open flags as they are.
     */
    private void resetView() {
        switchVoiceBtn.setSelected(false);
        voiceButton.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
        smileBtn.setSelected(false);
        funBtn.setSelected(false);
    }

    /**
     * After any toolbar button click at most one of these is true. Each records whether the last
     * click on that button opened its panel.
     */
    private boolean isSmileViewOpen;
    private boolean isFunViewOpen;
    private boolean isVoiceViewOpen;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.talking_send_smile_button) {
            // resetView clears every selection first, so the setSelected below leaves only this
            // button selected. The keyboard is hidden before the toggle.
            resetView();
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0); //强制隐藏键盘
            isFunViewOpen = false;
            isVoiceViewOpen = false;
            // A second tap closes the smiley panel and gives focus back to the text field.
            if (isSmileViewOpen) {
                isSmileViewOpen = false;
                editText.requestFocus();
                KeyboardUtil.showOrDismissKeyboard();
                view.setSelected(false);
            } else {
                isSmileViewOpen = true;
                view.setSelected(true);
            }
            // The host reads view.isSelected() to choose between showing and hiding its panel, so
            // the selection must be set before this call.
            smileOnClickListener.onClick(view);
        } else if (view.getId() == R.id.talking_send_fun) {
            resetView();
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0); //强制隐藏键盘
            isSmileViewOpen = false;
            isVoiceViewOpen = false;
            // Same toggle as the smiley button, except that closing does not refocus the field.
            if (isFunViewOpen) {
                isFunViewOpen = false;
                view.setSelected(false);
            } else {
                isFunViewOpen = true;
                view.setSelected(true);
            }
            funOnClickListener.onClick(view);

        } else if (view.getId() == R.id.talking_switch_voice) {
            // resetView deselects this button, the flag flip reselects it when opening, and
            // showVoiceView then applies the resulting mode.
            resetView();
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0); //强制隐藏键盘
            isSmileViewOpen = false;
            isFunViewOpen = false;
            if (isVoiceViewOpen) {
                isVoiceViewOpen = false;
                view.setSelected(false);
            } else {
                isVoiceViewOpen = true;
                view.setSelected(true);
            }
            showVoiceView(view.isSelected());
            voiceOnClickListener.onClick(view);
        } else if (view.getId() == R.id.talking_edit_text) {
            // Tapping the field closes the host's panels and returns the bar to text mode.
            editOnClickListener.onClick(view);
            resetView();
        }
    }

    private View.OnClickListener funOnClickListener;

    public void setFunOnClickListener(View.OnClickListener funOnClickListener) {
        this.funOnClickListener = funOnClickListener;
    }

    private View.OnClickListener smileOnClickListener;

    public void setSmileOnClickListener(View.OnClickListener smileOnClickListener) {
        this.smileOnClickListener = smileOnClickListener;
    }

    private View.OnClickListener voiceOnClickListener;

    public void setVoiceOnClickListener(View.OnClickListener voiceOnClickListener) {
        this.voiceOnClickListener = voiceOnClickListener;
    }

    private View.OnClickListener editOnClickListener;

    public void setEditTextOnClickListener(View.OnClickListener editOnClickListener) {
        this.editOnClickListener = editOnClickListener;
    }

    /**
     * 设置消息输入文本
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * 获得消息输入文本
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 设置发送文本消息的监听者
     */
    public void setSendTextMessageListener(OnClickListener listener) {
        // Attaches the listener directly to the send button, which is visible only while the field
        // holds non-blank text.
        sendButton.setOnClickListener(listener);
    }



    public void setVoiceBtnVisibility(int type) {
        switchVoiceBtn.setVisibility(type);
    }

    /**
     * Hides the soft keyboard through this view's window token; nothing happens if the input
     * service was not obtained.
     */
    public void hideInputMethod() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0); //强制隐藏键盘
        }
    }
}
