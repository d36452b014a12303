/*
 * Runs the search screen. The launching intent picks which result tabs appear, and a ViewPager
 * with a tab strip shows them. Each edit or Enter in the search box sends the text to the tab
 * fragments. Each query is first checked against a remotely configured prefix, and a match opens
 * the configured URL instead of searching. Every tab fragment must implement SearchInterface,
 * because search casts each one; all tabs receive the key, but only the selected tab runs it.
 */
package com.alibaba.wireless.microsupply.business.search;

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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.SupplierClazzifyGoodsSearchFrag;
import com.alibaba.wireless.microsupply.business.homepage.MyFollowFrag;
import com.alibaba.wireless.microsupply.business.homepage.MyForwardFrag;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.widget.TabAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.widget.EditText_;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AlibabaBaseLibActivity {
	
	/**
	 * onCreate treats any type other than SEARCH_HOME or SEARCH_CLAZZIFY_GOODS, SEARCH_SUPPLIER
	 * included, as the single-tab supplier search.
	 */
	public final static int SEARCH_HOME = 0;
	public final static int SEARCH_SUPPLIER = 1;
	public final static int SEARCH_CLAZZIFY_GOODS = 2;
	public final static String SEARCH_TYPE = "serach_type";
	public final static String SEARCH_INDEX = "serach_index";
	public final static String SEARCH_KEY = "serach_key";
	public final static String SEARCH_TAG_KEY = "serach_tag";
	
	public final static String SEARCH_CLAZZIFY_GOODS_KEY_CAT_ID = "catId";
	
	private String key;
	private String tag;
	private long clazzifyGoodsCatId;
	private DPLTabLayout tabLayout;
	private TabAdapter adapter;
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		Intent intent = getIntent();
		int type = intent.getIntExtra(SearchActivity.SEARCH_TYPE, 
				SearchActivity.SEARCH_HOME);
		index = intent.getIntExtra(SearchActivity.SEARCH_INDEX, 0);
		key = intent.getStringExtra(SearchActivity.SEARCH_KEY);
		tag = intent.getStringExtra(SearchActivity.SEARCH_TAG_KEY);
		clazzifyGoodsCatId = intent.getLongExtra(SEARCH_CLAZZIFY_GOODS_KEY_CAT_ID, 0L);
		
		ArrayList<TabAdapter.MenuItem> items = new ArrayList<TabAdapter.MenuItem>();
		// The home search gets two tabs built without the intent key (the first gets an empty
		// string), so a key extra is not applied to them here.
		if(type == SEARCH_HOME){
			items.add(new TabAdapter.MenuItem(){
				@Override
				public String getName() {
					return "货源";
				}
				@Override
				public Fragment getInstance() {
                    return MyFollowFrag.newInstance (MyFollowFrag.FILTER_SEARCH, "");
				}
			});
			items.add(new TabAdapter.MenuItem(){
				@Override
				public String getName() {
					return "已转发";
				}
				@Override
				public Fragment getInstance() {
                    return MyForwardFrag.newInstance (MyForwardFrag.FILTER_SEARCH, MyForwardFrag.MODE_LIST);
				}
			});
			
		}else if(type == SEARCH_CLAZZIFY_GOODS){
			items.add(new TabAdapter.MenuItem(){
				@Override
				public String getName() {
					return "分类";
				}
				@Override
				public Fragment getInstance() {
					return SupplierClazzifyGoodsSearchFrag.newInstance(key,clazzifyGoodsCatId);
				}
			});
		}else{
			items.add(new TabAdapter.MenuItem(){
				@Override
				public String getName() {
					return "货源";
				}
				@Override
				public Fragment getInstance() {
                    return MyFollowFrag.newInstance (MyFollowFrag.FILTER_SEARCH, key);
				}
			});
		}
			
		adapter = new TabAdapter(getSupportFragmentManager(), items);
        final ViewPager viewPager = (ViewPager)findViewById(R.id.search_pager);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side alive, so with at most two tabs none are destroyed
        // when paging.
        viewPager.setOffscreenPageLimit(2);
        
        tabLayout = (DPLTabLayout) findViewById(R.id.search_tab);
        tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabGravity(1);
		
		// Only an in-range index is selected; for example, index 2 with the two home tabs is
		// skipped and the default selection stays.
		if( index < adapter.getCount() ){
			tabLayout.selectTab(index);
		}
        
        // With a single tab the strip is hidden and the top bar switches to the plain title bar
        // background.
        if(adapter.getCount() > 1){
        	tabLayout.setVisibility(View.VISIBLE);
        	findViewById(R.id.search_bar_top).setBackgroundResource(R.drawable.home_bar_bg);
        }
        else{
        	tabLayout.setVisibility(View.GONE);
        	findViewById(R.id.search_bar_top).setBackgroundResource(R.drawable.titlebar_bg);
        }
        
        final EditText_ editText = (EditText_)findViewById(R.id.search_edit);
        // Searches after every edit, so each keystroke reaches search, and clearing the box passes
        // an empty string.
        editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
        	
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, 
					android.view.KeyEvent event) {
				boolean handled= false;
				// Handles Done, Send, or a hardware Enter on key down only; anything else returns
				// false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE || 
						actionId == EditorInfo.IME_ACTION_SEND || 
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
						 event.getAction() == KeyEvent.ACTION_DOWN)) {
					handled = true;
					search(v.getText().toString());
				}
				return handled;
			}
		});
        
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtil.hideInputKeyboard (SearchActivity.this);
				onBackPressed();
			}
		});
        
	}
	
	  /**
	   * Unless the prefix check navigated away, stores the text in every tab but runs search only
	   * on the selected one, so the others already hold the key when shown; null entries are
	   * skipped.
	   */
	  private void search (String text) {
	        if (!secretOfSpread (text)) {
	            int index = tabLayout.getSelectedTabPosition ();
	            List<Fragment> tab = adapter.getItems();
	            for (int i = 0; i < tab.size (); ++ i) {
	                SearchInterface item = (SearchInterface) tab.get(i);
	                if (item != null) {
	                	item.setSearchKey(text);
	                    if (i == index) {
	                    	item.search();
	                    }
	                }
	            }
	        }
	    }
	  
	  @Override
	
	public String getSimpleActivityName() {
	    	if (!TextUtils.isEmpty(tag)) {
	    		return tag;
	    	}else{
	    		return super.getSimpleActivityName();
	    	}
	  }
	  
	  /**
	   * Reads Configuration_SecretOfSpread from the marketing config. If both the text and
	   * secretStr are non-empty and the text starts with secretStr, it opens targetURL and returns
	   * true. For example, with secretStr "ab", the input "abc" navigates and "xab" searches.
	   */
	  private boolean secretOfSpread(String text) {
	        JSONObject jb = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "marketing");
	        if (null != jb) {
	            JSONObject obj = jb.getJSONObject("Configuration_SecretOfSpread");
	            if (null != obj) {
	                String signal = obj.getString ("secretStr");
	                String url = obj.getString ("targetURL");
	                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(signal)) {
	                    if (text.startsWith(signal)) {
	                        Nav.from(this).to(Uri.parse(url));
	                        return true;
	                    }
	                }
	            }
	        }
	        return  false;
	    }
}
