/*
 * On inflation, attaches a watcher to the search field. After each edit it switches the search
 * screen between the history list and the search-result list: it passes non-empty text to the
 * result list's seek and shows that list.
 */
package com.alibaba.wireless.microsupply.business.deliver.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.SearchLogisticsCompanyActivity;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

/**
 * The search box: typed words show the companies that hold them in place of the history; an
 * empty box shows the history again.
 */
public class SearchLogisticsCompanyInputView extends AlibabaViewStub {

    public SearchLogisticsCompanyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_deliver_search_logistics_company_input;
    }

    @Override
    protected void onCreateInflateView() {
        // The watcher is attached once, when the stub inflates its layout.
        EditText input = (EditText) findViewByID(R.id.search_logistics_company_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cast requires the hosting activity to be a SearchLogisticsCompanyActivity.
                SearchLogisticsCompanyActivity activity = (SearchLogisticsCompanyActivity) mActivity;
                // The text is trimmed, so input of only spaces counts as empty and brings the
                // history back.
                String key = s.toString().trim();
                if (key.length() == 0) {
                    // The results are only made invisible, keeping their space, while the history
                    // becomes visible again.
                    activity.getSeekView().setVisibility(View.INVISIBLE);
                    activity.getHistoryView().setVisibility(View.VISIBLE);
                } else {
                    // The results are updated before they are shown; the history is set to GONE so
                    // it takes no space.
                    activity.getSeekView().seek(key);
                    activity.getHistoryView().setVisibility(View.GONE);
                    activity.getSeekView().setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
