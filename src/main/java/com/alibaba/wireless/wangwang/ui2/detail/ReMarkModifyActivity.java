/*
 * Edits the remark shown for one contact. onCreate reads the user id, type, identify and current
 * remark from string intent extras and prefills the editor with the remark. On save it splits the
 * long user id into a short id and an appkey through AccountInfoTools, passes them and the typed
 * text to ContactService, and closes the screen.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.EditText_;

/**
 * 备注修改
 */
public class ReMarkModifyActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that callers must use. Every value is read as a String.
     */
    public static final String KEY_USER_ID = "id";
    public static final String KEY_USER_TYPE = "type";
    public static final String KEY_USER_REMARK = "remark";
    public static final String KEY_USER_IDENTIFY = "identify";
    private String userId;
    private String userType;
    private String remark;
    private String identify;
    private TextView msaveBtn;
    private EditText_ meditText;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_remark_modify);
        mContext = this;
        userId = getIntent().getStringExtra(KEY_USER_ID);
        userType = getIntent().getStringExtra(KEY_USER_TYPE);
        identify = getIntent().getStringExtra(KEY_USER_IDENTIFY);
        remark = getIntent().getStringExtra(KEY_USER_REMARK);
        initView();
    }

    private void initView() {
        titleView.setTitle("编辑备注");

        msaveBtn = (TextView) findViewById(R.id.wave_detail_save);
        meditText = (EditText_) findViewById(R.id.wave_detail_edittext);


        // A null or empty remark extra leaves the field empty rather than passing null to setText.
        String textContent = "";
        if (!TextUtils.isEmpty(remark)) {
            textContent = remark;
        }

        meditText.setText(textContent);
        Editable etable = meditText.getEditableText();
        // The caret goes at the length of the trimmed text. For "abc  ", which is five characters
        // long, the caret lands at 3, before the trailing spaces.
        Selection.setSelection(etable, etable.toString().trim().length());
        msaveBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The text is saved untrimmed, and an empty field is sent as well. The screen closes right
        // after the call without checking any result.
        if (v.getId() == R.id.wave_detail_save && meditText.getText() != null) {
            ContactService.getInstance().chgContactRemark(AccountInfoTools.getShortUserID(userId),
                    AccountInfoTools.getAppkeyFromUserId(userId), meditText.getText().toString());
            finish();
        }

    }
}
