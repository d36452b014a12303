/*
 * Search screen whose tabs the caller picks as an array of codes (feeds, supplier, forwarded),
 * built in the given order with unknown codes dropped. Typing, or a done, search, send or Enter
 * action, runs search, which first tries the configured share-code prefix and otherwise asks only
 * the page on screen to search, if it implements ISearchCallbackV2. Switching pages re-runs the
 * current text on the new page when that page's query differs. With no usable codes the screen
 * closes at once.
 */
package com.alibaba.wireless.microsupply.home.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.microsupply.feed.home.ForwardFrag;
import com.alibaba.wireless.microsupply.feed.home.GoodsFeedsFrag;
import com.alibaba.wireless.microsupply.fragment.search.ISearchCallbackV2;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.supplier.my.SupplierListFrag;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.widget.TabAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;

public class Search_v2Activity extends AlibabaBaseLibActivity {

    /**
     * Tab codes used in the tabs extra and as defTab; they are codes, not positions, so a tab's
     * position follows its order in the array.
     */
    public final static int SEARCH_FEEDS = 0;
    public final static int SEARCH_SUPPLIER = 1;
    public final static int SEARCH_FORWARD = 2;
    private DPLTabLayout   tabLayout;
    private ViewPager      viewPager;
    private TabAdapter adapter;
    private EditText editText;
    /**
     * Page name from the launching screen, used by getSimpleActivityName when non-empty.
     */
    private String fromTag;

    /**
     * Packs the extras onCreate reads; defTab names a code from tabs, which onCreate turns into a
     * position.
     */
    public static void launch(Context context, int[] tabs, int defTab, String fromTag) {
        Intent intent = new Intent(context, Search_v2Activity.class);
        intent.putExtra("tabs", tabs);
        intent.putExtra("defTab", defTab);
        intent.putExtra("fromTag", fromTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_search_lay);
        fromTag = getIntent().getStringExtra("fromTag");
        int[] tabs = getIntent().getIntArrayExtra("tabs");
        // getTabs returns an empty list for a null array, so tabs is non-null past this check; the
        // list is built a second time for the adapter, giving fresh MenuItem objects.
        if(getTabs(tabs).size()==0){
            finish();
            return;
        }
        adapter = new TabAdapter(getSupportFragmentManager(),getTabs(tabs));
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // A limit of two keeps every other page alive whenever there are three tabs or fewer.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new page searches the current text only when it is non-empty and differs
                // from that page's own query, so coming back to a tab already showing that query
                // does not search again.
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    Fragment fragment = adapter.getItems().get(position);
                    if (editText != null && fragment instanceof ISearchCallbackV2) {
                        ISearchCallbackV2 callback = (ISearchCallbackV2) fragment;
                        String q = editText.getText().toString();
                        if (!TextUtils.isEmpty(q) && !q.equals(callback.getQuery())) {
                            callback.search(q);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = (DPLTabLayout)findViewById(R.id.search_tab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(0);
        int defTab = getIntent().getIntExtra("defTab",SEARCH_FEEDS);
        int defIndex = 0;
        // Maps the default code to a position by counting only recognized codes, as getTabs does.
        // Example: tabs {5, SEARCH_SUPPLIER, SEARCH_FORWARD} with defTab SEARCH_FORWARD: 5 is
        // skipped, SEARCH_SUPPLIER takes position 0, SEARCH_FORWARD matches at 1. With duplicates
        // the first match wins; with no match defIndex stays 0.
        for(int i=0, pos=0;i<tabs.length;i++){
            if(tabs[i]==SEARCH_FEEDS||tabs[i]==SEARCH_SUPPLIER||tabs[i]==SEARCH_FORWARD){
                if(tabs[i]==defTab){
                    defIndex = pos;
                    break;
                }
                pos++;
            }
        }
        if (defIndex < adapter.getCount()) {
            tabLayout.selectTab(defIndex);
        }
        // The search button does not search; like the back view it hides the keyboard and leaves.
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Search_v2Activity.this.quit(view);
            }
        });
        editText = (EditText)findViewById(R.id.editSearch);
        // Searches on each edit; unlike SearchActivity, search ignores an empty key, so clearing
        // the box sends nothing to the fragments.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                Search_v2Activity.this.search(s.toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, search, send or an Enter key down triggers a search and consumes the
                // action; anything else returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String key = v.getText().toString();
                    Search_v2Activity.this.search(key);
                    return true;
                }
                return false;
            }
        });
        // Touching the cover drops focus from the box and hides the keyboard; returning false
        // leaves the touch unconsumed so the view's own handling still runs.
        findViewById(R.id.view_cover).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (editText != null && editText.hasFocus()) {
                    editText.clearFocus();
                    UIUtil.hideInputKeyboard(Search_v2Activity.this);
                }
                return false;
            }
        });
        View backView = findViewById(R.id.search_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Search_v2Activity.this.quit(view);
                }
            });
        }
    }

    /**
     * Hides the keyboard with the tapped view's window token, then goes back; if anything throws
     * along the way, the activity is finished directly.
     */
    private void quit(View v) {
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            onBackPressed();
        } catch (Throwable t) {
            finish();
        }
    }

    /**
     * Turns tab codes into tab entries in the given order; unknown codes add nothing and repeated
     * codes add repeated tabs. A null or empty array gives an empty list, which makes onCreate
     * finish.
     */
    private ArrayList<TabAdapter.MenuItem> getTabs(int[] tabs){
        ArrayList<TabAdapter.MenuItem> list = new ArrayList<>();
        if(tabs == null || tabs.length<=0){
            return list;
        }
        for(int i=0;i<tabs.length;i++){
            TabAdapter.MenuItem item = null;
            int tab = tabs[i];
            switch (tab){
                case SEARCH_FEEDS:
                    item = new TabAdapter.MenuItem() {
                        @Override
                        public Fragment getInstance() {
                            return GoodsFeedsFrag.newInstance(true);
                        }

                        @Override
                        public String getName() {
                            return "货源";
                        }
                    };
                    break;
                case SEARCH_FORWARD:
                    item = new TabAdapter.MenuItem() {
                        @Override
                        public Fragment getInstance() {
                            return ForwardFrag.newInstance(true);
                        }

                        @Override
                        public String getName() {
                            return "已转发";
                        }
                    };
                    break;
                case SEARCH_SUPPLIER:
                    item = new TabAdapter.MenuItem() {
                        @Override
                        public Fragment getInstance() {
                            return SupplierListFrag.newInstance(true);
                        }

                        @Override
                        public String getName() {
                            return "供应商";
                        }
                    };
                    break;
            }
            if(item!=null){
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 返回页面名称
     */
    @Override
    public String getSimpleActivityName() {
        // A non-empty fromTag replaces the default page name.
        if(!TextUtils.isEmpty(fromTag)){
            return fromTag;
        }else {
            return super.getSimpleActivityName();
        }
    }

    /**
     * Only the page on screen is asked to search, unlike SearchActivity, which hands the key to
     * all tabs; other pages pick it up in onPageSelected. The size check skips a position beyond
     * the adapter's items.
     */
    private void search(String key) {
        if (secretOfSpread(key)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (adapter.getItems() != null && adapter.getItems().size() > position) {
            Fragment fragment = adapter.getItems().get(position);
            if (fragment != null && fragment instanceof ISearchCallbackV2) {
                ISearchCallbackV2 callback = (ISearchCallbackV2) fragment;
                callback.search(key);
            }
        }
    }

    /**
     * 口令传播
     */
    private boolean secretOfSpread(String key) {

        // Reads the marketing config on each call; without it, or without the
        // Configuration_SecretOfSpread entry, no prefix applies.
        JSONObject promotionConfig = (JSONObject)SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion",
            "marketing");
        if (promotionConfig == null) {
            return false;
        }
        JSONObject configuration = promotionConfig.getJSONObject("Configuration_SecretOfSpread");
        if (configuration == null) {
            return false;
        }

        String secretStr = configuration.getString("secretStr");
        String targetURL = configuration.getString("targetURL");

        // An empty key or prefix never matches. A key starting with the prefix opens targetURL and
        // returns true, so search stops there; with prefix XYZ, XYZ9 navigates and 9XYZ does not.
        // As search runs per edit, each edit that keeps the prefix navigates again.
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
