/*
 * Shows the end-of-live summary dialog for an anchor, with viewer and favor counts and buttons to
 * end or continue the live. The base constructor calls onCreateContentView, so the view fields are
 * already bound when this constructor then calls setWindowType. setWindowType decides whether the
 * continue button is hidden or wired to onClick. A click closes the dialog first and then reports
 * to the registered listener.
 */
package com.alibaba.wireless.live.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.livecore.util.AndroidUtils;

public class AnchorEndPopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * End reasons passed to setWindowType. MSG_ERROR_END, NETWORK_END and EXCEPTION_END hide the
     * continue button, while NORMAL_END and SDK_ERROR_END keep it.
     */
    public static final int NORMAL_END = 0;
    public static final int SDK_ERROR_END = 1;
    public static final int MSG_ERROR_END = 2;
    public static final int NETWORK_END = 3;
    public static final int EXCEPTION_END = 4;


    private TextView mPeopleView;
    private TextView mFavorView;
    private View mEndLiveBtn;
    private View mProceedLiveBtn;

    private long mPeopleNum = 0;
    private long mFavorNum = 0;

    private int mType = NORMAL_END;

    private OnAnchorEndPopupClickListener mOnClickListener;

    public interface OnAnchorEndPopupClickListener {
        void onProceed();

        void onClose();
    }

    public AnchorEndPopupWindow(Context context, int type) {
        super(context);
        setWindowType(type);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_anchor_close, null);
        setContentView(contentView);

        mPeopleView = (TextView) AndroidUtils.getView(contentView, R.id.taolive_anchor_end_people_num);
        mFavorView = (TextView) AndroidUtils.getView(contentView, R.id.taolive_anchor_end_favor_num);

        mEndLiveBtn = AndroidUtils.getView(contentView, R.id.taolive_anchor_end_close);
        mEndLiveBtn.setOnClickListener(this);
        mProceedLiveBtn = AndroidUtils.getView(contentView, R.id.taolive_anchor_end_proceed);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // With no listener set, neither button does anything and the dialog stays open.
        if (id == R.id.taolive_anchor_end_close) {
            if (mOnClickListener != null) {
                close();
                mOnClickListener.onClose();
            }
        } else if (id == R.id.taolive_anchor_end_proceed) {
            if (mOnClickListener != null) {
                close();
                mOnClickListener.onProceed();
            }
        }
    }

    public void setAnchorLiveInfo(long peopleNum, long favorNum) {
        mPeopleNum = peopleNum;
        mFavorNum = favorNum;

        // Counts are shown as plain decimal text, so 1200 becomes "1200".
        mPeopleView.setText(String.valueOf(peopleNum));
        mFavorView.setText(String.valueOf(favorNum));
    }

    public void setOnAnchorEndPopupClickListener(OnAnchorEndPopupClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * The parent view is ignored. This only shows the dialog if it is not already showing.
     */
    public synchronized void show(View parentView) {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public synchronized void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    public synchronized void close() {
        dismiss();
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
    }

    public void setWindowType(int type) {
        mType = type;
        // Any type outside these three error types, including unknown values, gets the click
        // listener attached.
        if (mType == AnchorEndPopupWindow.EXCEPTION_END || mType == AnchorEndPopupWindow.MSG_ERROR_END || mType == AnchorEndPopupWindow.NETWORK_END) {
            mProceedLiveBtn.setVisibility(View.GONE);
        } else {
            mProceedLiveBtn.setOnClickListener(this);
        }
    }


}
