/*
 * Builds a feedback form where the user picks a category, writes text counted against 200
 * characters, attaches images and gives a contact value, then submits. Choosing a category stores
 * its id and title in fields that are read at submit time. The category list starts from a fixed
 * local list when the device is not on Wi-Fi, and a network response replaces it. Submitting
 * uploads each pending image in turn through FileUploader, and its callbacks re-enter the upload
 * step until nothing is pending. A screenshot file may then be uploaded off the main thread before
 * the create-suggestion request is sent; picked photos arrive through a local broadcast registered
 * in onResume and unregistered in onDestroy.
 */
package com.alibaba.wireless.microsupply.business.feedback;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.alibaba.wireless.microsupply.MainApplication;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feedback.mtop.CategoryQueryInfoResult;
import com.alibaba.wireless.microsupply.business.feedback.mtop.FeedbackTypeSelectModel;
import com.alibaba.wireless.microsupply.business.feedback.mtop.SuggestionCategory;
import com.alibaba.wireless.microsupply.business.feedback.mtop.V5FeedBackServiceCreateSuggestRequest;
import com.alibaba.wireless.microsupply.business.feedback.mtop.V5FeedBackServiceCreateSuggestResponse;
import com.alibaba.wireless.microsupply.business.feedback.mtop.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.microsupply.business.feedback.mtop.V5FeedBackServiceGetCategoryInfoRequest;
import com.alibaba.wireless.microsupply.business.feedback.mtop.V5FeedBackServiceGetCategoryInfoResponse;
import com.alibaba.wireless.microsupply.business.feedback.mtop.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.FileUploader;
import com.alibaba.wireless.microsupply.view.widget.MyAliScrollView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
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
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A CommonViewStub whose layout comes from onCreateView. onCreateInflateView then wires the views,
 * seeds the category list and requests categories. As the click listener for the submit button and
 * the type selector row, it dispatches by view id in onClick.
 */
public class FeedbackCommitView extends CommonViewStub implements View.OnClickListener {
    /**
     * Receives 0 when the scroll view shrinks and 1 otherwise, as sent by inputKeyStateListener;
     * every message goes to the default Handler handling.
     */
    private Handler inputKeyStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
            }
        }
    };
    private TextView feedback_ksjd;
    /**
     * Compares the new height with the old one: h=800 after oldh=1200 sends 0, while an equal or
     * larger height, such as 1200 after 800, sends 1.
     */
    MyAliScrollView.InputKeyStateListener inputKeyStateListener = new MyAliScrollView.InputKeyStateListener() {
        @Override
        public void onResize(int w, int h, int oldw, int oldh) {

            if (h < oldh) {
                FeedbackCommitView.this.inputKeyStateHandler.sendEmptyMessage(0);
            } else {
                FeedbackCommitView.this.inputKeyStateHandler.sendEmptyMessage(1);
            }

        }
    };
    private EditText mFeedbackEditText;
    private TextView mFeedbackTypeSelectDesc;
    /**
     * Set to true when the feedback field is touched and never reset within this class.
     */
    private boolean isClickFeedBackEdit;
    private boolean isClickWWPhone;
    private RelativeLayout mFeedbackTypeSelectRelativeLayout;
    private EditText mFeedbackWWEmailEditText;
    private TextView mFeedbackCountTextView;
    private View mFubmitButton;
    private TextView mJoinGroup;
    private MyAliScrollView scrollView;
    /**
     * Category choices backing FeedbackSelectAdapter. The category response clears and refills it,
     * and updateData scans it to mark exactly the matching entry as checked.
     */
    private List<FeedbackTypeSelectModel> data;
    private FeedbackSelectAdapter mFeedbackSelectAdapter;
    /**
     * Built in code, not from the layout, and used as the body of the category chooser dialog.
     */
    private ListView mListView;
    /**
     * Shared by the category wait dialog and the submit dialog, so each callback dismisses
     * whichever of the two was created last.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The category chooser, built lazily once and reused after that; onDestroy cancels it and
     * clears the field.
     */
    private AlibabaAlertDialog mDialog;
    /**
     * Holds one slot view per attached image. While the child count is below
     * MAX_FEEDBACK_IMG_COUNT, it also holds one empty slot for adding another image.
     */
    private ViewGroup mFeedbackImgContainer;

    public FeedbackCommitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds one image slot: its add button, thumbnail and delete button, plus the local path shown
     * in it. The delete handler uses that path as the key to drop the slot's upload wrapper.
     */
    private static class ViewHolder {
        public ViewGroup root;
        public ImageView add;
        public ImageView content;
        public ImageView del;
        public String path;

        /**
         * Looks up the three child views by id inside the inflated slot layout and keeps the root
         * so the slot can later be removed or re-added.
         */
        public static ViewHolder findView(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.add = (ImageView) root.findViewById(R.id.feedback_img_add);
            holder.content = (ImageView) root.findViewById(R.id.feedback_img);
            holder.del = (ImageView) root.findViewById(R.id.feedback_img_del);
            return holder;
        }

        /**
         * For VISIBLE, the thumbnail stays visible and the delete button shows when the thumbnail
         * has a drawable, otherwise the add button shows. Any other value hides the whole slot.
         */
        public void setVisibility(int visiable) {
            if (visiable == View.VISIBLE) {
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
     * Upload state for one image. ret becomes true together with url on success, retryCount grows
     * on each failure, and listener routes both outcomes back into uploadFeedbackImg.
     */
    private static  class UploadFileWrapper {
        public String path;
        public boolean ret;//defalt false
        public FileUploader.FileUploadListener listener;
        public String url;
        public int retryCount;
    }

    private static final String TAG = FeedbackCommitView.class.getSimpleName();

    private long cuFeedbackTypeId;//当前选择的反馈类型
    private String cuFeedbackTypeTitle;
    /**
     * Set when the upload chain starts and cleared only when the submit callback reaches the UI,
     * so repeated taps are rejected in between.
     */
    private boolean isCommiting;

    private static final int TYPE_ERR_REPORT = 1707;

    /**
     * The slot that opened the photo picker; the broadcast receiver fills it and then sets it back
     * to null.
     */
    private ViewHolder mCurrentHolder;
    private IntentFilter mSelectedImageFilter;
    /**
     * Handles picker results sent with action ACTION_ADD through LocalBroadcastManager. A
     * non-empty KEY_PICKED_URL becomes a new upload wrapper and is shown in mCurrentHolder.
     * updateFeedbackImageView ignores a null holder, so a result that arrives with no pending slot
     * is still queued for upload but is not displayed.
     */
    private BroadcastReceiver mSelectedImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String url = intent.getStringExtra("KEY_PICKED_URL");
                if (!TextUtils.isEmpty(url)) {
                    UploadFileWrapper uw = generateUploadFileWrapper(url, "mtopupload");
                    mFeedbackImgs.add(uw);
                    updateFeedbackImageView(mCurrentHolder, url);
                    // Cleared so that a later broadcast is not drawn into a slot that already
                    // holds an image.
                    mCurrentHolder = null;
                }
            }
        }
    };

    /**
     * Queues the path for upload and shows it in the given slot; findView uses it for the host's
     * screenshot path. An empty path changes nothing.
     */
    public void addImg(ViewHolder holder, String path) {
        if (!TextUtils.isEmpty(path)) {
            UploadFileWrapper uw = generateUploadFileWrapper(path, "mtopupload");
            mFeedbackImgs.add(uw);
            updateFeedbackImageView(holder, path);
        }
    }

    /**
     * Renders each category as a row whose check mark and orange title mark the checked entry.
     * Tapping the title or the row calls updateData with that entry's id.
     */
    private class FeedbackSelectAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FeedbackSelectAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows skip inflation, and the tag keeps the holder so the child lookups run
            // only once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.v5_myali_setting_feedback_commit_item,
                        null);
            }

            FeedbackSelectItemViewHolder holder = (FeedbackSelectItemViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new FeedbackSelectItemViewHolder();
                holder.img = (ImageView) convertView
                        .findViewById(R.id.feedback_type_select_item_img);
                holder.title = (TextView) convertView
                        .findViewById(R.id.feedback_type_select_item_title);
                holder.line = (ImageView) convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (FeedbackSelectItemViewHolder) convertView.getTag();
            }
            // Reads data directly, so callers must keep data non-null whenever getCount reports
            // rows.
            final FeedbackTypeSelectModel item = data.get(position);
            final String title = item.getTitle();
            boolean isChecked = item.isChecked();
            if (isChecked) {
                holder.img.setVisibility(View.VISIBLE);
                holder.title.setTextColor(mContext.getResources().getColor(
                        R.color.color_ff7300));
            } else {
                holder.img.setVisibility(View.GONE);
                holder.title.setTextColor(mContext.getResources()
                        .getColor(R.color.color_666666));
            }

            // hide the divider below the last entry
            if (position != 0 && getCount() > 0 && position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            holder.title.setText(title);
            // The title and the whole row both call updateData, so a tap selects the category
            // whether it lands on the text or elsewhere in the row.
            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateData(item.getId());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateData(item.getId());
                }
            });

            return convertView;
        }

    }

    /**
     * Upload queue in the order images were added. getUploadFileWrapper scans it from the front,
     * so images upload in that order.
     */
    private List<UploadFileWrapper> mFeedbackImgs = new ArrayList<UploadFileWrapper>(3);

    private class FeedbackSelectItemViewHolder {
        public ImageView img = null;
        public TextView title = null;
        public ImageView line = null;
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_feedback_commit_layout;
    }

    /**
     * selectListView must run before getFeedbackCategoryInfo, because the response callback clears
     * data and notifies mFeedbackSelectAdapter, and both are created there.
     */
    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        findView();
        selectListView();
        getFeedbackCategoryInfo();
    }

    /**
     * When online, this refetches categories only if the list is empty, and it hides the
     * no-network view. The picked-photo receiver is registered only once, and a non-null
     * mSelectedImageFilter marks that it has been.
     */
    public void onResume() {
        if (PhoneInfo.checkNetWork(mContext)) {
            if (data == null || data.size() == 0) {
                getFeedbackCategoryInfo();
            }
        }
        if (PhoneInfo.checkNetWork(mContext)) {
            dismiss(CommonViewContexts.NO_NET);
        }
        if (mSelectedImageFilter == null) {
            mSelectedImageFilter = new IntentFilter();
            mSelectedImageFilter.addAction("ACTION_ADD");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectedImageReceiver, mSelectedImageFilter);
        }
    }

    public void onDestroy() {
        if (null != mDialog) {
            mDialog.cancel();
            mDialog = null;
        }
        // Pairs with the registration in onResume so the receiver does not outlive this view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectedImageReceiver);
    }

    private void findView() {
        mFeedbackEditText = (EditText) findViewByID(R.id.feedback_textview);
        mFeedbackWWEmailEditText = (EditText) findViewByID(R.id.feedback_textview_ww_pho);

        mFubmitButton = findViewByID(R.id.feedback_button);
        mFeedbackTypeSelectRelativeLayout = (RelativeLayout) findViewByID(R.id.feedback_type_select);
        mFeedbackCountTextView = (TextView) findViewByID(R.id.feedback_textview_count);
        mFeedbackTypeSelectDesc = (TextView) findViewByID(R.id.feedback_type_select_desc);
        scrollView = (MyAliScrollView) findViewByID(R.id.feedback_scrollView);
        mJoinGroup = (TextView) findViewByID(R.id.feedback_join_group);
        feedback_ksjd = (TextView) findViewByID(R.id.feedback_ksjd);
        mFeedbackImgContainer = (ViewGroup) findViewByID(R.id.feedback_img_container);
        // Creates the first empty image slot. When the host is FeedbackActivity and has a
        // screenshot path, that slot is filled and the path is queued for upload at once.
        ViewHolder holder = createNewImgSelectView();
        if (null != holder) {
            if (getContext() instanceof FeedbackActivity) {
                FeedbackActivity activity = (FeedbackActivity) getContext();
                String path = activity.getScreenshotPath();
                if (!TextUtils.isEmpty(path)) {
                    addImg(holder, path);
                }
            }
        }

        mFubmitButton.setOnClickListener(this);
        mFeedbackTypeSelectRelativeLayout.setOnClickListener(this);

        // Makes characters 11 to 14 (end exclusive) of the label's existing text a link that opens
        // the join-group page; the text must be at least 14 characters long.
        mJoinGroup.setText(getClickableSpan(mJoinGroup.getText().toString(), 11, 14, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://joingroup.feedback.example/index.htm"));

            }
        }));
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and without it the link
        // text would not react.
        mJoinGroup.setMovementMethod(LinkMovementMethod.getInstance());

        // Builds a two-part help label. Characters 14 to 18 of the first line open a help page,
        // and characters 7 to 17 of the appended line start a dial intent for the number in that
        // text.
        feedback_ksjd.setText(getClickableSpan("货品/商家投诉，常见纠纷问题解决帮助\n", 14, 18, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://help.service.example/page/index.html"));

            }
        }));
        feedback_ksjd.append(getClickableSpan("或致电官方客服4000123456", 7, 17, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
                getContext().startActivity(intent);
            }
        }));

        // Set again on this second view, since each TextView needs its own movement method for its
        // spans to be clickable.
        feedback_ksjd.setMovementMethod(LinkMovementMethod.getInstance());

        mFeedbackEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pc = mFeedbackEditText.getText().toString();
                if (null != pc && pc.length() > 0) {
                    if (pc.length() >= 200) {
                        mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.color_ff7300));
                        mFeedbackCountTextView.setText("已达输入数字上限  " + 200 + "/200");
                    } else {
                        mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                        mFeedbackCountTextView.setText(pc.length() + "/200");
                    }
                } else {
                    mFeedbackCountTextView.setText("0/200");
                }
            }
        });

        // Touching either field swaps the two backgrounds so the touched one looks active.
        // Returning false lets the EditText still handle the touch and take focus.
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
        // Pre-fills the contact field with the masked value; the returned string is not used here.
        getUIPhoneOrWWOrEmail();
    }

    /**
     * When logged in, builds the masked contact and writes it into the contact field. Email takes
     * priority over mobile, and mobile over login id. When logged out, it returns an empty string
     * and leaves the field alone.
     */
    private String getUIPhoneOrWWOrEmail() {
        String phoneOrWWOrEmail = "";
        if (AppUtils.hasLogin(mContext)) {
            String email = LoginStorage.getInstance().getEmail();
            String mobile = LoginStorage.getInstance().getMobile();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())) {
                // Keeps the first three characters of the part before the @: a local part abcdef
                // becomes abc***, followed by @ and the domain, while ab becomes ab***.
                String[] emailPre = email.split("@");
                if (emailPre[0].length() >= 3) {
                    email = emailPre[0].substring(0, 3) + "***@" + emailPre[1];
                } else {
                    email = emailPre[0] + "***@" + emailPre[1];
                }
                phoneOrWWOrEmail = "邮箱：" + email;
            } else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobile.trim())) {
                // A mobile longer than 7 characters keeps its first 3 and last 4: an 11-digit
                // number becomes 3 digits, four asterisks and 4 digits. Seven or fewer characters
                // are shown as is.
                if (mobile.length() > 7) {
                    String mobilePre = mobile.substring(0, 3);
                    String mobileSuf = mobile.substring(mobile.length() - 4, mobile.length());
                    mobile = mobilePre + "****" + mobileSuf;
                }
                phoneOrWWOrEmail = "电话：" + mobile;

            } else {
                String ww = LoginStorage.getInstance().getLoginId();
                if (TextUtils.isEmpty(phoneOrWWOrEmail) && !TextUtils.isEmpty(ww) && !TextUtils.isEmpty(ww.trim())) {
                    // Keeps the first and last character around two asterisks: abcd becomes a**d,
                    // and a one-character id x becomes x**.
                    if (ww.length() >= 2) {
                        ww = ww.substring(0, 1) + "**"
                                + ww.substring(ww.length() - 1, ww.length());
                    } else {
                        ww = ww + "**";
                    }
                    phoneOrWWOrEmail = "阿里旺旺：" + ww;
                }
            }
            mFeedbackWWEmailEditText.setText(phoneOrWWOrEmail);
        }
        return phoneOrWWOrEmail;

    }

    /**
     * Returns the contact to submit, or an empty string when logged out. It uses the same email,
     * mobile and login id priority as the masked version, but without masking.
     */
    private String getUpdatePhoneOrWWOrEmail() {
        String phoneOrWWOrEmail = "";
        if (AppUtils.hasLogin(mContext)) {
            String email = LoginStorage.getInstance().getEmail();
            String mobile = LoginStorage.getInstance().getMobile();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())) {
                phoneOrWWOrEmail = "邮箱：" + email;
            } else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobile.trim())) {
                phoneOrWWOrEmail = "电话：" + mobile;
            } else {
                String ww = LoginStorage.getInstance().getLoginId();
                if (TextUtils.isEmpty(phoneOrWWOrEmail) && !TextUtils.isEmpty(ww) && !TextUtils.isEmpty(ww.trim())) {

                    phoneOrWWOrEmail = "阿里旺旺：" + ww;
                }
            }

            // an unedited masked value is replaced by the full contact
            String raw = mFeedbackWWEmailEditText.getText().toString();
            // Trimmed before comparing, so spaces added around an untouched masked value still
            // count as unedited.
            String s = raw.trim();
            // getUIPhoneOrWWOrEmail rebuilds the masked string, and calling it here also writes
            // that string into the field, so the typed text is put back afterwards. If the user
            // left the masked text untouched, the full unmasked contact is sent; edited text is
            // sent as typed, trimmed.
            if (s.equals(getUIPhoneOrWWOrEmail())) {
                return phoneOrWWOrEmail;
            }
            mFeedbackWWEmailEditText.setText(raw);
            return s;

        } else {
            return "";
        }


    }

    /**
     * Seeds four fixed categories with ids 6, 8, 10 and 12 only when the network type is not WIFI;
     * on Wi-Fi the list starts empty and waits for the response. It also builds the adapter and
     * the ListView that becomes the chooser body.
     */
    private void selectListView() {
        data = new ArrayList<FeedbackTypeSelectModel>();
        if (!"WIFI".equals(PhoneInfo.getNetworkType2(mContext))) {
            FeedbackTypeSelectModel feedbackTypeSelectModel1 = new FeedbackTypeSelectModel();
            feedbackTypeSelectModel1.setId(6);
            feedbackTypeSelectModel1.setTitle("交易相关");
            data.add(feedbackTypeSelectModel1);
            FeedbackTypeSelectModel feedbackTypeSelectModel2 = new FeedbackTypeSelectModel();
            feedbackTypeSelectModel2.setId(8);
            feedbackTypeSelectModel2.setTitle("会员相关");
            data.add(feedbackTypeSelectModel2);
            FeedbackTypeSelectModel feedbackTypeSelectModel3 = new FeedbackTypeSelectModel();
            feedbackTypeSelectModel3.setId(10);
            feedbackTypeSelectModel3.setTitle("阿里旺旺相关");
            data.add(feedbackTypeSelectModel3);
            FeedbackTypeSelectModel feedbackTypeSelectModel4 = new FeedbackTypeSelectModel();
            feedbackTypeSelectModel4.setId(12);
            feedbackTypeSelectModel4.setTitle("其它");
            data.add(feedbackTypeSelectModel4);
        }

        mFeedbackSelectAdapter = new FeedbackSelectAdapter(mContext);

        mListView = new ListView(mContext);
        // Divider height is zero because each row draws its own line, which the adapter hides on
        // the last row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(params);

        mListView.setDividerHeight(0);
        mListView.setAdapter(mFeedbackSelectAdapter);

    }


    /**
     * Checks run in this order: already submitting, empty text, no category chosen (which opens
     * the chooser), and images attached without a login token (which starts login and stops). Only
     * after all of them pass are the progress dialog shown and the upload chain started.
     */
    private void setCommitButton() {

        if (isCommiting) {
            Toast.makeText(mContext, "已提交反馈，无需重复提交", Toast.LENGTH_LONG).show();
            return;
        }

        String info = mFeedbackEditText.getText().toString();
        if (TextUtils.isEmpty(info)) {
            Toast.makeText(mContext, "反馈内容为空，无法提交!", Toast.LENGTH_SHORT).show();
        } else {

            if (cuFeedbackTypeId == 0) {
                Toast.makeText(mContext, "请选择反馈类型", Toast.LENGTH_SHORT).show();
                selectFeedbackList();
            } else {
                String token = LoginStorage.getInstance().getToken();
                // Login is forced only when images are attached; text-only feedback goes ahead
                // without a token.
                if (mFeedbackImgs.size() > 0 && TextUtils.isEmpty(token)) {
                    AliMemberHelper.getService().login(true);
                    return;
                }
                if (!TextUtils.isEmpty(mFeedbackEditText.getText())) {
                    String feedbackText = mFeedbackEditText.getText().toString();
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setMessage("正在提交反馈，请稍等 ...");
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.show();

                    // Set before uploading starts, so a second tap during the chain stops at the
                    // first check of this method.
                    isCommiting = true;
                    uploadFeedbackImg();
                }
            }
        }
    }

    //获取反馈入口请求数据
    private void getFeedbackCategoryInfo() {
        // Fires an asynchronous request whose result lands in feedbackCategoryInfoCallBack; this
        // method itself returns at once.
        V5FeedBackServiceGetCategoryInfoRequest requestData = new V5FeedBackServiceGetCategoryInfoRequest();
        requestData.setSource("10033"); //页面来源
        NetRequest netRequest = new NetRequest(requestData, V5FeedBackServiceGetCategoryInfoResponse.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, feedbackCategoryInfoCallBack);
    }

    /**
     * Replaces the category list with the server's categories.
     */
    private V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> feedbackCategoryInfoCallBack = new V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData>() {

        @Override
        public void onUIProgress(Object apicontext, String desc, int size,
                                 int total) {

        }

        @Override
        public void onUIDataArrive(Object apicontext,
                                   V5FeedBackServiceGetCategoryInfoResponseData res) {
            // The list is emptied even when res is null, but the adapter is notified only when res
            // is non-null.
            if (data != null) {
                data.clear();
            }
            if (res != null) {
                CategoryQueryInfoResult categoryQueryInfoResult = res.getModel();
                if (categoryQueryInfoResult != null) {
                    List<SuggestionCategory> suggestionCategoriesList = categoryQueryInfoResult.getSuggestionCategories();
                    if (suggestionCategoriesList != null && suggestionCategoriesList.size() > 0) {
                        for (SuggestionCategory sug : suggestionCategoriesList) {
                            FeedbackTypeSelectModel feedbackTypeSelectModel = new FeedbackTypeSelectModel();
                            feedbackTypeSelectModel.setId(sug.getId());
                            feedbackTypeSelectModel.setTitle(sug.getName());
                            data.add(feedbackTypeSelectModel);
                        }
                    }
                }
                // Makes the chooser rows reflect the new list, even when that list is now empty.
                mFeedbackSelectAdapter.notifyDataSetChanged();
            }

            // mProgressDialog stays non-null once either wait dialog has been created, so this
            // branch runs on every later response. The chooser is built and shown here only if it
            // does not exist yet and categories are present.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                if (mDialog == null && (data != null && data.size() > 0)) {
                    mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型")
                            .setPositiveButton(
                                    "确认",
                                    new DialogInterface.OnClickListener() {

                                        // The confirm button does nothing and hiddenButtons is
                                        // applied, so choosing a row is what closes the dialog,
                                        // through updateData.
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setView(mListView)
                            .setOutsideTouchable(false).hiddenButtons();
                    mDialog.show();
                }
            }
        }

    };

    /**
     * Gathers the submit fields: member id, a version string, the contact, device model with
     * connection type, OS release and the urls of successfully uploaded images.
     */
    private void setRequest(String content) {

        String memberId = LoginStorage.getInstance().getMemberId();
        StringBuilder curVersion = new StringBuilder();
        String versionName = AppUtil.getVersionName();
        // A null version name becomes empty: code 45 with channel abc then gives _45_abc, while
        // name 2.1.0 gives 2.1.0_45_abc.
        if (null == versionName) {
            versionName = "";
        }
        curVersion.append(versionName).append("_").append(AppUtil.getVersionCode()).append("_")
          .append(AppUtils.getChannelCode(AppUtil.getApplication()));//除了版本号外，还要上传version code
        // Reads the contact field and may briefly rewrite it; see getUpdatePhoneOrWWOrEmail.
        String wwpon = getUpdatePhoneOrWWOrEmail();//获取联系方式
        String deviceModel = "";
        String sysVersion = "";
        if (Build.MODEL != null) {
            deviceModel = Build.MODEL;
        }
        // Model X with connection type T becomes X (T); a null model leaves just the space and the
        // parenthesised type.
        deviceModel = deviceModel + " (" + NetWorkUtils.getNetConnType(mContext) + ")";

        if (Build.VERSION.RELEASE != null) {
            sysVersion = Build.VERSION.RELEASE;
        }

        // The device id comes from the application instance, and the category is the one stored by
        // updateData.
        requestFeedbackData(MainApplication.getInstance().getDeviceUUIDString(), content, memberId, getFeedbackImgUrl(),
          curVersion.toString(), cuFeedbackTypeId, wwpon,
          deviceModel, sysVersion, callBack);
    }


    /**
     * Content, category, device and version fields are always set, and the data source is fixed to
     * android. Mobile, member id and image urls are set only when they are non-empty.
     */
    public void requestFeedbackData(String uid, String content,
                                    String memberId,
                                    List<String> imgs, String version, long categoryId,
                                    String mobile, String deviceModel, String sysVersion,
                                    V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> listener) {


        V5FeedBackServiceCreateSuggestRequest requestData = new V5FeedBackServiceCreateSuggestRequest();
        requestData.setContent(content);
        requestData.setCategoryId(categoryId);
        requestData.setDataSource("android");
        requestData.setDeviceId(uid);
        requestData.setDeviceModel(deviceModel);
        requestData.setSysVersion(sysVersion);
        if (!TextUtils.isEmpty(mobile)) {
            requestData.setMobile(mobile);
        }
        if (!TextUtils.isEmpty(memberId)) {
            requestData.setMemberId(memberId);
        }
        if (null != imgs && imgs.size() > 0) {
            requestData.setImageUrls(imgs);
        }

        requestData.setDeviceVersion(version);

        NetRequest netRequest = new NetRequest(requestData,
          V5FeedBackServiceCreateSuggestResponse.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, listener);
    }

    /**
     * Completes submission and reports the outcome to the user.
     */
    private V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> callBack = new V5RequestListener<V5FeedBackServiceCreateSuggestResponseData>() {

        @Override
        public void onUIProgress(Object apicontext, String desc, int size,
                                 int total) {

        }

        @Override
        public void onThreadDataArrive(Object apicontext,
                                       V5FeedBackServiceCreateSuggestResponseData res) {
            // Dismisses the progress dialog as soon as the response arrives; onUIDataArrive
            // dismisses it again.
            mProgressDialog.dismiss();

        }

        @Override
        public void onUIDataArrive(Object apicontext,
                                   V5FeedBackServiceCreateSuggestResponseData res) {

            // Cleared for both outcomes, so after a failure the user can tap submit again.
            isCommiting = false;
            mProgressDialog.dismiss();
            if (res != null) {
                Toast.makeText(mContext, "提交反馈成功！", Toast.LENGTH_SHORT).show();
                mFeedbackEditText.setText("");
                mFeedbackEditText.clearFocus();
                mFeedbackWWEmailEditText.setText("");
                mFeedbackWWEmailEditText.clearFocus();
                // On success both fields are cleared and the hosting activity is finished. A null
                // result shows a retry toast and keeps the entered text.
                mActivity.finish();
            } else {
                Toast.makeText(mContext, "提交反馈失败,请重试！", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Collects the urls of successful uploads only. Images that used up their retries are left
     * out, so the feedback is sent with whatever did upload.
     */
    private List<String> getFeedbackImgUrl() {
        List<String> list = new ArrayList<String>(3);
        for (UploadFileWrapper uw : mFeedbackImgs) {
            if (uw.ret) {
                list.add(uw.url);
            }
        }
        return list;
    }

    /**
     * Creates the upload record and a listener that feeds each result back into uploadFeedbackImg.
     * Success stores the url and a failure raises retryCount; either way the next pending image,
     * or the final request, follows.
     */
    private UploadFileWrapper generateUploadFileWrapper(String path, final String bizCode) {
        final UploadFileWrapper wrapper = new UploadFileWrapper();
        wrapper.path = path;
        wrapper.listener = new FileUploader.FileUploadListener() {

            @Override
            public void onStart() {
                Log.e(TAG, "Start Upload path:" + wrapper.path + ", c:" + wrapper.retryCount);
            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onError(int what, String msg) {
                // A failure only counts toward MAX_RETRY_COUNT, so the same image is picked again:
                // after failures at counts 0, 1 and 2 it reaches 3 and is skipped.
                Log.e(TAG, "Upload Error[what:" + what + ", msg:" + msg + "]");
                wrapper.ret = false;
                wrapper.retryCount++;
                uploadFeedbackImg();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onUploadSuccess(String url) {
                wrapper.ret = true;
                wrapper.url = url;
                uploadFeedbackImg();
            }
        };
        return wrapper;
    }

    // uploads pending images one by one, then sends the feedback request
    private void uploadFeedbackImg() {
        // The chain ends when nothing is pending, meaning each image has either succeeded or
        // failed MAX_RETRY_COUNT times; with no images the request is sent directly.
        UploadFileWrapper wrapper = getUploadFileWrapper();
        if (null != wrapper) {
            // The member id is passed with each upload, which is why setCommitButton requires
            // login when images exist.
            FileUploader uploader = new FileUploader();
            uploader.asyncUpload(FileUploader.FILE_UPLOAD_URL, LoginStorage.getInstance().getMemberId(),
              wrapper.path, wrapper.listener);
        } else {
            final String content = mFeedbackEditText.getText().toString();
            boolean uploadFD = false;
            if (getContext() instanceof FeedbackActivity) {
                FeedbackActivity activity = (FeedbackActivity) getContext();
                uploadFD = activity.fromScreenshot();
            }
            // When the host reports it was opened from a screenshot and FeedbackMgr exists, a
            // screenshot file is uploaded synchronously on a pool thread. The result, or null for
            // any throwable, is posted through Handler_ to the callback.
            if (uploadFD && null != FeedbackMgr.getInstance()) {
                UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile");
                final OnScreenshotFeedbackCallback callback = new OnScreenshotFeedbackCallback() {
                    @Override
                    public void onScreenshotResult(SDKMgr.UploadResult result) {
                        String appendContent = "";
                        // Content app crashes with key K is sent as app crashes, a space, the
                        // attachment label and K; with no result or an empty key the content is
                        // sent unchanged.
                        if (result != null && !TextUtils.isEmpty(result.fileOssKey)) {
                            appendContent = " 附件:" + result.fileOssKey;
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_success");
                        } else {
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_faild");
                        }
                        setRequest(content + appendContent);
                    }
                };
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Blocking call, which is why it runs on AliThreadPool and not on the
                            // thread that called uploadFeedbackImg.
                            final SDKMgr.UploadResult result = FeedbackMgr.getInstance().getSDK().syncUpload2file();
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onScreenshotResult(result);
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
            } else {
                setRequest(content);
            }
        }
    }

    /**
     * Receives the screenshot upload result through Handler_; a null result means the upload
     * threw.
     */
    public interface OnScreenshotFeedbackCallback {
        void onScreenshotResult(SDKMgr.UploadResult result);
    }

    /**
     * Returns the first wrapper, in list order, that has not succeeded and has fewer than
     * MAX_RETRY_COUNT failures. It returns null when none remains, including when the list is
     * empty.
     */
    private UploadFileWrapper getUploadFileWrapper() {
        UploadFileWrapper wrapper = null;
        for (UploadFileWrapper uw : mFeedbackImgs) {
            if (!uw.ret && uw.retryCount < MAX_RETRY_COUNT) {
                wrapper = uw;
                break;
            }
        }
        return wrapper;
    }

    /**
     * Failures allowed per image before it is skipped; with 3, an image is tried at most three
     * times.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Caps how many slots, the empty add slot included, the image container may grow to.
     */
    private static final int MAX_FEEDBACK_IMG_COUNT = 3;

    /**
     * Opens the type chooser when categories exist. With none, it shows a wait dialog and requests
     * the categories; the category callback closes the dialog. Offline, the no-network view is
     * shown instead.
     */
    public void selectFeedbackList() {


        if (data != null && data.size() > 0) {
            if (mDialog == null) {
                mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).setView(mListView)
                        .setOutsideTouchable(false).hiddenButtons();
            }
            // Shown on every call; the same instance is reused after its first creation.
            mDialog.show();
        } else if (notNetWork()) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("正在获取反馈分类请稍等。。。");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            getFeedbackCategoryInfo();
        }

    }

    /**
     * Dispatches by view id. The join-group branch opens the same page as the link span in
     * mJoinGroup.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.feedback_button) {
            setCommitButton();
        } else if (id == R.id.feedback_type_select) {
            selectFeedbackList();
        } else if (id == R.id.feedback_join_group) {
            Nav.from(null).to(Uri.parse("https://joingroup.feedback.example/index.htm"));
        }

    }

    /**
     * Remembers the slot so the broadcast receiver can show the picked photo in it.
     */
    private void choosePhoteFromPhone(ViewHolder holder) {
        mCurrentHolder = holder;
        PhotoNav.goPhotoPickActivity(getContext(), 1, 1);
    }

    /**
     * Marks only the entry with a matching id as checked, stores its id and title, updates the
     * selector label and closes the chooser. An id that matches nothing unchecks every entry and
     * leaves the stored id and title as they were.
     */
    private void updateData(long id) {
        if (data != null) {
            for (FeedbackTypeSelectModel d : data) {
                if (id == d.getId()) {
                    cuFeedbackTypeId = d.getId();
                    cuFeedbackTypeTitle = d.getTitle();
                    d.setChecked(true);
                    continue;
                }
                d.setChecked(false);
            }
            mFeedbackTypeSelectDesc.setText(cuFeedbackTypeTitle);
            mFeedbackTypeSelectDesc.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mFeedbackSelectAdapter.notifyDataSetChanged();

            if (mDialog != null) {
                mDialog.dismiss();
            }

        }
    }


    private boolean notNetWork() {
        boolean netWork = true;
        if (!PhoneInfo.checkNetWork(mContext)) {
            show(CommonViewContexts.NO_NET).handler(
                    new AlibabaNoView.OnNoViewCallBack() {

                        @Override
                        public void tryAgainHandler() {

                        }
                    });
            netWork = false;
        }
        return netWork;
    }

    private void updateFeedbackImageView(ViewHolder holder, String path) {
        if (null != holder && !TextUtils.isEmpty(path)) {
            // Adds a fresh empty slot while the container has fewer than three children, so
            // filling the last empty slot makes a new one. With one empty slot, a pick fills it
            // and adds a second slot; after the third pick no slot is added.
            if (mFeedbackImgContainer.getChildCount() < MAX_FEEDBACK_IMG_COUNT) {
                createNewImgSelectView();
            }
            holder.path = path;
            // Loads a 50dp thumbnail and then calls setVisibility. That call picks the add or
            // delete button from whether the thumbnail holds a drawable at that moment.
            int itemSize = DisplayUtil.dipToPixel(50);
            Request request = new Request.Builder(path, R.drawable.wave_default_error).
              setBitmapType(Request.THUMB).
              resize(itemSize, itemSize).build();
            LocalPhotoLoader.getInstance().intoView(holder.content, request);
            holder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one slot into the image container without attaching it during inflation, then adds
     * it explicitly, binds its clicks and stores the holder as the view's tag.
     */
    private ViewHolder createNewImgSelectView() {
        ViewGroup v = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v5_myali_setting_feedback_commit_addimg_layout, mFeedbackImgContainer, false);
        mFeedbackImgContainer.addView(v);
        ViewHolder holder = ViewHolder.findView(v);
        bindFeedbackImgEvent(holder);
        v.setTag(holder);
        return holder;
    }

    private void bindFeedbackImgEvent(final ViewHolder holder) {
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoteFromPhone(holder);
            }
        });
        // Deleting drops the image's wrappers by path, clears the thumbnail and removes the slot.
        // The slot is re-added as an empty add slot only when no empty slot remains: with three
        // images in three slots, deleting one leaves two of each, so it comes back. With two
        // images and one empty slot, deleting leaves one image in two slots, so it does not.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = holder.path;
                if (!TextUtils.isEmpty(url)) {
                    removeFeedbackImgWrapper(url);
                }
                holder.content.setImageDrawable(null);
                mFeedbackImgContainer.removeView(holder.root);
                if (mFeedbackImgs.size() < MAX_FEEDBACK_IMG_COUNT &&
                  mFeedbackImgs.size() == mFeedbackImgContainer.getChildCount()) {
                    mFeedbackImgContainer.addView(holder.root);
                }
                // With the drawable cleared, setVisibility shows the add button if the slot was
                // re-added.
                holder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes every wrapper with that path, so an image picked twice is dropped entirely.
     */
    private void removeFeedbackImgWrapper(String url) {
        Iterator<UploadFileWrapper> it = mFeedbackImgs.iterator();
        while (it.hasNext()) {
            UploadFileWrapper uw = it.next();
            if (!TextUtils.isEmpty(uw.path) && uw.path.equals(url)) {
                it.remove();
            }
        }
    }

    /**
     * Start is inclusive and end is exclusive, both counted in characters of textStr, so both must
     * lie within its length.
     */
    private SpannableString getClickableSpan(String textStr, int start, int end, View.OnClickListener l) {
        SpannableString spanableInfo = new SpannableString(textStr);
        Clickable clickColor = new Clickable(l);
        spanableInfo.setSpan(clickColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * A span that forwards taps to the given listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span text in a fixed colour and removes the default link underline.
            ds.setColor(Color.parseColor("#00A0E8"));
            ds.setUnderlineText(false);
        }
    }
}
