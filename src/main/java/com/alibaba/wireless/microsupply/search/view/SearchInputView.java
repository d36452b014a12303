/*
 * Builds the search bar of a search page (input field, clear icon, execute button and back button)
 * and wires it to a page-level EventBus. Typing posts TextChangedEvent, and the editor action or
 * the execute button posts ExecuteSearchEvent. The view registers itself on that bus, so its own
 * onEvent receives the search and opens DynamicSearchResultActivity with the trimmed keyword. A
 * hint and an external keyword may be set before inflation; they are kept in fields and applied in
 * onCreateInflateView and onResume. setPageEventBus must come before any search or text event, and
 * onDestroy unregisters from the bus.
 */
package com.alibaba.wireless.microsupply.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.search.R;
import com.alibaba.wireless.microsupply.search.dynamic.DynamicSearchResultActivity;
import com.alibaba.wireless.microsupply.search.searchInput.event.ExecuteSearchEvent;
import com.alibaba.wireless.microsupply.search.searchInput.event.TextChangedEvent;
import com.alibaba.wireless.microsupply.search.util.KeybordUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * 搜索输入的view
 */
public class SearchInputView extends CommonViewStub implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    public static final String KEY_STR_SHARE_SEARCH_WORD = "KEY_STR_SHARE_SEARCH_WORD";
    public static final String KEY_STR_SHARE_SPLIT = "_88_99_00_";
    // utlog
    private static final String LOG_SEARCH_INPUT = "search_placeholder_a_word_input";
    private static final String LOG_SEARCH_HINT = "search_placeholder_a_word_click";
    //商品类型
    public static final int TYPE_CODE_PRODUCT = 0;
    /**
     * Sent as the spm of every ExecuteSearchEvent this view posts, and appended to the result
     * page's navigation URL in executeSearch.
     */
    public static final String SPM_INPUT = "a262e5.13151395.input.0";
    /**
     * Message codes for mSafeHandler; only ACTION_KEYBOARD leads to work, which is opening the
     * soft keyboard.
     */
    private static final int ACTION_ANIMATION = 0;
    private static final int ACTION_KEYBOARD = 1;
    private ImageView searchCancelImage;
    private ImageView searchBackView;
    public EditText editText = null;
    /**
     * 当前页面的内容
     */
    private Activity context;
    private String hintText;
    private String keyWord = null;
    /**
     * Reported as the "type" entry of the UT log map in getFinallySearchStr; it stays -1 until
     * setType is called.
     */
    private int type = -1;
    private EventBus pageEventBus;
    /**
     * Set by the first onResume that finds a keyword, and nothing in this class clears it; while
     * true, afterTextChanged stops posting TextChangedEvent.
     */
    private boolean mSearching;


    /**
     * Bound to the main looper, so a keyboard request sent from onResume runs on a later pass of
     * the main loop rather than inside the current call.
     */
    SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_KEYBOARD:
                    UIUtil.showInputKeyboard(context, editText);
                    break;
                case ACTION_ANIMATION:
                    break;
                default:
                    break;
            }
        }
    };


    public SearchInputView(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflation from XML casts the context to Activity, so this view must sit in an Activity; any
     * other context throws ClassCastException.
     */
    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
    }

    /**
     * Null or empty text falls back to the default hint. Before inflation the hint is only stored
     * and applied once editText is inflated.
     */
    public void setHintText(String text) {
        if (TextUtils.isEmpty(text)) {
            hintText = "请输入商品关键字";
        } else {
            hintText = text;
        }
        if (editText != null) {
            editText.setHint(hintText);
        }
    }

    /**
     * Subscribes this view, so its onEvent handles every ExecuteSearchEvent on the same bus,
     * including the ones it posts itself. The argument must not be null; onDestroy undoes the
     * registration.
     */
    public void setPageEventBus(EventBus pageEventBus) {
        this.pageEventBus = pageEventBus;
        pageEventBus.register(this);
    }

    @Override
    protected int onCreateView() {
        return R.layout.search_input_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // 清除关键字搜索列表图标
        searchCancelImage = (ImageView) findViewByID(R.id.v5_search_clear_image);
        searchCancelImage.setOnClickListener(this);
        findViewByID(R.id.v5_search_input_execute).setOnClickListener(this);

        // 返回
        searchBackView = (ImageView) findViewByID(R.id.search_back);
        // 注册点击事件
        searchBackView.setOnClickListener(this);

        // A hint given to setHintText before inflation is applied here; otherwise the layout's own
        // hint stays.
        editText = (EditText) findViewByID(R.id.v5_search_input_txt);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        if (hintText != null) {
            editText.setHint(hintText);
        }
        initSearchBalanceView();
    }

    public void handleShowAnimation(boolean animation) {
        if (animation) {
            mSafeHandler.sendEmptyMessage(ACTION_ANIMATION);
        }
    }

    /**
     * Shows the NO_NET placeholder when there is no network and dismisses it otherwise, so each
     * inflation reflects current connectivity.
     */
    private void initSearchBalanceView() {
        if (!PhoneInfo.checkNetWork(mContext)) {
            noNetUI();
        } else {
            dismiss(CommonViewContexts.NO_NET);
        }
    }

    /**
     * Setting the text runs afterTextChanged before mSearching changes. With keyword "abc", the
     * first onResume posts TextChangedEvent("abc") and then sets mSearching, so later resumes and
     * edits post none.
     */
    public void onResume() {
        mSafeHandler.obtainMessage(ACTION_KEYBOARD).sendToTarget();
        if (keyWord != null) {
            editText.setText(keyWord);
            if (mSearching) {
                return;
            }
            mSearching = true;
        }
    }

    public void onDestroy() {
        if (pageEventBus != null) {
            pageEventBus.unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v5_search_input_clean) {
            // 清除按钮不做处理
        } else if (id == R.id.v5_search_clear_image) {
            KeyboardUtil.dismissKeyboard(v);
            UTLog.pageButtonClick("search_pic_click");
            // With the field empty, the execute button and the editor action fall back to this
            // hint.
            editText.setText("");
            editText.setHint(hintText);
        } else if (id == R.id.v5_search_input_execute) {
            // 关闭键盘
            KeybordUtil.closeKeybord(context);
            // An empty field searches with the hint instead; unlike onEditorAction, this path
            // skips getFinallySearchStr and its UT logging.
            if (pageEventBus != null) {
                pageEventBus.post(new ExecuteSearchEvent(editText.getText().toString().equals("") ? editText.getHint().toString() : editText.getText().toString(), SPM_INPUT));
            }
        } else if (id == R.id.search_back) {
            context.finish();
        }
    }

    /**
     * Picks typed text if non-empty, else the hint, else an empty string, and logs which source
     * was used along with type. Whitespace-only text counts as typed: "   " is returned unchanged
     * and is later rejected by the trim check in executeSearch.
     */
    private String getFinallySearchStr() {

        String keyWordStr = editText.getText().toString();
        String hintStr = "";
        if (editText.getHint() != null) {
            hintStr = editText.getHint().toString();
        }
        String searchStr = "";
        //配置参数传值
        HashMap<String, String> utMap = new HashMap<>();
        utMap.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(keyWordStr)) {
            searchStr = keyWordStr;
            UTLog.pageButtonClickExt(LOG_SEARCH_INPUT, utMap);
        } else if (!TextUtils.isEmpty(hintStr)) {
            searchStr = hintStr;
            UTLog.pageButtonClickExt(LOG_SEARCH_HINT, utMap);
        }
        return searchStr;
    }

    /**
     * 输入Enter的时候，应该去搜索
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action starts a search whatever its actionId, and returning true consumes
        // it.
        String searchStr = getFinallySearchStr();
        if (pageEventBus != null) {
            pageEventBus.post(new ExecuteSearchEvent(searchStr, SPM_INPUT));
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            searchCancelImage.setVisibility(View.VISIBLE);
        }
        //记录状态位
        if (mSearching) {
            return;
        }
        if (pageEventBus != null) {
            pageEventBus.post(new TextChangedEvent(s.toString()));
        }
    }

    /**
     * Trims before both the emptiness check and the extra, so "  shoes " opens the result page
     * with keyword "shoes" and blank input opens nothing.
     */
    private void executeSearch(String searchStr, String spm) {
        if (!TextUtils.isEmpty(searchStr.trim())) {
            Intent intent = new Intent(context, DynamicSearchResultActivity.class);
            intent.putExtra("keyword", searchStr.trim());
            intent.putExtra("nav_url", "http://m.1688.com/wg/publicsearchresult.htm?spm=" + spm);
            context.startActivity(intent);
        }
    }

    /**
     * Runs on the main thread because it starts an Activity; every ExecuteSearchEvent on the page
     * bus reaches this method.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ExecuteSearchEvent event) {
        executeSearch(event.searchContent, event.spm);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * The retry callback dismisses the placeholder only once the network is back; otherwise the
     * placeholder stays shown.
     */
    private void noNetUI() {
        show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                if (PhoneInfo.checkNetWork(mContext)) {
                    dismiss(CommonViewContexts.NO_NET);
                }
            }
        });
    }


    /**
     * 设置输入框中的光标在最后
     */
    public void setInputSelectionLast() {
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 从外部传入关键字
     *
     * @param keyWord
     */
    public void setKeyWord(final String keyWord) {
        // Empty keywords are ignored and keep any earlier one. The keyword is stored for onResume;
        // if the field already exists, a posted runnable also writes it and moves the cursor to
        // its end.
        if (!TextUtils.isEmpty(keyWord)) {
            this.keyWord = keyWord;
            if (editText != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setText(keyWord);
                        editText.setSelection(keyWord.length());
                    }
                });
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Expects a RelativeLayout whose first child is a TextView and whose second child is an
     * indicator view. Other view types are ignored, and a different child order throws
     * ClassCastException.
     */
    public void changeSelectBgColor(View v) {
        if (v instanceof RelativeLayout) {
            TextView ll_title = (TextView) ((RelativeLayout) v).getChildAt(0);
            ll_title.setTextColor(getResources().getColor(R.color.color_ff7301));
            View vv = ((RelativeLayout) v).getChildAt(1);
            vv.setVisibility(View.VISIBLE);
            vv.setBackgroundResource(R.color.color_ff7301);
        }

    }

    /**
     * Reverses changeSelectBgColor on the same child layout, hiding the indicator instead of
     * recoloring it.
     */
    public void changeNoSelectBgColor(View v) {
        if (v instanceof RelativeLayout) {
            TextView ll_title = (TextView) ((RelativeLayout) v).getChildAt(0);
            ll_title.setTextColor(getResources().getColor(R.color.color_666666));
            View vv = ((RelativeLayout) v).getChildAt(1);
            vv.setVisibility(View.GONE);
        }

    }

}
