/*
 * Screen that either looks up a user by id to add as a friend or sends a verification message or
 * answer, depending on the status intent extra. onCreate runs handlerIntent, which reads the
 * extras and sets mAddFlag, then initView, which finds the views and may prefill the input, then
 * bindData, which sets title, button text and tip for the chosen mode. A tap on the save button
 * dispatches on the same mAddFlag. In search mode the typed id is looked up under two prefixes and
 * leads to the user info page for one match or to FriendSearchResultctivity for several. In the
 * verify and question modes the typed text goes out through AddFriendHelper.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.EditText_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 加好友ui
 *
 */
public class AddFriendActivity extends WWBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the user id; the three flags below are the only values handlerIntent
     * assigns to mAddFlag.
     */
    private static final String ADD_USER_ID_KEY = "add_user_id_key";
    private static final int ADD_FLAG = 1;
    private static final int VERTIFY_FLAG = 2;
    private static final int QUESTION_FLAG = 3;

    protected TextView mAddBtn;
    protected EditText_ mEditText;
    protected TextView mTipView;

    private UserModel mStranger;
    private String mUserId;
    private String mVertifyContent;
    private String mVertifyCode;

    /**
     * Starts at 0, which no switch case matches, but handlerIntent always replaces it with one of
     * the three flags before bindData or onClick read it.
     */
    private int mAddFlag = 0;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_add_friend);
        mContext = this;

        // Order matters: initView needs mStranger from handlerIntent, and bindData needs both
        // mAddFlag and the views from initView.
        handlerIntent();
        initView();
        bindData();
    }

    protected void handlerIntent() {
        // With no extra, mUserId stays null, mStranger stays null and the input field is not
        // prefilled.
        mUserId = getIntent().getStringExtra(ADD_USER_ID_KEY);

        if (!TextUtils.isEmpty(mUserId)) {
            mStranger = WWServiceManager.getContactService().getUserByUserId(mUserId);
        }

        mVertifyCode = getIntent().getStringExtra("status");
        mVertifyContent = getIntent().getStringExtra("question");

        // status 5: a verification message is needed, 34: a question must be answered
        if(!TextUtils.isEmpty(mVertifyCode) && mVertifyCode.equalsIgnoreCase(String.valueOf(5))) {
            mAddFlag = VERTIFY_FLAG;
        } else if(!TextUtils.isEmpty(mVertifyCode) && mVertifyCode.equalsIgnoreCase(String.valueOf(34))) {
            mAddFlag = QUESTION_FLAG;
        } else {
            // Any other status, such as a missing extra or "7", falls back to plain search mode.
            mAddFlag = ADD_FLAG;
        }
    }

    protected void initView() {
        mAddBtn = (TextView) findViewById(R.id.wave_addfriend_save);
        mAddBtn.setOnClickListener(this);

        mEditText = (EditText_) findViewById(R.id.wave_addfriend__edittext);

        if (mStranger != null) {
            // The prefill only survives in add mode, because bindData clears the text in the
            // verify and question modes.
            mEditText.setText(mStranger.getUserId());
        }

        mTipView = (TextView) findViewById(R.id.wave_addfriend_texthint);
    }

    protected void bindData() {
        // Only question mode replaces the tip text (with the question from the intent); verify
        // mode shows the tip with whatever text the layout gives it.
        switch(mAddFlag) {
            case ADD_FLAG :
                titleView.setTitle("手动添加好友");
                mAddBtn.setText("查找");
                mTipView.setVisibility(View.GONE);
                break;
            case VERTIFY_FLAG :
                titleView.setTitle("好友验证");
                mAddBtn.setText("发送");
                mEditText.setHint("");
                mEditText.setText("");
                mTipView.setVisibility(View.VISIBLE);
                break;
            case QUESTION_FLAG :
                titleView.setTitle("好友验证");
                mAddBtn.setText("确定");
                mEditText.setHint("");
                mEditText.setText("");
                mTipView.setVisibility(View.VISIBLE);
                mTipView.setText("验证问题：" + mVertifyContent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the input regains focus each time.
        mEditText.requestFocus();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();

        // initView registers this listener only on the save button.
        if (vId == R.id.wave_addfriend_save) {
            switch(mAddFlag) {
                case ADD_FLAG :
                    searchFriend();
                    break;
                case VERTIFY_FLAG :
                case QUESTION_FLAG :
                    vertifyFriend();
                    break;
            }
        }
    }

    /**
     *
     * 验证加好友
     */
    private void vertifyFriend() {
        // Empty input does nothing, with no message shown.
        if (!TextUtils.isEmpty(mEditText.getText())) {
            // Looks the user up again by mUserId instead of reusing mStranger; if none is found,
            // no request is sent and nothing is shown.
            final UserModel user = WWServiceManager.getContactService().getUserByUserId(mUserId);

            if (user != null) {
                final String msgConfirm = mEditText.getText().toString();

                // Shown before the request is made; both callbacks below are empty, so the user
                // sees this message whether the request later succeeds or fails.
                Toast.makeText(mContext, "请求已经发送", Toast.LENGTH_SHORT).show();

                AddFriendHelper addFriendHelper = new AddFriendHelper(this);
                // The typed text is sent as the verification message in verify mode and as the
                // answer in question mode, with the add type chosen to match.
                addFriendHelper.addContact(user.getFullUserId(), msgConfirm, mAddFlag == VERTIFY_FLAG ? WXType.WXAddContactType.needVerify : WXType.WXAddContactType.answerQuestion, new WXHandlerCallBack<String>() {
                    @Override
                    public void success(String userId) {

                    }

                    @Override
                    public void fail(String machId, String code, String message) {

                    }
                });

            }
        }
    }

    /**
     *
     * 搜索好友
     */
    private void searchFriend() {
        if (!TextUtils.isEmpty(mEditText.getText())) {
            String userId = mEditText.getText().toString();

            // look the id up under both account prefixes
            List<String> targetList = new ArrayList<String>();
            targetList.add("cnalichn" + userId);
            targetList.add("cnhhupan" + userId);

            WWServiceManager.getContactService().getUsersProfiles(targetList, new RangeDataChangeListener<UserModel>() {
                @Override
                public void notifyItemChange(UserModel item) {

                }

                @Override
                public void notifyRangeChange(List<UserModel> data) {

                    // Zero results show a toast, exactly one opens the user info page for that
                    // user's full id, and two or more open the result list.
                    if(data == null || data.size() == 0) {
                        ToastUtil.show(mContext, "查找不到该用户");
                    } else if(data.size() == 1) {
                        WWNavUtil.startActivityToUserInfo(AddFriendActivity.this, data.get(0).getFullUserId());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(AddFriendActivity.this, FriendSearchResultctivity.class);
                        // Only full ids are passed on, in an ArrayList, which makes the
                        // Serializable cast valid; FriendSearchResultctivity reads them back under
                        // the same "data" key.
                        List<String> data1 = new ArrayList<>();
                        for(UserModel model : data) {
                            data1.add(model.getFullUserId());
                        }
                        intent.putExtra("data", (Serializable) data1);
                        startActivity(intent);
                    }

                }
            }) ;


        }
    }

}
