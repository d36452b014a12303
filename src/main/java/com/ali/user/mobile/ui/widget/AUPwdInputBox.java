/*
 * Password entry box built on AUInputBox that inflates its own layout and binds the inherited
 * input, label, clear-button and image-button fields. It then wires two icon-font toggles that
 * switch the EditText between masked and plain text. Clicking showPwd calls setPwdTransform, and
 * clicking hidePwd calls setPwdVisible. Each of these swaps the transformation method, keeps the
 * caret at the end, shows the opposite toggle and reports the new state to an optional
 * PasswordVisibleStateChangeListener. The setters use the toggles bound in showPwdListener, so
 * they expect afterInflate to have run.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.font.FontManager;
import com.pnf.dex2jar0;

/**
 * 密码输入框
 *
 */
public class AUPwdInputBox extends AUInputBox {

    /**
     * Optional receiver of visibility changes; it stays null until
     * setPasswordVisibleStateChangeListener is called.
     */
    private PasswordVisibleStateChangeListener mPasswordVisibleStateChangeListener;

    public AUPwdInputBox(Context context) {
        super(context);
    }

    public AUPwdInputBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void inflateLayout(Context context) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Inflates au_pwdinputbox with attachToRoot true so its children belong to this view, then
        // binds the inherited fields from its ids.
        LayoutInflater.from(context).inflate(R.layout.au_pwdinputbox, this, true);
        mInputContent = (EditText) findViewById(R.id.content);
        mInputName = (TextView) findViewById(R.id.contentName);
        mClearButton = (TextView) findViewById(R.id.clearButton);
        mSpecialFuncImgButton = (ImageButton) findViewById(R.id.specialFuncImgButton);
    }

    @Override
    protected void afterInflate() {
        super.afterInflate();

        // Runs after super.afterInflate; showPwdListener uses mClearButton, which inflateLayout
        // binds, so inflation must come first.
        showPwdListener();
    }

    private void showPwdListener() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        hidePwd = (TextView) findViewById(R.id.hidePwd);
        // One icon font from FontManager is shared by both toggles and the clear button, so all
        // three draw with the same font.
        Typeface iconfont = FontManager.FLFont.getFont(FontManager.FontType.TANG_SH);
        hidePwd.setTypeface(iconfont);
        showPwd = (TextView) findViewById(R.id.showPwd);
        showPwd.setTypeface(iconfont);
        // The toggle on screen acts on the present state: showPwd is visible while the text is
        // plain, and clicking it masks the text.
        showPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPwdTransform();
            }

        });

        hidePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPwdVisible();
            }

        });
        mClearButton.setTypeface(iconfont);
    }

    public void setPwdTransform() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        try {
            // PasswordTransformationMethod masks each character; the catch lets the caret and
            // toggle updates still run if the call throws.
            mInputContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } catch (IllegalArgumentException e) {
            //can't handle this exception
        }
        // Puts the caret after the last character so that swapping the transformation leaves
        // typing at the end.
        mInputContent.setSelection(mInputContent.getText().length());
        showPwd.setVisibility(View.GONE);
        hidePwd.setVisibility(View.VISIBLE);
        // The listener is optional. When none is set, nothing is notified; otherwise it receives
        // false from this method and true from setPwdVisible.
        if (null != mPasswordVisibleStateChangeListener) {
            mPasswordVisibleStateChangeListener.onPasswordVisible(false);
        }
    }

    public void setPwdVisible() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        try {
            // HideReturnsTransformationMethod shows the characters as typed and hides only
            // carriage returns.
            mInputContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } catch (IllegalArgumentException e) {
            //can't handle this exception
        }
        mInputContent.setSelection(mInputContent.getText().length());
        hidePwd.setVisibility(View.GONE);
        showPwd.setVisibility(View.VISIBLE);
        if (null != mPasswordVisibleStateChangeListener) {
            mPasswordVisibleStateChangeListener.onPasswordVisible(true);
        }
    }

    public void setPasswordVisibleStateChangeListener(
        PasswordVisibleStateChangeListener passwordVisibleStateChangeListener) {
        this.mPasswordVisibleStateChangeListener = passwordVisibleStateChangeListener;
    }

    public interface PasswordVisibleStateChangeListener {
        void onPasswordVisible(boolean isVisible);
    }
}
