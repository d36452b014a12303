/*
 * Runs a feedback form where the user types a message, picks a category and may attach up to three
 * pictures before submitting. Categories come from a server request into the shared `data` list,
 * which the adapter reads and which `updateData` marks as selected. Submitting starts a chain:
 * `setCommitButton` validates the form and calls `uploadFeedbackImg`. Each upload callback calls
 * `uploadFeedbackImg` again until no image is pending, then `setRequest` sends the suggestion and
 * also starts `submit2xianzhi` on a worker thread. The host must call `onResume` and `onDestroy`,
 * which register and unregister the receiver that delivers picked pictures.
 */
package com.alibaba.wireless.microsupply.feedback;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.feedback.mtop.CategoryQueryInfoResult;
import com.alibaba.wireless.microsupply.feedback.mtop.FeedbackTypeSelectModel;
import com.alibaba.wireless.microsupply.feedback.mtop.SuggestionCategory;
import com.alibaba.wireless.microsupply.feedback.mtop.V5FeedBackServiceCreateSuggestRequest;
import com.alibaba.wireless.microsupply.feedback.mtop.V5FeedBackServiceCreateSuggestResponse;
import com.alibaba.wireless.microsupply.feedback.mtop.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.microsupply.feedback.mtop.V5FeedBackServiceGetCategoryInfoRequest;
import com.alibaba.wireless.microsupply.feedback.mtop.V5FeedBackServiceGetCategoryInfoResponse;
import com.alibaba.wireless.microsupply.feedback.mtop.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.FileUploader;
import com.alibaba.wireless.microsupply.view.widget.MyAliScrollView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.voiceofusers.monitor.impl.BasicMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈界面
 *
 */
public class FeedbackCommitView extends CommonViewStub implements View.OnClickListener {

    /**
     * Log tag for the upload start and upload error messages.
     */
    private static final String TAG = FeedbackCommitView.class.getSimpleName();

    private static final int TYPE_ERR_REPORT = 1707;//报错
    /**
     * Each picture gets at most three upload attempts: `retryCount` starts at 0 and
     * `getUploadFileWrapper` skips a wrapper once the count reaches 3. After that the submission
     * goes on without that picture.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Caps the number of picture slots in `mFeedbackImgContainer`. It also sizes the URL list
     * built in `getFeedbackImgUrl`.
     */
    private static final int MAX_FEEDBACK_IMG_COUNT = 3;


    /**
     * Holds one wrapper per attached picture, in the order they were picked. The upload chain,
     * slot deletion and `getFeedbackImgUrl` all work on this list.
     */
    private List<UploadFileWrapper> mFeedbackImgs = new ArrayList<>(3);
    private EditText mFeedbackEditText, mFeedbackWWEmailEditText;
    private TextView mFeedbackCountTextView, mFeedbackTypeSelectDesc, mJoinGroup;
    private ProgressDialog mProgressDialog;
    private View mFubmitButton;
    private RelativeLayout mFeedbackTypeSelectRelativeLayout;

    private ListView mListView;
    private AlibabaAlertDialog mDialog = null;

    /**
     * Stays 0 until `updateData` matches a tapped category. `setCommitButton` refuses to submit
     * while it is 0.
     */
    private long cuFeedbackTypeId;
    /**
     * Title of the chosen category. It is shown in the type row and sent as a custom field by
     * `submit2xianzhi`.
     */
    private String cuFeedbackTypeTitle;

    /**
     * Parent of the picture slots. Each child view carries its `ViewHolder` as its tag.
     */
    private ViewGroup mFeedbackImgContainer;
    /**
     * The slot whose add button opened the picker. The receiver fills this slot when the picked
     * path arrives.
     */
    private ViewHolder mCurrentHolder;
    /**
     * Receives the picked picture path as the `KEY_PICKED_URL` extra of a local broadcast
     * registered in `onResume`. It does the same work as `addImg`, but for the remembered slot.
     * Intents with no path or an empty path are ignored.
     */
    private BroadcastReceiver mSelectedImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String id = intent.getStringExtra("KEY_PICKED_URL");
            if(!TextUtils.isEmpty(id)){
                UploadFileWrapper wrapper = generateUploadFileWrapper(id, "mtopupload");
                mFeedbackImgs.add(wrapper);
                updateFeedbackImageView(mCurrentHolder, id);
                // Clearing the remembered slot ties each delivered path to the add button that
                // started that pick.
                mCurrentHolder = null;
            }
        }
    };

    /**
     * Adapter for the category list. It reads the outer `data` list directly, so
     * `notifyDataSetChanged` must follow any change to that list.
     */
    private FeedbackSelectAdapter mFeedbackSelectAdapter;
    /**
     * Set to true when a submission starts and cleared only when the create request reports back.
     * While it is true, further taps on submit only show a toast.
     */
    private boolean isCommiting;

    /**
     * Category rows shared by the adapter, `updateData` and both dialog paths. It is created in
     * `selectListView`, so it exists before the first category response can arrive.
     */
    private List<FeedbackTypeSelectModel> data;
    /**
     * Handles the category response on the UI thread. It replaces the contents of `data` with the
     * server categories in server order. Then, if a progress dialog exists, it dismisses it and
     * opens the picker dialog the first time there are rows to show.
     */
    private V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> feedbackCategoryInfoCallBack = new V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData>() {
        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {
        }

        @Override
        public void onUIDataArrive(Object o, V5FeedBackServiceGetCategoryInfoResponseData v5FeedBackServiceGetCategoryInfoResponseData) {
            if (v5FeedBackServiceGetCategoryInfoResponseData != null) {
                // Clearing happens for any non-null response, so the local default rows are
                // dropped even when the server returns no categories.
                if (data != null) {
                    data.clear();
                }
                CategoryQueryInfoResult model = v5FeedBackServiceGetCategoryInfoResponseData.getModel();
                if (model != null) {
                    List<SuggestionCategory> suggestionCategories = model.getSuggestionCategories();
                    if (suggestionCategories != null && suggestionCategories.size() > 0) {
                        for (SuggestionCategory category : suggestionCategories) {
                            FeedbackTypeSelectModel model1 = new FeedbackTypeSelectModel();
                            model1.setId(category.getId());
                            model1.setTitle(category.getName());
                            data.add(model1);
                        }
                    }
                }

                // Refreshes the list in case the picker dialog is already showing it.
                mFeedbackSelectAdapter.notifyDataSetChanged();

            }
            // A progress dialog exists only after `selectFeedbackList` (or a submit) has created
            // one. So the fetch made at inflate time fills `data` without popping up the dialog.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                if (mDialog == null) {
                    if (data != null && data.size() > 0) {
                        // The dialog's own confirm handler does nothing. Choosing a row calls
                        // `updateData`, which records the choice and dismisses this dialog.
                        mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setView(mListView)
                                .setOutsideTouchable(false)
                                .hiddenButtons();
                        mDialog.show();
                    }
                }
            }
        }
    };
    /**
     * Result of the create-suggest request. Non-null data counts as success: both inputs are
     * cleared and the activity is finished. A null result shows a retry toast, and `isCommiting`
     * is reset so the user can submit again.
     */
    private  V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> callBack = new V5RequestListener<V5FeedBackServiceCreateSuggestResponseData>() {
        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }

        @Override
        public void onThreadDataArrive(Object o, V5FeedBackServiceCreateSuggestResponseData v5FeedBackServiceCreateSuggestResponseData) {
            mProgressDialog.dismiss();
        }

        @Override
        public void onUIDataArrive(Object o, V5FeedBackServiceCreateSuggestResponseData v5FeedBackServiceCreateSuggestResponseData) {
            isCommiting = false;
            mProgressDialog.dismiss();
            if(v5FeedBackServiceCreateSuggestResponseData!=null){
                Toast.makeText(mContext, "提交反馈成功！", Toast.LENGTH_SHORT).show();
                mFeedbackEditText.setText("");
                mFeedbackEditText.clearFocus();
                mFeedbackWWEmailEditText.setText("");
                mFeedbackWWEmailEditText.clearFocus();
                mActivity.finish();
            }else {
                Toast.makeText(mContext, "提交反馈失败,请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Compares the new height of the scroll view with the old one. A smaller height posts message
     * 0 to `inputKeyStateHandler`; an equal or larger height posts message 1.
     */
    MyAliScrollView.InputKeyStateListener inputKeyStateListener = new MyAliScrollView.InputKeyStateListener() {

        @Override
        public void onResize(int w, int h, int oldw, int oldh) {

            if(h<oldh){
                inputKeyStateHandler.sendEmptyMessage(0);
            }else{
                inputKeyStateHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Only hands the arguments to the base class. The child views are bound later, in
     * `onCreateInflateView`.
     */
    public FeedbackCommitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches a picture path to the given slot, as the receiver does. `findView` uses it to
     * preload a screenshot path. An empty path is ignored.
     */
    public void addImg(ViewHolder holder,String id) {
        if (!TextUtils.isEmpty(id)) {
            UploadFileWrapper wrapper = generateUploadFileWrapper(id, "mtopupload");
            mFeedbackImgs.add(wrapper);
            updateFeedbackImageView(holder, id);
        }
    }

    @Override
    protected int onCreateView() {
        // Layout inflated by the base class before `onCreateInflateView` runs.
        return R.layout.v5_myali_setting_feedback_commit_layout;
    }

    @Override
    protected void onCreateInflateView() {
        // Views must be bound first. `selectListView` must then create `data` and the adapter
        // before the fetch, because the category callback adds to `data` and notifies the adapter.
        super.onCreateInflateView();
        findView();
        selectListView();
        getFeedbackCategoryInfo();
    }

    /**
     * Fetches categories again only when online and the list is still empty. It also hides the
     * no-network view when online and registers the picture receiver.
     */
    public void onResume() {

        if (PhoneInfo.checkNetWork(mContext) && (data == null || data.size() == 0)) {
            getFeedbackCategoryInfo();
        }
        if(PhoneInfo.checkNetWork(mContext)){
            dismiss(CommonViewContexts.NO_NET);
        }
        // The filter is built on the first resume and reused afterwards.
        if(mSelectedImageFilter == null){
            mSelectedImageFilter = new IntentFilter();
            mSelectedImageFilter.addAction("ACTION_ADD");
        }
        // Unregistering before registering keeps a single registration across repeated `onResume`
        // calls, so each pick is delivered once.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectedImageReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectedImageReceiver, mSelectedImageFilter);
    }

    /**
     * Cancels the category dialog and removes the picture receiver. The receiver stays registered
     * from `onResume` until this call.
     */
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectedImageReceiver);
    }


    private IntentFilter mSelectedImageFilter;
    private TextView feedback_ksjd;
    private MyAliScrollView scrollView;
    /**
     * Binds the form views and creates the first, empty picture slot. If the host is a
     * `FeedbackActivity` with a screenshot path, that path is placed in the first slot. It then
     * wires the clickable texts, the character counter and the input highlighting, and fills in
     * the contact field.
     */
    private void findView() {

        mFeedbackEditText = (EditText) findViewByID(R.id.feedback_textview);
        mFeedbackWWEmailEditText = (EditText) findViewByID(R.id.feedback_textview_ww_pho);
        mFubmitButton = findViewByID(R.id.feedback_button);
        mFeedbackTypeSelectRelativeLayout = (RelativeLayout) findViewByID(R.id.feedback_type_select);
        mFeedbackCountTextView = (TextView) findViewByID(R.id.feedback_textview_count);
        mFeedbackTypeSelectDesc = (TextView) findViewByID(R.id.feedback_type_select_desc);
        scrollView  = (MyAliScrollView) findViewByID(R.id.feedback_scrollView);
        mJoinGroup = (TextView) findViewByID(R.id.feedback_join_group);
        feedback_ksjd = (TextView) findViewByID(R.id.feedback_ksjd);
        mFeedbackImgContainer = (ViewGroup) findViewByID(R.id.feedback_img_container);
        ViewHolder holder = createNewImgSelectView();
        if (holder != null) {
            if (getContext() instanceof FeedbackActivity) {
                String pickedImage = ((FeedbackActivity) getContext()).getScreenshotPath();
                if (!TextUtils.isEmpty(pickedImage)) {
                    addImg(holder, pickedImage);
                }
            }
        }
        mFubmitButton.setOnClickListener(this);
        mFeedbackTypeSelectRelativeLayout.setOnClickListener(this);
        // Makes characters 11 to 13 of the layout's text clickable. The indexes depend on that
        // text: `setSpan` throws `IndexOutOfBoundsException` if the text is shorter than 14
        // characters.
        mJoinGroup.setText(getClickableSpan(mJoinGroup.getText().toString(), 11, 14, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Nav.from(null).to(Uri.parse("https://group.feedback.example/index.htm"));
            }
        }));
        mJoinGroup.setMovementMethod(LinkMovementMethod.getInstance());
        // The span from 14 to 18 covers the last four characters before the newline.
        feedback_ksjd.setText(getClickableSpan("货品/商家投诉，常见纠纷问题解决帮助\n", 14, 18, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Nav.from(null).to(Uri.parse("https://help.feedback.example/page/index.html"));
            }
        }));
        // The span from 7 to 17 covers the ten-digit number. `ACTION_DIAL` only opens the dialer
        // with the number filled in; it does not place the call.
        feedback_ksjd.append(getClickableSpan("或致电官方客服4001234567", 7, 17, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                getContext().startActivity(intent);
            }
        }));
        feedback_ksjd.setMovementMethod(LinkMovementMethod.getInstance());
        // Updates only the counter and does not shorten the text. For example, 45 characters shows
        // "45/200" in grey; 200 or more shows the limit message and "200/200" in orange.
        mFeedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputStr = mFeedbackEditText.getText().toString();
                if (null == inputStr || inputStr.length() <= 0) {
                    mFeedbackCountTextView.setText("0/" + 200);
                    return;
                }
                if (inputStr.length() >= 200) {
                    mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.color_ff7300));
                    mFeedbackCountTextView.setText("已达输入数字上限  " + 200 + "/" + 200);
                } else {
                    mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                    mFeedbackCountTextView.setText(inputStr.length() + "/" + 200);
                }
            }
        });

        // Marks whichever input was touched by swapping the two backgrounds. Returning false lets
        // the `EditText` still take focus and place the cursor.
        mFeedbackEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFeedbackEditText.setBackgroundResource(R.drawable.inputbox_2);
                mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.inputbox_3);
                isClickFeedBackEdit = true;
                return false;
            }
        });

        mFeedbackWWEmailEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.inputbox_2);
                mFeedbackEditText.setBackgroundResource(R.drawable.inputbox_3);

                isClickWWPhone = true;
                return false;
            }
        });

        // Prefills the contact field with a masked value when the user is logged in.
        getUIPhoneOrWWOrEmail();
    }

    private boolean isClickWWPhone, isClickFeedBackEdit;

    /**
     * 界面加载时默认显示的联系方式
     *
     * @return
     */
    private String getUIPhoneOrWWOrEmail() {
        String str = "";
        if (AppUtils.hasLogin(mContext)) {
            String email = LoginStorage.getInstance().getEmail();
            String phoneNum = LoginStorage.getInstance().getMobile();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())) {
                // Index 1 of the split is read below, so the stored email must contain an "@".
                String[] emailStr = email.split("@");
                String email3 = "";
                if (emailStr[0].length() >= 3) {
                    email3 = emailStr[0].substring(0, 3);
                    str = "邮箱：" + email3 + "***" + "@" + emailStr[1];
                } else {
                    str = "邮箱：" + emailStr[0] + "***" + "@" + emailStr[1];
                }
            } else if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneNum.trim())) {
                String phoneNum2 = "";
                if (phoneNum.length() > 7) {
                    phoneNum2 = phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
                } else {
                    phoneNum2 = phoneNum;
                }
                str = "电话：" + phoneNum2;
            } else {
                String ww = LoginStorage.getInstance().getLoginId();
                String ww2 = "";
                if (!TextUtils.isEmpty(ww2) && !TextUtils.isEmpty(ww2.trim())) {
                    str = "阿里旺旺：" + ww2;
                } else if (!TextUtils.isEmpty(ww) && !TextUtils.isEmpty(ww.trim())) {
                    if (ww.length() >= 2) {
                        ww2 = ww.substring(0, 1) + "**" + ww.substring(ww.length() - 1, ww.length());
                    } else {
                        ww2 = ww + "**";
                    }
                    str = "阿里旺旺：" + ww2;
                }
            }
            mFeedbackWWEmailEditText.setText(str);
        }
        return str;
    }

    /**
     * 更新联系方式
     *
     * @return
     */
    private String getUpdatePhoneOrWWOrEmail() {
        String str = "";
        if (AppUtils.hasLogin(mContext)) {
            String email = LoginStorage.getInstance().getEmail();
            String phoneNum = LoginStorage.getInstance().getMobile();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())) {
                str = "邮箱：" + email;
            } else if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneNum.trim())) {
                str = "电话：" + phoneNum;
            } else {
                String ww = LoginStorage.getInstance().getLoginId();
                String ww2 = "";
                if (!TextUtils.isEmpty(ww2) && !TextUtils.isEmpty(ww2.trim())) {
                    str = "阿里旺旺：" + ww2;
                } else if (!TextUtils.isEmpty(ww) && !TextUtils.isEmpty(ww.trim())) {
                    str = "阿里旺旺：" + ww;
                }
            }
            String raw = mFeedbackWWEmailEditText.getText().toString();
            String editText = raw.trim();
            // This comparison calls getUIPhoneOrWWOrEmail, which also writes the masked default
            // into the field when logged in, so the typed text is put back.
            if (!editText.equals(getUIPhoneOrWWOrEmail())) {
                mFeedbackWWEmailEditText.setText(raw);
                // The field text was edited, so the user's own contact wins over the stored one.
                return editText;
            }
        } else {
            str = mFeedbackWWEmailEditText.getText().toString().trim();
        }
        return str;
    }

    /**
     * Creates `data` and the category list view. Four local rows with ids 6, 8, 10 and 12 are
     * added only when the network type is not "WIFI". On WIFI the list starts empty and depends on
     * the fetch. The `ListView` is built in code, with no dividers, and used later as the dialog's
     * content.
     */
    private void selectListView() {
        data = new ArrayList<FeedbackTypeSelectModel>();
        if(!"WIFI".equals(PhoneInfo.getNetworkType2(mContext))){
            FeedbackTypeSelectModel model2 = new FeedbackTypeSelectModel();
            model2.setId(6L);
            model2.setTitle("交易相关");
            data.add(model2);

            FeedbackTypeSelectModel model3 = new FeedbackTypeSelectModel();
            model3.setId(8L);
            model3.setTitle("会员相关");
            data.add(model3);

            FeedbackTypeSelectModel model5 = new FeedbackTypeSelectModel();
            model5.setId(10L);
            model5.setTitle("阿里旺旺相关");
            data.add(model5);

            FeedbackTypeSelectModel model6 = new FeedbackTypeSelectModel();
            model6.setId(12L);
            model6.setTitle("其它");
            data.add(model6);
        }

        mFeedbackSelectAdapter = new FeedbackSelectAdapter(mContext);
        mListView = new ListView(mContext);
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(listViewParams);
        mListView.setDividerHeight(0);//去掉分割线
        mListView.setAdapter(mFeedbackSelectAdapter);
    }

    /**
     * Checks, in order: a submission already running, empty text, no category (which also opens
     * the picker), and pictures present without a login token (which starts login). Only when all
     * checks pass does it show the progress dialog, set `isCommiting` and start the upload chain.
     */
    private void setCommitButton() {
        if (isCommiting) {
            Toast.makeText(mContext, "已提交反馈，无需重复提交", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        String str = mFeedbackEditText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(mContext, "反馈内容为空，无法提交!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cuFeedbackTypeId == 0) {
            Toast.makeText(mContext, "请选择反馈类型", Toast.LENGTH_SHORT).show();
            selectFeedbackList();
            return;
        }
        String token = LoginStorage.getInstance().getToken();
        // A login is required only when pictures are attached. Text-only feedback is sent without
        // a token.
        if (mFeedbackImgs.size() > 0 && TextUtils.isEmpty(token)) {//需要登录
            AliMemberHelper.getService().login(true);
            return;
        }
        if (!TextUtils.isEmpty(mFeedbackEditText.getText())) {
            String content = mFeedbackEditText.getText().toString();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("正在提交反馈，请稍等 ...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            isCommiting = true;
            uploadFeedbackImg();
        }
    }

    /**
     * Asynchronous fetch whose result goes to `feedbackCategoryInfoCallBack`. It is called at
     * inflate time, from `onResume` when the list is empty, and from `selectFeedbackList`.
     */
    private void getFeedbackCategoryInfo() {
        V5FeedBackServiceGetCategoryInfoRequest request = new V5FeedBackServiceGetCategoryInfoRequest();
        request.setSource("10033");
        NetRequest netRequest = new NetRequest(request, V5FeedBackServiceGetCategoryInfoResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, feedbackCategoryInfoCallBack);
    }

    /**
     * Runs once the uploads are done. It collects the device fields and sends the create request
     * with only the successfully uploaded URLs, then starts the second submission with the same
     * content.
     */
    private void setRequest(String contentForFd) {
        String memberId = LoginStorage.getInstance().getMemberId();
        StringBuilder builder = new StringBuilder();
        String versionName = AppUtil.getVersionName();
        if (versionName == null) {
            versionName = "";
        }
        builder.append(versionName);
        // Produces "versionName_versionCode_channel", for example "2.1.0_210_abc". A null version
        // name gives "_210_abc".
        builder.append("_").append(AppUtil.getVersionCode()).append("_")
                .append(AppUtils.getChannelCode(AppUtil.getApplication()));
        String content = contentForFd;

        String deviceVersion = builder.toString();
        String model = "";
        if (Build.MODEL != null) {
            model = Build.MODEL;
        }
        // Appends the connection type in brackets to the device model, for example "X1 (wifi)".
        String deviceModel = model + " (" + NetWorkUtils.getNetConnType(mContext) + ")";
        String sysVersion = "";
        if (Build.VERSION.RELEASE != null) {
            sysVersion = Build.VERSION.RELEASE;
        }

        requestFeedbackData(DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()), content, memberId,getFeedbackImgUrl(), deviceVersion, cuFeedbackTypeId, getUpdatePhoneOrWWOrEmail(), deviceModel, sysVersion, callBack);

        submit2xianzhi(contentForFd);
    }

    /**
     * 反馈数据
     *
     * @param deviceId      设备ID
     * @param content       反馈内容
     * @param memberId      会员ID
     * @param imageUrls     截屏url
     * @param deviceVersion app版本
     * @param typeId        反馈类型id
     * @param mobile        联系方式
     * @param model         设备型号
     * @param sysVersion    系统版本
     * @param listener      回调
     */
    public void requestFeedbackData(String deviceId, String content, String memberId, List<String> imageUrls, String deviceVersion, long typeId, String mobile, String model, String sysVersion, V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> listener) {
        V5FeedBackServiceCreateSuggestRequest request = new V5FeedBackServiceCreateSuggestRequest();

        request.setContent(content);
        request.setCategoryId(typeId);
        request.setDataSource("android");
        request.setDeviceId(deviceId);
        request.setDeviceModel(model);
        request.setSysVersion(sysVersion);

        if (!TextUtils.isEmpty(mobile)) {
            request.setMobile(mobile);
        }
        if (!TextUtils.isEmpty(memberId)) {
            request.setMemberId(memberId);
        }
        if (imageUrls != null && imageUrls.size() > 0) {
            request.setImageUrls(imageUrls);
        }

        request.setDeviceVersion(deviceVersion);

        NetRequest netRequest = new NetRequest(request, V5FeedBackServiceCreateSuggestResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, listener);

    }

    /**
     * Returns URLs only for wrappers whose upload succeeded, in pick order. Pictures that failed
     * three times are left out.
     */
    private List<String> getFeedbackImgUrl() {
        List<String> urls = new ArrayList<>(MAX_FEEDBACK_IMG_COUNT);
        for (UploadFileWrapper wrapper : mFeedbackImgs) {
            if (wrapper.ret) {
                urls.add(wrapper.url);
            }
        }
        return urls;
    }

    /**
     * Creates the wrapper for one picture. Its listener closes over the wrapper, so each outcome
     * updates that wrapper and calls `uploadFeedbackImg` again to move the chain on. For example,
     * with two pictures where the first fails once: A fails (count 1), A succeeds, B succeeds, and
     * then the final submit runs.
     */
    private UploadFileWrapper generateUploadFileWrapper(final String path, String uploadApiName) {
        final UploadFileWrapper wrapper = new UploadFileWrapper();
        wrapper.path = path;
        wrapper.listener = new FileUploader.FileUploadListener() {
            @Override
            public void onError(int errCode, String err) {
                Log.e(TAG, "Upload Error[what:" + errCode + ", msg:" + err + "]");
                wrapper.ret = false;
                wrapper.retryCount++;

                uploadFeedbackImg();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(long factSize, long totalSize) {
            }

            @Override
            public void onStart() {
                Log.e(TAG, "Start Upload path:" + wrapper.path + ", c:" + wrapper.retryCount);
            }

            @Override
            public void onUploadSuccess(String result) {
                wrapper.ret = true;
                wrapper.url = result;
                uploadFeedbackImg();
            }
        };
        return wrapper;
    }

    /**
     * With a pending wrapper it starts one upload, and the wrapper's listener calls back here when
     * that upload ends. With none pending it submits the content. If the host was opened from a
     * screenshot and a `FeedbackMgr` instance exists, it first uploads a diagnostic file and then
     * submits; otherwise it submits directly.
     */
    private void uploadFeedbackImg() {
        UploadFileWrapper wrapper = getUploadFileWrapper();
        if(wrapper != null){
            FileUploader uploader = new FileUploader();
            uploader.asyncUpload("https://upload.feedback.example/album/ajax/image_upload_phone.json", LoginStorage.getInstance().getMemberId(), wrapper.path, wrapper.listener);
        }else{
            final String content = mFeedbackEditText.getText().toString();
            final boolean feedback = getContext() instanceof FeedbackActivity ? ((FeedbackActivity) getContext()).fromScreenshot() : false;
            if (feedback && FeedbackMgr.getInstance() != null) {
                UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile");
                final OnScreenshotFeedbackCallback callback = new OnScreenshotFeedbackCallback() {
                    @Override
                    public void onScreenshotResult(SDKMgr.UploadResult fileKey) {
                        String content_ = "";
                        if (fileKey != null && !TextUtils.isEmpty(fileKey.fileOssKey)) {
                            // Appends the file key as " 附件:<key>" and keeps the key in `fdlogs`.
                            // `submit2xianzhi` later cuts this suffix off the description and
                            // sends the key as a file instead.
                            content_ = " 附件:" + fileKey.fileOssKey;
                            fdlogs = fileKey.fileOssKey;
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_success");
                        } else {
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_faild");
                        }

                        content_ = content + content_;
                        setRequest(content_);
                    }
                };
                // `syncUpload2file` blocks, so it runs on a pool thread. Its result is posted back
                // through `Handler_` before `setRequest` is called.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final SDKMgr.UploadResult ret = FeedbackMgr.getInstance().getSDK().syncUpload2file();
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onScreenshotResult(ret);
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onScreenshotResult(null);
                                }
                            });
                        }
                    }
                });
            }else {
                setRequest(content);
            }
        }
    }

    /**
     * Returns the first wrapper that has not yet succeeded and has fewer than three attempts. It
     * returns null when the list is empty or every wrapper has succeeded or run out of attempts,
     * which ends the upload chain.
     */
    private UploadFileWrapper getUploadFileWrapper() {
        for (UploadFileWrapper wrapper : mFeedbackImgs) {
            if (!wrapper.ret && wrapper.retryCount < MAX_RETRY_COUNT) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * 点选反馈类型
     */
    public void selectFeedbackList() {
        if (data != null && data.size() > 0) {
            if (mDialog == null) {
                mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setView(mListView)
                        .setOutsideTouchable(false)
                        .hiddenButtons();

            }
            mDialog.show();
        } else {
            if (notNetWork()) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage("正在获取反馈分类请稍等。。。");
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
                getFeedbackCategoryInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feedback_button) {
            setCommitButton();
        } else if (id == R.id.feedback_type_select) {
            selectFeedbackList();
        } else if (id == R.id.feedback_join_group) {
            Nav.from(null).to(Uri.parse("https://group.feedback.example/index.htm"));
        }
    }

    /**
     * Remembers the slot and opens the picker. The chosen path comes back through the local
     * broadcast that `mSelectedImageReceiver` handles.
     */
    private void choosePhoteFromPhone(ViewHolder holder) {
        mCurrentHolder = holder;
        PhotoNav.goPhotoPickActivity(getContext(), 1, 1);
    }

    /**
     * 反馈类型选择数据
     *
     * @param id 反馈类型ID
     */
    private void updateData(long id) {
        if (data != null) {
            for (FeedbackTypeSelectModel m : data) {
                if (id == m.getId()) {  // 点击选择时，遍历到哪个id，就获取哪一个类型作为当前反馈类型
                    cuFeedbackTypeId = m.getId();
                    cuFeedbackTypeTitle = m.getTitle();
                    m.setChecked(true);
                } else {
                    m.setChecked(false);
                }
            }
            mFeedbackTypeSelectDesc.setText(cuFeedbackTypeTitle);
            mFeedbackTypeSelectDesc.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mFeedbackSelectAdapter.notifyDataSetChanged();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Returns true when `checkNetWork` reports a connection. Otherwise it shows the no-network
     * view and returns false.
     */
    private boolean notNetWork() {
        boolean netWork;
        if (!PhoneInfo.checkNetWork(mContext)) {
            netWork = false;
            show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {

                }
            });
        } else {
            netWork = true;
        }
        return netWork;
    }

    /**
     * 意见反馈类型选择控件显示数据
     */
    private class FeedbackSelectAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public FeedbackSelectAdapter(Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int type) {
            return data == null ? null : data.get(type);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int type, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.v5_myali_setting_feedback_commit_item, null);
            }
            FeedbackSelectItemViewHolder holder = (FeedbackSelectItemViewHolder) view.getTag();
            if (holder == null) {
                holder = new FeedbackSelectItemViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.feedback_type_select_item_img);
                holder.title = (TextView) view.findViewById(R.id.feedback_type_select_item_title);
                holder.line = (ImageView) view.findViewById(R.id.line);
                view.setTag(holder);
            }

            final FeedbackTypeSelectModel item = data.get(type);
            String title = item.getTitle();
            if (item.isChecked()) {
                holder.img.setVisibility(View.VISIBLE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_ff7300));
            } else {
                holder.img.setVisibility(View.GONE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }

            // The divider is hidden only on the last row when there is more than one row. With 4
            // rows, positions 0 to 2 show it and position 3 hides it; a single row keeps it.
            if (0 != type && getCount() > 0 && type == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.title.setText(title);
            // Both the title and the whole row select the category, so a tap anywhere on the row
            // counts.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateData(item.getId());
                }

            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateData(item.getId());
                }

            });
            return view;
        }
    }

    /**
     * 选择意见反馈控件相关
     */
    private class FeedbackSelectItemViewHolder {
        public ImageView img = null;
        public TextView title = null;
        public ImageView line = null;
    }

    /**
     * Tracks one picture through the upload chain. `path` is the local path and the key used on
     * deletion, `ret` records success, and `url` holds the server result once `ret` is true.
     */
    private static class UploadFileWrapper {
        public String path;
        public FileUploader.FileUploadListener listener;
        public int retryCount;
        public boolean ret;
        public String url;

    }

    /**
     * Adds another empty slot for each pick until the container holds three. For example, one
     * empty slot plus a pick gives 2 slots, then 3, and a third pick adds none. It then records
     * the path, loads a 50dp thumbnail and switches the slot's mode.
     */
    private void updateFeedbackImageView(ViewHolder holder, String id) {
        if (holder != null && !TextUtils.isEmpty(id)) {
            if (mFeedbackImgContainer.getChildCount() < MAX_FEEDBACK_IMG_COUNT) {
                createNewImgSelectView();
            }
            holder.path = id;
            int imgWidth = DisplayUtil.dipToPixel(50);
            Request request = new Request.Builder(id,
                    R.drawable.wave_default_error)
                    .setBitmapType(Request.THUMB)
                    .resize(imgWidth, imgWidth)
                    .build();
            LocalPhotoLoader.getInstance().intoView(holder.content, request);
            holder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the slot with the container as parent so its layout params apply, but attaches it
     * with `addView`. It binds the slot's buttons and stores its holder as the tag.
     */
    private ViewHolder createNewImgSelectView() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v5_myali_setting_feedback_commit_addimg_layout, mFeedbackImgContainer, false);
        mFeedbackImgContainer.addView(root);
        final ViewHolder holder = ViewHolder.findView(root);
        bindFeedbackImgEvent(holder);
        root.setTag(holder);
        return holder;
    }

    /**
     * The add button opens the picker for this slot. The delete button removes the slot's wrappers
     * and view, then puts the same view back as an empty slot at the end when fewer than three
     * pictures remain and every remaining slot holds a picture.
     */
    private void bindFeedbackImgEvent(final ViewHolder holder) {
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoteFromPhone(holder);
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = holder.path;
                if (!TextUtils.isEmpty(id)) {
                    removeFeedbackImgWrapper(id);
                }
                holder.content.setImageDrawable(null);
                mFeedbackImgContainer.removeView(holder.root);
                // Example: with 3 pictures in 3 slots, deleting one leaves 2 wrappers and 2
                // children, so the emptied slot is added back. With 1 picture plus an empty slot,
                // deleting leaves 0 wrappers and 1 child, so it is not added back.
                if (mFeedbackImgs.size() < MAX_FEEDBACK_IMG_COUNT && mFeedbackImgs.size() == mFeedbackImgContainer.getChildCount()) {
                    mFeedbackImgContainer.addView(holder.root);
                }
                holder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes every wrapper with this path. If the same picture was picked twice, deleting one
     * slot drops both wrappers.
     */
    private void removeFeedbackImgWrapper(String id) {
        Iterator<UploadFileWrapper> iterator = mFeedbackImgs.iterator();
        while (iterator.hasNext()) {
            UploadFileWrapper wrapper = iterator.next();
            if (!TextUtils.isEmpty(wrapper.path) && wrapper.path.equals(id)) {
                iterator.remove();
            }
        }
    }

    /**
     * One picture slot. `path` is set once a picture is attached and is used to find its wrappers
     * on delete.
     */
    private static class ViewHolder {
        public ViewGroup root;
        public ImageView add;
        public ImageView content;
        public ImageView del;

        public String path;

        public static ViewHolder findView(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.add = (ImageView) root.findViewById(R.id.feedback_img_add);
            holder.content = (ImageView) root.findViewById(R.id.feedback_img);
            holder.del = (ImageView) root.findViewById(R.id.feedback_img_del);
            return holder;
        }

        /**
         * `VISIBLE` picks the mode from the image: with a drawable, the picture and delete button
         * show; without one, the add button shows. Any other value hides the whole slot.
         */
        public void setVisibility(int visibility) {
            if (visibility == View.VISIBLE) {
                root.setVisibility(View.VISIBLE);
                if (content.getDrawable() != null) {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                }
            } else {
                root.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps a fixed text with one clickable range from `start` up to but not including `end`. The
     * exclusive flags stop the span from growing over text inserted at either edge.
     */
    private SpannableString getClickableSpan(String text, int start, int end, View.OnClickListener linster) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new Clickable(linster),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Receives message 0 or 1 from `inputKeyStateListener` and passes it on to the base `Handler`.
     */
    private Handler inputKeyStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;

            super.handleMessage(msg);
        };
    };

    /**
     * Forwards span clicks to the given listener and draws the link in blue without an underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener linster) {
            mListener = linster;
        }

        /**
         * <p>Performs the click action associated with this span.</p>
         *
         * @param widget
         */
        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {//设置文字颜色
            ds.setColor(Color.parseColor("#00A0E8"));
            // 设置超链接下划线是否显示,true为显示
            ds.setUnderlineText(false);
        }
    }

    /**
     * Key of the uploaded diagnostic file, set by the screenshot callback. `submit2xianzhi` adds
     * it to the file map when it is non-empty; it stays null when no screenshot upload ran.
     */
    private String fdlogs = null;

    /**
     * Receives the diagnostic upload result, or null when the upload threw an exception.
     */
    public interface OnScreenshotFeedbackCallback {
        public void onScreenshotResult(SDKMgr.UploadResult fileKey);
    }

    /**
     * Result of `submit2Xianzhi`. In the shown use, success receives the description and a null
     * second argument.
     */
    public interface OnBugSubmitCallback {
        public void onBugSubmitSuccess(String issueId, String auth);

        public void onBugSubmitFaild(int errCode, String err);
    }

    /**
     * Blocks on `syncConnect`, so callers run it off the UI thread, as `submit2xianzhi` does. It
     * needs `FeedbackMgr.getInstance()` to be non-null for its context. The request is sent as a
     * POST. All three failure paths report code -41 with different messages.
     */
    public void submit2Xianzhi(String content, String nickName, Map<String, String> params, Map<String, String> files, final OnBugSubmitCallback callback) {

        MtopApi api = new MtopApi();

        api.API_NAME = "mtop.taobao.kelude.aps.feedback.save";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;

        api.put("productId", 164993);
        api.put("productType", 0);
        api.put("description", content + "");
        api.put("source", "微供" + "");

        Application context = FeedbackMgr.getInstance().getContext();
        api.put("productVersion", appVersion(context) + "");
        api.put("osType", "0");
        api.put("osVersion", "" + Build.VERSION.RELEASE);
        api.put("deviceModel", "" + Build.BRAND);
        // Screen size as "width*height", for example "1080*1920".
        api.put("resolution", context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels);
        api.put("networkType", FDUtils.networkType(context) + "");

        if (!TextUtils.isEmpty(nickName))
            api.put("tbNickname", nickName);

        if (params != null && params.size() > 0) {
            api.put("cfs", params);
        }

        if (files != null && files.size() > 0)
            api.put("fileList", files);

        NetRequest netRequest = new NetRequest(api, POJOResponse.class);
        netRequest.setMethodPost(true);
        final NetResult result = ServiceManager.get(NetService.class).syncConnect(netRequest);
        // Three outcomes: a transport failure, a non-POJO or null payload, and an API-level error.
        // Only a successful transport with a POJO payload and API success counts as success.
        if(result.isSuccess()){
            if(result.getData() != null && result.getData() instanceof POJOResponse){
                if(result.isApiSuccess()){
                    callback.onBugSubmitSuccess(content, null);
                }else{
                    callback.onBugSubmitFaild(-41, "接口调用错误[" + result.getErrCode() + "], message[" + result.getErrDescription() + "]");
                }
            }else{
                callback.onBugSubmitFaild(-41, "接口调用错误, result data is null");
            }
        }else{
            callback.onBugSubmitFaild(-41, "接口调用错误, code[" + result.errCode + "], message[" + result.errDescription + "]");
        }
    }

    /**
     * Returns the installed version name, or "" when the package lookup throws.
     */
    public static String appVersion(Context context) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception t) {
            FDLogger.printExc(BasicMonitor.class, t);
        }
        return "";
    }

    /**
     * Runs on a pool thread and sends the uploaded URLs, the category title and the diagnostic key
     * as a second submission. The outcome only raises a toast in debug builds, plus a UT event.
     */
    private void submit2xianzhi(final String contentForFd) {
        UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi");
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<String> photos = getFeedbackImgUrl();
                Map<String, String> bigfiles = new HashMap<String, String>();
                if (photos != null && photos.size() > 0) {
                    for (int i = 0; i < photos.size(); i++) {
                        String filePath = photos.get(i);
                        int startIndex = filePath.lastIndexOf("/");
                        // Each URL is keyed by its last path segment, for example ".../x/pic1.jpg"
                        // becomes "pic1.jpg". URLs that share a last segment overwrite each other.
                        bigfiles.put(filePath.substring(startIndex + 1, filePath.length()), filePath);
                    }
                }

                Map<String, String> cfs = new HashMap<String, String>();
                if (!TextUtils.isEmpty(cuFeedbackTypeTitle)) {
                    cfs.put("103431", cuFeedbackTypeTitle);
                }

                String bugUser = LoginStorage.getInstance().getLoginId();
                //统计报错日志获取
                if (!TextUtils.isEmpty(fdlogs)) {
                    bigfiles.put("诊断日志", fdlogs);
                }

                String description = contentForFd;
                // Cuts the attachment suffix added in `uploadFeedbackImg`, for example "app
                // crashes 附件:k1" becomes "app crashes".
                if (description.indexOf(" 附件:") != -1) {
                    description = contentForFd.substring(0, contentForFd.indexOf(" 附件:"));
                }

                submit2Xianzhi(description, bugUser, cfs, bigfiles, new OnBugSubmitCallback() {
                    @Override
                    public void onBugSubmitSuccess(String s, String s1) {
                        if (Global.isDebug()) {
                            ToastUtil.show(AppUtil.getApplication(), "提交成功" );
                        }
                        UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi_success");
                    }

                    @Override
                    public void onBugSubmitFaild(int i, String s) {
                        if (Global.isDebug()) {
                            ToastUtil.show(AppUtil.getApplication(), i + ":" + s);
                        }
                        UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi_faild");
                    }
                });
            }
        });
    }
}
