/*
 * Builds the chat send area from the toolbar, a smiley panel and a function panel. It wires the
 * toolbar's click callbacks so that at most one panel is visible, based on each button's selected
 * state. A chosen smiley is inserted into the toolbar's text as spanned text. The delete item
 * removes either a whole smiley span or one character before the caret. Most public methods pass
 * straight through to the toolbar or the function panel, and every touch inside this view is also
 * reported to the listener given to setOnClickListener.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.SendFunCallback;
import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.alibaba.wireless.wangwang.util.Smileys;

public class SendView extends RelativeLayout {
    private SendSmileView smileView;
    private SendToolBar sendToolBar;
    private SendFunView funView;
    private View.OnClickListener listener;
    /**
     * Stored here and also passed to the function panel in initData.
     */
    private String conversationId;
    private boolean isTribeTalking;
    private boolean isFunViewOpen;
    private boolean isSmileViewOpen;
    private static final String TAG = "SendView";

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wave_talking_send_view, this);
        initViews();
        initListeners();
    }

    private void initViews() {
        sendToolBar = (SendToolBar) findViewById(R.id.send_tool_bar);
        smileView = (SendSmileView) findViewById(R.id.send_smile_view);
        funView = (SendFunView) findViewById(R.id.talking_send_fun_view);
    }

    public void setSendVoiceTouchListener(SendToolBar.sendVoiceTouchListener mSendVoiceTouchLisrener) {
        sendToolBar.setSendVoiceTouchListener(mSendVoiceTouchLisrener);
    }

    private void initListeners() {

        sendToolBar.setVoiceOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching voice mode on or off hides both panels.
                resetFunAndSmileView();
            }
        });

        sendToolBar.setSmileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar has already toggled the button's selection. Selected opens the
                // smiley panel and closes the function panel; otherwise both close.
                if (view.isSelected()) {
                    showSmileView();
                    dismissFunView();
                } else {
                    dismissFunView();
                    dismissSmileView();
                }
            }
        });

        sendToolBar.setFunOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    showFunView();
                    dismissSmileView();
                } else {
                    dismissFunView();
                    dismissSmileView();
                }
            }
        });

        sendToolBar.setEditTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFunView();
                dismissSmileView();
            }
        });

        smileView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // A negative id marks the delete item. Any other id indexes the smiley text table,
                // so id 3 picks the fourth entry.
                if (id < 0) {
                    deleteEditTextSpan(sendToolBar.getEditText());
                } else {
                    int start = sendToolBar.getEditText().getSelectionStart();
                    int end = sendToolBar.getEditText().getSelectionEnd();
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    CharSequence span = SmileyParser.getInstance().addSmileySpans(
                            Smileys.getInstance().getSmileyTexts()[Integer.valueOf("" + id)]);
                    builder.append(span);
                    // Replaces the current selection with the spanned smiley text, or inserts it
                    // at the caret when start equals end.
                    sendToolBar.getEditText().getText().replace(start, end, builder);
                }
            }
        });
    }

    /**
     * Deletes backward from the caret. If an ImageSpan ends exactly at the caret, the whole span
     * goes at once: with a smiley covering 2..8 and the caret at 8, range 2..8 is deleted.
     * Otherwise one character goes, so caret 5 deletes 4..5. With the caret at 0, nothing is
     * deleted.
     */
    private void deleteEditTextSpan(EditText edit) {
        int start = edit.getSelectionStart();
        if (start == 0) {
            return;
        }
        int end = start - 1;
        boolean isNormal = true;
        Spanned span = edit.getEditableText();
        int len = span.length();
        ImageSpan[] spans = span.getSpans(0, len, ImageSpan.class);
        if (isNormal) {
            // Scans from the last span returned; the first one ending at the caret is deleted and
            // the scan stops.
            for (int k = spans.length-1; k >= 0; k--) {
                int spanStart = span.getSpanStart(spans[k]);
                int spanEnd = span.getSpanEnd(spans[k]);
                if (start == spanEnd) {
                    end = spanStart;
                    edit.getText().delete(spanStart, start);
                    isNormal = false;
                    break;
                }
            }
        }

        if (isNormal) {
            edit.getText().delete(end, start);
        }
        edit.invalidate();
    }

    public View getEditTextView(){
        return sendToolBar.getEditText();
    }

    /**
     * Hides both panels without changing isFunViewOpen or isSmileViewOpen.
     */
    public void resetFunAndSmileView() {
        smileView.setVisibility(GONE);
        funView.setVisibility(GONE);
    }

    /**
     * Opening a panel also sets its flag, which isFunViewOpen and isSmileViewOpen report to the
     * host.
     */
    private void showFunView() {
        isFunViewOpen = true;
        funView.setVisibility(VISIBLE);
    }

    public void dismissFunView() {
        isFunViewOpen = false;
        funView.setVisibility(GONE);
    }

    private void showSmileView() {
        isSmileViewOpen = true;
        smileView.setVisibility(VISIBLE);
    }

    public void dismissSmileView() {
        isSmileViewOpen = false;
        smileView.setVisibility(GONE);
    }

    public void setText(String text) {
        sendToolBar.setText(text);
    }

    public String getText() {
        return sendToolBar.getText();
    }

    public void setSendTextMessageListener(OnClickListener listener) {
        sendToolBar.setSendTextMessageListener(listener);
    }

    public void setSendVoiceMessageListener(OnClickListener listener) {
        sendToolBar.setSendTextMessageListener(listener);
    }

    public void setFunViewCallback(SendFunCallback callback) {
        funView.setSendFunCallback(callback);
    }

    /**
     * Passes the host's activity results unchanged to the function panel.
     */
    public void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        funView.onActivityResult(requestCode, resultCode, data);
    }

    public void setCouponAndNewOfferVisibility(int type) {
        funView.setCouponAndNewOfferVisibility(type);
    }

    public void initData(String conversationId, boolean isTribeTalking) {
        this.conversationId = conversationId;
        this.isTribeTalking = isTribeTalking;
        funView.setTribe(isTribeTalking);
        funView.setConversationId(conversationId);
    }

    public boolean isFunViewOpen() {
        return isFunViewOpen;
    }

    public boolean isSmileViewOpen() {
        return isSmileViewOpen;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != listener) {
            listener.onClick(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }

    public void setVoiceBtnVisibility(int type) {
        sendToolBar.setVoiceBtnVisibility(type);
    }

    public void setTribeMemberCount(int num) {
        funView.setTribeMemberCount(num);
    }


    /**
     * Passes the request to the toolbar, which hides the soft keyboard.
     */
    public void hideInputMethod(){
        if (sendToolBar != null) {
            sendToolBar.hideInputMethod();
        }
    }
}
