/*
 * Search screen that shows one tab per requested search kind in a ViewPager and sends the text of
 * a single search box to whichever tab is showing. launch packs the tab ids, the default tab id
 * and a source tag into the intent, and onCreate rebuilds the tabs from them, finishing at once
 * when no id is recognized. Each text change, or a search, send, done or enter key action, goes
 * through search, which first checks a remotely configured passphrase that opens a configured page
 * instead of searching. Switching tabs sends the current text again to the new tab when its query
 * differs.
 */
package com.alibaba.wireless.microsupply.business_v2.search;

import android.app.Activity;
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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.GoodsFeedsFrag;
import com.alibaba.wireless.microsupply.business_v2.home.forward.ForwardFrag;
import com.alibaba.wireless.microsupply.business_v2.supplier.my.SupplierListFrag;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.widget.TabAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;

public class Search_v2Activity extends AlibabaBaseLibActivity {
    private DPLTabLayout tabLayout;

    /**
     * Implemented by the search tab fragments and, optionally, by their view models: search runs a
     * query, and getQuery reports the page's current query so onPageSelected can skip repeating
     * it.
     */
    public interface ISearchCallbackV2 {
        void search(String s);
        String getQuery();
    }

    private EditText editText;
    private TabAdapter adapter;
    private ViewPager viewPager;
    /**
     * Read from the launch intent; when it is non-empty, getSimpleActivityName returns it in place
     * of the inherited name.
     */
    private String fromTag;

    /**
     * Tab ids accepted in the tabs array; any other value is dropped both by getTabs and by the
     * default-tab lookup, which keeps the tab positions and the looked-up position aligned.
     */
    public final static int SEARCH_FEEDS = 0;
    public final static int SEARCH_SUPPLIER = 1;
    public final static int SEARCH_FORWARD = 2;

    /**
     * The extra keys written here must match those read in onCreate; defTag is a tab id, not a
     * pager position, and when it is not among tabs the first tab is selected.
     */
    public static void launch(Activity activity, int[] tabs, int defTag, String fromTag) {
        Intent intent = new Intent(activity, Search_v2Activity.class);
        intent.putExtra("tabs", tabs);
        intent.putExtra("defTab", defTag);
        intent.putExtra("fromTag", fromTag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_search_lay);

        fromTag = getIntent().getStringExtra("fromTag");

        int[] tabs = getIntent().getIntArrayExtra("tabs");
        ArrayList<TabAdapter.MenuItem> tabItems = getTabs(tabs);
        // Covers a null or empty array and arrays holding only unknown ids; returning here also
        // guarantees that tabs is non-null in the loop below.
        if (tabItems.size() == 0) {
            finish();
            return;
        }

        adapter = new TabAdapter(getSupportFragmentManager(), getTabs(tabs));
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so with three tabs every
        // tab fragment survives switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The newly shown tab is searched only when the box is non-empty and its text
                // differs from that tab's query, so going back to a tab already showing this query
                // does not reload it.
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    Fragment fragment = adapter.getItems().get(position);
                    if (editText != null && fragment instanceof Search_v2Activity.ISearchCallbackV2) {
                        Search_v2Activity.ISearchCallbackV2 searchCallback = (Search_v2Activity.ISearchCallbackV2) fragment;
                        String content = editText.getText().toString();
                        if (!TextUtils.isEmpty(content) && !content.equals(searchCallback.getQuery())) {
                            searchCallback.search(content);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = (DPLTabLayout) findViewById(R.id.search_tab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(0);

        // The default id becomes a pager position by counting only recognized ids before it. For
        // example, tabs {1, 5, 2, 0} with defTab 0 skip the unknown 5, giving 1 at position 0, 2
        // at position 1 and 0 at position 2, so position 2 is selected.
        int defTab = getIntent().getIntExtra("defTab", SEARCH_FEEDS);
        int targetTab = 0;
        for (int i = 0, pos = 0; i < tabs.length; i++) {
            int tab = tabs[i];
            if (tab == SEARCH_FEEDS || tab == SEARCH_SUPPLIER || tab == SEARCH_FORWARD) {
                if (tab == defTab) {
                    targetTab = pos;
                    break;
                }
                pos++;
            }
        }
        // Guards against selecting a position past the adapter's page count.
        if (targetTab < adapter.getCount())
            tabLayout.selectTab(targetTab);

        // This button hides the soft keyboard and leaves the screen through the back action; if
        // either step throws, the activity is finished directly.
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Search_v2Activity.this.onBackPressed();
                } catch (Throwable t) {
                    finish();
                }
            }
        });
        editText = (EditText) findViewById(R.id.editSearch);
        // Every edit searches, which gives live results; because search checks the passphrase
        // first, typing text that starts with it navigates away right away.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                search(editable.toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Returning true marks the action as handled; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    search(textView.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Touching the cover view drops focus from the box and hides the keyboard; returning false
        // leaves the touch unconsumed.
        findViewById(R.id.view_cover).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editText != null && editText.hasFocus()) {
                    editText.clearFocus();
                    UIUtil.hideInputKeyboard(Search_v2Activity.this);
                }
                return false;
            }
        });
    }

    /**
     * Maps each id to a MenuItem that names the tab and creates its fragment in search mode
     * through newInstance(true). Unknown ids are skipped, a repeated id gives a repeated tab, and
     * a null or empty array yields an empty list.
     */
    private ArrayList<TabAdapter.MenuItem> getTabs(int[] tabs) {
        ArrayList<TabAdapter.MenuItem> tabItems = new ArrayList<>();
        if (tabs != null && tabs.length > 0)
            for (int tab : tabs) {
                TabAdapter.MenuItem item = null;
                switch (tab) {
                    case SEARCH_FEEDS:
                        item = new TabAdapter.MenuItem() {
                            @Override
                            public String getName() {
                                return "货源";
                            }

                            @Override
                            public Fragment getInstance() {
                                return GoodsFeedsFrag.newInstance(true);
                            }
                        };
                        break;
                    case SEARCH_SUPPLIER:
                        item = new TabAdapter.MenuItem() {
                            @Override
                            public String getName() {
                                return "供应商";
                            }

                            @Override
                            public Fragment getInstance() {
                                return SupplierListFrag.newInstance(true);
                            }
                        };
                        break;
                    case SEARCH_FORWARD:
                        item = new TabAdapter.MenuItem() {
                            @Override
                            public String getName() {
                                return "已转发";
                            }

                            @Override
                            public Fragment getInstance() {
                                return ForwardFrag.newInstance(true);
                            }
                        };
                        break;
                }
                if (item != null)
                    tabItems.add(item);
            }
        return tabItems;
    }

    @Override
    public String getSimpleActivityName() {
        if(!TextUtils.isEmpty(fromTag)) {
            return fromTag;
        }
        return super.getSimpleActivityName();
    }

    /**
     * The passphrase check runs even for an empty query, but an empty query sends nothing to the
     * tabs, so clearing the box keeps the current tab's last results. Only the fragment at the
     * current pager position gets the query; the other tabs catch up in onPageSelected.
     */
    private void search(String query) {
        if (secretOfSpread(query)) {
            return;
        }
        if (!TextUtils.isEmpty(query)) {
            int index = viewPager.getCurrentItem();
            // Guards against a pager position beyond the adapter's item list.
            if (adapter.getItems() != null && adapter.getItems().size() > index) {
                Fragment fragment = adapter.getItems().get(index);
                if (fragment != null && fragment instanceof Search_v2Activity.ISearchCallbackV2) {
                    Search_v2Activity.ISearchCallbackV2 searchCallback = (Search_v2Activity.ISearchCallbackV2) fragment;
                    searchCallback.search(query);
                }
            }
        }
    }

    /**
     * 输入以配置的口令开头时跳转到配置的页面
     *
     * @param query 输入内容
     * @return 是否已跳转
     */
    private boolean secretOfSpread(String query) {
        // Reads the Configuration_SecretOfSpread entry, with secretStr and targetURL, from the
        // marketing data of the promotion config; a missing config, a missing entry or an empty
        // secretStr turns the check off and the method returns false.
        JSONObject object = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "marketing");
        if (object != null) {
            JSONObject secretOfSpread = object.getJSONObject("Configuration_SecretOfSpread");
            if (secretOfSpread != null) {
                String secretStr = secretOfSpread.getString("secretStr");
                String targetURL = secretOfSpread.getString("targetURL");
                // Matching is a plain, case-sensitive prefix test: with secretStr "ab", the query
                // "abc" navigates but "xab" does not.
                if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(secretStr) && query.startsWith(secretStr)) {
                    Nav.from(Search_v2Activity.this).to(Uri.parse(targetURL));
                    return true;
                }
            }
        }
        return false;
    }

}
