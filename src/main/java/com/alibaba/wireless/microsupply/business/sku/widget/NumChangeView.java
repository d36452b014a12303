/*
 * Implements a quantity stepper: a minus button, an editable number and a plus button that keep a
 * long count within a configured range and step. setNumRange stores the bounds, derives the step
 * multiples nearest to them and resets the count to zero, while setRangeTipMessage supplies the
 * format strings for the toasts. Clicks, focus loss, checkNum() and setNumber write a candidate
 * into the text field and then go through afterTextEdit. That method clamps the value with
 * checkNum(long), writes it back and notifies the NumChangeListener only when the stored count
 * changes; checkNum(long) also sets which buttons are enabled.
 */
package com.alibaba.wireless.microsupply.business.sku.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.wireless.microsupply.R;

public class NumChangeView extends LinearLayout {

    private static final String TAG = NumChangeView.class.getSimpleName();

    private ImageView mDecrease;
    private ImageView mIncrease;
    private EditText mEditText;

    private long mStep = 1;
    private long mMinNum;
    private long mMaxNum;

    /**
     * Last accepted count; afterTextEdit compares new input against it to decide whether to
     * validate and notify.
     */
    private long mCurrentNum;

    //最大，最小值离step最近的match数
    private long mMaxMatchStep;
    private long mMinMatchStep;

    private String mTipMin;
    private String mTipMax;
    private String mTipStep;

    private String mNumUnit;
    private String mStepUnit;

    private NumChangeListener mNumChangeListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    /**
     * Default formats: checkNum passes (limit, unit) for min/max tips but (stepUnit, step) for the
     * step tip, hence %2$d selecting the step.
     */
    private final static String MSG_MAX_NOT_MATCH = "数值最大不超过%d";
    private final static String MSG_MIN_NOT_MATCH = "数值最小不少于%d";
    private final static String MSG_STEP_NOT_MATCH = "数值必须是%2$d的倍数";

    public NumChangeView(Context context) {
        super(context);
        initView();
    }

    public NumChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NumChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables all three children together, although any later checkNum call re-enables the
        // buttons on its own.
        super.setEnabled(enabled);
        mIncrease.setEnabled(enabled);
        mDecrease.setEnabled(enabled);
        mEditText.setEnabled(enabled);
    }

    public void checkNum(){
        afterTextEdit();
    }

    @Override
    public void clearFocus() {
        if(mEditText != null){
            mEditText.clearFocus();
        }
        super.clearFocus();
    }

    @Override
    public boolean hasFocus() {
        return mEditText == null ? false : mEditText.hasFocus();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Kept rather than passed to super, so it receives the edit text's focus changes,
        // forwarded in initView after validation runs.
        mOnFocusChangeListener = l;
    }

    /**
     * Parses the trimmed text, validates it and commits it; if the parsed value equals the current
     * count, nothing is checked, written or reported.
     */
    private void afterTextEdit() {
        String strText = mEditText.getText().toString().trim();
        long num = 0;

        if (!TextUtils.isEmpty(strText)) {
            try {
                // Unparsable text such as "abc" leaves num at 0, so it is handled like an empty
                // field.
                num = Long.valueOf(strText);
            } catch (Exception e) {
                // ignore error
            }
        } else {
            setEditText("0");
        }

        if (num != mCurrentNum) {
            //校验
            num = checkNum(num);
            setEditText("" + num);

            //通知监听器
            if (num != mCurrentNum) {
                mCurrentNum = num;
                if (mNumChangeListener != null) {
                    mNumChangeListener.onNumChange(num);
                }
            }
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.widget_num_change_layout, this);
        mDecrease = (ImageView) findViewById(R.id.purchase_sku_decrease);
        mEditText = (EditText) findViewById(R.id.purchase_sku_counter_edittext);
        mIncrease = (ImageView) findViewById(R.id.purchase_sku_increase);

        mEditText.setCursorVisible(true);
        setEditTextNum();

        // The count starts at 0, where decreasing is never allowed.
        mDecrease.setEnabled(false);

        // 减事件
        mDecrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw result may fall outside the range; afterTextEdit clamps it and updates
                // button states.
                long num = mCurrentNum - mStep;
                setEditText("" + num);
                afterTextEdit();
            }
        });

        // 加事件
        mIncrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long num = mCurrentNum + mStep;
                setEditText("" + num);
                afterTextEdit();
            }
        });

        //输入监听事件
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    afterTextEdit();
                }
                if(mOnFocusChangeListener != null){
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public long getStep() {
        return mStep;
    }

    public long getMinNum() {
        return mMinNum;
    }

    public long getMaxNum() {
        return mMaxNum;
    }

    /**
     * A value that passes checkNum unchanged is stored silently with no listener call; a corrected
     * value goes through afterTextEdit, which notifies only if it differs from the current count.
     */
    public void setNumber(long number){
        long num = checkNum(number);
        if(num == number){
            mCurrentNum = num;
            setEditTextNum();
        }else{
            setEditText(""+num);
            afterTextEdit();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clamps num and sets button states: non-positive becomes 0, at or above mMaxMatchStep becomes
     * mMaxMatchStep, below mMinMatchStep becomes mMinMatchStep, and other non-multiples round up
     * to the next multiple. The toast branches format the tips assigned in setRangeTipMessage.
     */
    private long checkNum(long num) {
        // min~max
        if(num <= 0){
            num = 0;
            mDecrease.setEnabled(false);
            mIncrease.setEnabled( (num == mMaxNum) ? false : true);
        }else
        if (num >= mMaxMatchStep) {

            if (num > mMaxNum) {
                showToast(String.format(mTipMax, mMaxNum, mNumUnit));
            } else if (num > mMaxMatchStep){
                showToast(String.format(mTipStep, mStepUnit, mStep));
            }

            num = mMaxMatchStep;
            mIncrease.setEnabled(false);
            mDecrease.setEnabled(true);
        } else if (num <= mMinMatchStep) {

            if (num < mMinMatchStep) {

                if (num < mMinNum) {
                    showToast(String.format(mTipMin, mMinNum, mNumUnit));
                } else if (num < mMinMatchStep){
                    showToast(String.format(mTipStep, mStepUnit, mStep));
                }

                num = mMinMatchStep;
                mDecrease.setEnabled(false);
                mIncrease.setEnabled(true);
            } else {
                mDecrease.setEnabled(true);
                mIncrease.setEnabled(true);
            }

        } else if (( num%mStep) != 0) {
            // Rounds up to the next multiple: num 7, step 5 gives 1.4 + 1 = 2.4, truncated to 2,
            // times 5 = 10.
            num = (long)(((float)num / mStep) + 1 ) * mStep;
            showToast(String.format(mTipStep, mStepUnit, mStep));
            if (num >= mMaxMatchStep) {
                mIncrease.setEnabled(false);
                mDecrease.setEnabled(true);
            }else {
                mIncrease.setEnabled(true);
                mDecrease.setEnabled(true);
            }
        } else {
            mIncrease.setEnabled(true);
            mDecrease.setEnabled(true);
        }

        return num;
    }

    private void setEditTextNum() {
        setEditText(""+mCurrentNum);
    }

    private void setEditText(String text){
        // Skips setText when the trimmed content already matches, so the cursor is not reset
        // needlessly.
        if (!mEditText.getEditableText().toString().trim().equals(text)) {
            mEditText.setText(text);
        }
        if(mEditText.hasFocus()){
            //保持获取焦点时，光标一直保持最后
            mEditText.setSelection(mEditText.getEditableText().length());
        }
    }

    public long getCurrentNum() {
        return mCurrentNum;
    }

    /**
     * Empty or null arguments fall back to the built-in formats.
     */
    public void setRangeTipMessage(String msgMin, String msgMax, String msgStep){
        if(!TextUtils.isEmpty(msgMin)){
            mTipMin = msgMin;
        }else{
            mTipMin = MSG_MIN_NOT_MATCH;
        }
        if(!TextUtils.isEmpty(msgMax)){
            mTipMax = msgMax;
        }else{
            mTipMax = MSG_MAX_NOT_MATCH;
        }

        if(!TextUtils.isEmpty(msgStep)){
            mTipStep = msgStep;
        }else{
            mTipStep = MSG_STEP_NOT_MATCH;
        }
    }

    public void setNumRange(long min, long max, long step, String numUnit, String stepUnit) {

        // An invalid range is logged and ignored, leaving the previous range and count in place.
        if(max < 0 || max < min){
            Log.e(TAG, "setNumRange error[min:"+min+", max:"+max+", step:"+step+"]");
            return;
        }
        //步长无效时按1处理
        if(step <= 0 || min + step > max){
            step = 1;
        }

        this.mMinNum = min;
        this.mMaxNum = max;
        mStep = step;
        mNumUnit = numUnit;
        mStepUnit = stepUnit;

        // Largest multiple of the step not above max, e.g. max 23, step 5 gives 20.
        mMaxMatchStep = (mMaxNum/mStep) * mStep;

        if(mStep == 1){
            mMinMatchStep = mMinNum;
        }else{
            // Smallest multiple not below min, e.g. min 3, step 5 gives ceil(0.6) = 1, times 5 =
            // 5.
            mMinMatchStep = (long) Math.ceil((double) mMinNum / mStep) * mStep ;
        }

        mDecrease.setEnabled(false);

        // A max of 0 means only 0 is possible, so input and increasing are turned off.
        if(mMaxNum> 0){
            mIncrease.setEnabled(true);
            mEditText.setEnabled(true);
        }else{
            mIncrease.setEnabled(false);
            mEditText.setEnabled(false);
        }

        // Resets without notifying the listener.
        mCurrentNum = 0;
        setEditTextNum();
    }

    public void setNumChangeListener(NumChangeListener listener) {
        mNumChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Remeasures the children after super: both buttons become squares of the view's height,
        // and the text gets the remaining width, e.g. 300x60 gives 60x60 buttons and a 180x60
        // field.
        int mH = getMeasuredHeight();
        int mW = getMeasuredWidth();

        mIncrease.measure(MeasureSpec.makeMeasureSpec(mH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mH, MeasureSpec.EXACTLY));
        mDecrease.measure(MeasureSpec.makeMeasureSpec(mH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mH, MeasureSpec.EXACTLY));
        mEditText.measure(MeasureSpec.makeMeasureSpec(mW - mH * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mH, MeasureSpec.EXACTLY));
    }

    /**
     * Receives each committed count change coming from afterTextEdit.
     */
    public interface NumChangeListener {
        public void onNumChange(long num);
    }

}
