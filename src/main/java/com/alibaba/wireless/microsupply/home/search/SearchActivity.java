/*
 * Search screen whose tabs depend on the search type in the intent: the home type builds two tabs,
 * the classify-goods type one category tab, and any other type one tab seeded with the key. Each
 * text change, and each send, done or Enter action, runs search, which first checks the text
 * against a configured share-code prefix and, on a match, opens the configured URL instead.
 * Otherwise every tab receives the new key while only the selected tab is told to search; the tab
 * strip shows only when there is more than one tab.
 */
package com.alibaba.wireless.microsupply.home.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.microsupply.feed.home.MyFollowFrag;
import com.alibaba.wireless.microsupply.feed.home.MyForwardFrag;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.supplier.SearchInterface;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierClazzifyGoodsSearchFrag;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.widget.TabAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.widget.EditText_;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AlibabaBaseLibActivity {

    /**
     * Intent extra keys; senders must use this exact spelling, since a read under any other key
     * falls back to the default.
     */
    public static final String SEARCH_TYPE = "serach_type";
    public static final String SEARCH_INDEX = "serach_index";
    public static final String SEARCH_KEY = "serach_key";
    public static final String SEARCH_TAG_KEY = "serach_tag";

    /**
     * Values for the SEARCH_TYPE extra; an absent extra reads as 0, which is SEARCH_HOME.
     */
    public static final int SEARCH_HOME = 0;
    public static final int SEARCH_SUPPLIER = 1;
    public static final int SEARCH_CLAZZIFY_GOODS = 2;
    /**
     * Intent key for the category id, read with getLongExtra and 0 when absent.
     */
    public static final String SEARCH_CLAZZIFY_GOODS_KEY_CAT_ID = "catId";

    // 如果标记了index位置。尝试打开
    private int index;
    /**
     * Initial key from the intent; only the classify-goods and fallback tabs pass it to their
     * fragments, while the home tabs start with an empty key or none.
     */
    private String key;
    /**
     * Page name override returned by getSimpleActivityName when non-empty.
     */
    private String tag;
    private long clazzifyGoodsCatId;

    private DPLTabLayout tabLayout;
    private TabAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Intent intent = getIntent();
        int   type = intent.getIntExtra(SEARCH_TYPE, 0);
        index = intent.getIntExtra(SEARCH_INDEX, 0);
        key = intent.getStringExtra(SEARCH_KEY);
        tag = intent.getStringExtra(SEARCH_TAG_KEY);
        clazzifyGoodsCatId = intent.getLongExtra(SEARCH_CLAZZIFY_GOODS_KEY_CAT_ID, 0);

        ArrayList<TabAdapter.MenuItem> fragments = new ArrayList<>();

        if (type == SEARCH_HOME) {
            fragments.add(new TabAdapter.MenuItem() {
                @Override
                public Fragment getInstance() {
                    return MyFollowFrag.newInstance(MyFollowFrag.FILTER_SEARCH, "");
                }

                @Override
                public String getName() {
                    return "货源";
                }
            });
            fragments.add(new TabAdapter.MenuItem() {
                @Override
                public Fragment getInstance() {
                    return MyForwardFrag.newInstance(MyForwardFrag.FILTER_SEARCH, MyForwardFrag.MODE_LIST);
                }

                @Override
                public String getName() {
                    return "已转发";
                }
            });
        } else if (type == SEARCH_CLAZZIFY_GOODS) {
            fragments.add(new TabAdapter.MenuItem() {
                @Override
                public Fragment getInstance() {
                    return SupplierClazzifyGoodsSearchFrag.newInstance(key, clazzifyGoodsCatId);
                }

                @Override
                public String getName() {
                    return "分类";
                }
            });
        } else {
            // Reached for SEARCH_SUPPLIER and for any unknown type value.
            fragments.add(new TabAdapter.MenuItem() {
                @Override
                public Fragment getInstance() {
                    return MyFollowFrag.newInstance(MyFollowFrag.FILTER_SEARCH, key);
                }

                @Override
                public String getName() {
                    return "货源";
                }
            });
        }

        adapter = new TabAdapter(getSupportFragmentManager(), fragments);
        final ViewPager pager = (ViewPager) findViewById(R.id.search_pager);
        pager.setAdapter(adapter);
        // With at most two tabs built here, a limit of two keeps every page attached while the
        // other is shown.
        pager.setOffscreenPageLimit(2);

        tabLayout = (DPLTabLayout) findViewById(R.id.search_tab);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabGravity(1);

        // An index past the last tab is ignored and the default selection stays; for the home
        // type's two tabs, index 2 selects nothing.
        if (index < adapter.getCount()) {
            tabLayout.selectTab(index);
        }

        // A single tab hides the strip and switches the top bar to the plain search background.
        if (adapter.getCount() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.search_bar_top).setBackgroundResource(R.drawable.home_bar_bg);
        } else {
            tabLayout.setVisibility(View.GONE);
            findViewById(R.id.search_bar_top).setBackgroundResource(R.drawable.titlebar_bg_search_v1);
        }

        EditText_ editText = (EditText_) findViewById(R.id.search_edit);
        // Searches on every edit, so each keystroke, and also clearing the box, re-sends the key;
        // an empty string reaches the fragments too.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done, or an Enter key down triggers a search; checking only the down event
                // keeps the key release from searching twice, and other actions return false for
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The soft keyboard is hidden before leaving the screen.
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtil.hideInputKeyboard(SearchActivity.this);
                onBackPressed();
            }
        });
    }

    /**
     * Gives the key to every tab but starts a search only in the selected one. Each adapter item
     * must implement SearchInterface or the cast throws; null items are skipped. Example: with two
     * tabs and the second selected, both get setSearchKey and only item 1 gets search.
     */
    private void search(String key) {
        if (secretOfSpread(key)) {
            return;
        }
        int position = tabLayout.getSelectedTabPosition();
        List fragments = adapter.getItems();
        for (int i = 0; i < fragments.size(); i++) {
            SearchInterface si = (SearchInterface) fragments.get(i);
            if (si != null) {
                si.setSearchKey(key);
                if (i == position) {
                    si.search();
                }
            }
        }
    }

    /**
     * 返回页面名称
     */
    @Override
    public String getSimpleActivityName() {
        // A non-empty tag from the intent replaces the default page name.
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        } else {
            return super.getSimpleActivityName();
        }
    }

    /**
     * 口令传播
     */
    private boolean secretOfSpread(String key) {

        // Reads the marketing config on each call; without it, or without the
        // Configuration_SecretOfSpread entry, no prefix applies and the normal search goes on.
        JSONObject promotionConfig = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "marketing");
        if (promotionConfig == null) {
            return false;
        }
        JSONObject configuration = promotionConfig.getJSONObject("Configuration_SecretOfSpread");
        if (configuration == null) {
            return false;
        }

        String secretStr = configuration.getString("secretStr");
        String targetURL = configuration.getString("targetURL");

        // An empty key or empty prefix never matches. A key starting with the prefix opens
        // targetURL and returns true, which stops the caller from searching; with prefix XYZ,
        // XYZ123 navigates and 1XYZ does not. Since search runs on each edit, every edit that
        // keeps the prefix navigates again.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secretStr)) {
            return false;
        } else if (key.startsWith(secretStr)) {
            Nav.from(this).to(Uri.parse(targetURL));
            return true;
        } else {
            return false;
        }
    }

}
