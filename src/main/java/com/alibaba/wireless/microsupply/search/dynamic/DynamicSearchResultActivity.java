/*
 * Shows search results for a keyword passed in the launching intent. The keyword is URL-decoded,
 * kept in a static field and in the shared FilterManager, and shown in the navigation bar; a
 * SearchResultFragment is added to do the listing. The bar's buttons close the page, go back to
 * the input screen with the current keyword, or post a scroll-to-top event. Destroying the
 * activity resets FilterManager so the next search starts from default filters.
 */
package com.alibaba.wireless.microsupply.search.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.search.R;
import com.alibaba.wireless.microsupply.search.SearchInputActivity;
import com.alibaba.wireless.microsupply.search.dynamic.data.FilterConstants;
import com.alibaba.wireless.microsupply.search.dynamic.data.FilterManager;
import com.alibaba.wireless.microsupply.search.dynamic.fragment.SearchResultFragment;
import com.alibaba.wireless.microsupply.search.event.ScrollToTopEvent;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.util.SystemBarDecorator;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class DynamicSearchResultActivity extends AlibabaBaseLibActivity implements View.OnClickListener{
    private ViewGroup mNavBar;
    private SearchResultFragment mFragment;

    /**
     * Static, so it outlives this instance and is shared by every instance; resetFilter on destroy
     * does not clear it.
     */
    public static String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get intent
        Intent receiver = getIntent();
        // If the keyword extra is missing, decoding null throws, and the empty catch leaves this
        // field and FilterManager holding their previous values.
        try {
            searchContent = URLDecoder.decode(receiver.getStringExtra(FilterConstants.KEYWORD), "UTF-8");
            FilterManager.getInstance().searchContent = searchContent;
        } catch (Exception e) {}
        // Zero animations here on entry and in finish on exit, so moving between the input and
        // result screens shows no transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_dynamic_search_result);
        initView();
        initFragment();
    }

    private void initView() {
        mNavBar = (ViewGroup) findViewById(R.id.seekbar);
        // Top padding equal to the status bar height keeps the bar clear of it, since
        // isImmersiveStatus opts into immersive status bar mode.
        mNavBar.setPadding(0, SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication()), 0, 0);
        TextView keywordView = (TextView)mNavBar.findViewById(R.id.v5_search_input_txt);
        keywordView.setText(searchContent);
        findViewById(R.id.search_top_icon).setOnClickListener(this);

        //set onClickListener
        findViewById(R.id.v5_search_cancel_tv).setOnClickListener(this);
        findViewById(R.id.v5_search_input_can).setOnClickListener(this);
    }

    private void initFragment() {
        mFragment = SearchResultFragment.newInstance(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, mFragment, "search");
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        FilterManager.getInstance().resetFilter();
        super.onDestroy();
    }

    @Override
    public boolean isImmersiveStatus() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v5_search_cancel_tv) {
            finish();
        } else if(v.getId() == R.id.v5_search_input_can) {
            // The current keyword goes back under the extra name searchContent, and this page
            // finishes so the input screen takes its place instead of stacking on top.
            Intent intent = new Intent(DynamicSearchResultActivity.this, SearchInputActivity.class);
            intent.putExtra("searchContent", searchContent);
            startActivity(intent);
            finish();
        } else if(v.getId() == R.id.search_top_icon) {
            EventBus.getDefault().post(new ScrollToTopEvent());
        }
    }
}
