/*
 * Looks up a live room by the number the user types and opens it. Both the keyboard search action
 * and the submit button call submit(). submit() checks connectivity and non-empty input, then
 * sends the text as "houseNo" through the shared network service. v5RequestListener then either
 * navigates to the returned target URL or shows an error toast. The input field is assigned in
 * initView and read again in submit, so onCreate must have run before any search.
 */
package com.alibaba.wireless.live.business.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class LiveSearchActivity extends AlibabaBaseLibActivity {
    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);
    }

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because both init methods look up their views by id.
        setContentView(R.layout.live_activity_search);


        initTitleView();
        initView();
    }

    protected void initTitleView() {
        AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        // A layout without a title bar is tolerated; the method returns and the screen simply has
        // no title.
        if (titleBar == null) {
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBarUIElementColorStyle(1);
        titleBar.setBarBackgroundAlpha(0);
        titleBar.setTitle("搜索房间号");
    }

    public void initView() {
        input = (EditText) findViewById(R.id.live_search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query and is consumed with true. Any
                // other action returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        TextView submit = (TextView) findViewById(R.id.live_search_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        // Without a network connection only a toast is shown and no request is built.
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            // An empty field returns silently. Text made only of spaces is not empty, so it is
            // sent as typed.
            if (TextUtils.isEmpty(input.getText().toString())) {
                return;
            }
            MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_SEARCH);
            api.put("houseNo", input.getText().toString());

            NetRequest request = new NetRequest(api, LiveSearchResponse.class);
            // The call is asynchronous; the outcome is delivered to v5RequestListener.
            ServiceManager.get(NetService.class).asynConnect(request, v5RequestListener);

        } else {
            ToastUtil.showToast("网络不佳");
        }
    }

    public NetDataListener v5RequestListener = new NetDataListener() {
        @Override
        public void onProgress(String source, int cacheSource, int totalSource) {

        }

        @Override
        public void onDataArrive(NetResult data) {
            // Both the transport result and the API result must report success before the payload
            // is read.
            if (data != null && data.isSuccess() && data.isApiSuccess()) {
                if (data.getData() != null) {

                    // Only a non-empty target URL leads to navigation and the success tracking
                    // event. The return then skips the error toast below.
                    if (!TextUtils.isEmpty(((LiveSearchResponse) data.getData()).getData().targetUrl)) {
                        LiveSearchData liveSearchData = ((LiveSearchResponse) data.getData()).getData();
                        Nav.from(null).to(liveSearchData.targetUrl());

                        UTLog.pageButtonClick("Live_LiveSearchSuccess");

                        return;
                    }
                }
                // A successful call that yields no usable URL falls through to here and shows the
                // server's error description.
                ToastUtil.showToast(data.errDescription);

            } else {
                // A missing result gets a fixed failure message, while a failed result shows its
                // own error description.
                if (data == null) {
                    ToastUtil.showToast("搜索失败");
                } else {
                    ToastUtil.showToast(data.errDescription);
                }
            }
        }
    };
}
