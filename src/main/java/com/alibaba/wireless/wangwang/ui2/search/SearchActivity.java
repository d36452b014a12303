/*
 * Hosts the search screen and acts as the ISearchView for a SearchPresenter picked from the
 * intent's type extra. Each edit of the input goes to the presenter's searchKey, and setData puts
 * results into a SearchAdapter. Enter or the submit button hides the keyboard and asks the contact
 * service to refresh profiles for the listed IDs. Row taps go to the presenter with the intent's
 * original data.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.EditText_;

import java.util.List;

public class SearchActivity extends WWBaseActivity implements View.OnClickListener, ISearchView{
	protected SearchAdapter adapter;
	private SearchPresenter mSearchPresenter;
	private InputMethodManager inputMethodManager;
	private EditText_ input;
	/**
	 * Intent extra key whose int value picks the presenter from the three constants below; an
	 * absent extra means common.
	 */
	public static String TYPE = "type";
	public static final int common = 0;
	public static final int allcontact = 1;
	public static final int onlyTrible = 2;
	private AliRecyclerView recyclerView;

	private WWEmptyView mWWEmptyView;
	/**
	 * Built lazily by getCallBack and then reused.
	 */
	ICommandCallBack mCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_activity_search);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View back = findViewById(R.id.ww_search_back);
		back.setOnClickListener(this);
		View submit = findViewById(R.id.ww_search_submit);
		submit.setOnClickListener(this);
		input = (EditText_) findViewById(R.id.ww_search_input);
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including one that clears the box, so the presenter always
				// gets the latest text; onshowDefaultData then lets subclasses react to an empty
				// box.
				search(s.toString());
				// 搜索框为空时显示默认内容
				onshowDefaultData(TextUtils.isEmpty(s.toString()));
			}
		});

		input.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN makes one Enter press run one search, not one for the down
				// event and another for the up event.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					search();
					return true;
				}
				return false;
			}
		});
		adapter = new SearchAdapter(this);
		recyclerView = (AliRecyclerView) findViewById(R.id.search_listview);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Must come after the recyclerView lookup, because createEmptyView asks the recycler view
		// to build the empty view.
		createEmptyView();
		createPresenter();
		adapter.setViewClick(new SearchAdapter.ViewClick() {
			@Override
			public void onViewClick(View view, IBaseData data) {
				mSearchPresenter.clickView(view, data,getOriginalData());
			}
		});
	}

	private ExecuteOriginalData getOriginalData() {
		return CommandCallBackCreator.getExecuteOriginalData(getIntent());
	}

	//通过不同的Type加载不同的SearchPresenter
	private void createPresenter() {
		int type = getIntent().getIntExtra(TYPE, common);
		switch (type) {
		case common:
			mSearchPresenter = new CommonSearchPresenter(this);
			break;
		case allcontact:
			mSearchPresenter = new AllPeopleSearchPresenter(this);
			break;
		case onlyTrible:
			mSearchPresenter = new TribeSearchPresenter(this);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ww_search_back) {
			hideSoftInput();
			// Hides the keyboard, then simulates a Back key so the activity handles it like a
			// hardware Back press.
			actionKey(KeyEvent.KEYCODE_BACK);
		} else if (i == R.id.ww_search_submit) {
			search();
		}
	}

	/**
	 * 查询
	 */
	private void search() {
		if (!TextUtils.isEmpty(input.getText())) {
			hideSoftInput();
			// One specific literal input also navigates via WWNavUtil.goWWEggshell; the profile
			// refresh below still runs.
			if ("ceshiwangwangapi".equals(input.getText().toString())) {
				WWNavUtil.goWWEggshell(this);
			}
			// Refreshes only the IDs now in the adapter, so it reflects the last setData call
			// rather than the typed text.
			WWServiceManager.getContactService().getNeedRefreshUsersProfiles(adapter.getSearchResultIDs(), new RangeDataChangeListener() {

				@Override
				public void notifyItemChange(Object t) {
					// Casts to UserModel and forwards to an empty overload, so single-item changes
					// leave the list as is; only range changes redraw it.
					notifyItemChange((UserModel) t);
				}

				public void notifyItemChange(UserModel t) {

				}

				@Override
				public void notifyRangeChange(List list) {
					// The redraw is posted through Handler_ instead of running inside the listener
					// callback.
					Handler_.getInstance().post(new Runnable() {
						
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}

			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		inputMethodManager.showSoftInput(input, 0);
	}

	/**
	 * 关闭软键盘
	 */
	private void hideSoftInput() {
		inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	/**
	 * 查询数据
	 * 
	 * @param search
	 */
	private void search(String search) {
		mSearchPresenter.searchKey(search);
	}

	/**
	 * 是否显示默认的数据,默认为空数据，其他类型复写
	 */
	protected void onshowDefaultData(boolean isshow) {
	}

	/**
	 * 获取查询无结果视图类型,默认为无结果
	 */
	protected void createEmptyView() {
		// The empty view is created once and reused; its image and text are applied again on each
		// call.
		if (mWWEmptyView == null) {
			mWWEmptyView = recyclerView.createDefaultEmptyView();
		}
		mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
		mWWEmptyView.setText("无结果");
	}

	public void actionKey(final int keyCode) {
		// Instrumentation's synchronous key injection refuses to run on the main thread, so it
		// runs on a new thread; a failure is only printed.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	@Override
	public void setData(List<IBaseData> list, String key) {
		// The key is set before the list and the redraw, so rebound rows highlight against the new
		// key.
		adapter.setSearchString(key);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public Context getContext() {
		
		return this;
	}
	@Override
	public ICommandCallBack getCallBack() {
		// The first call builds the callback from the Class stored under the call_back extra;
		// later calls return the cached one.
		if (mCallBack!=null) {
			return mCallBack;
		}else {
			Class clazz = (Class)getIntent().getSerializableExtra("call_back");
			mCallBack = CommandCallBackCreator.createCallBack(clazz);
			return mCallBack;
		}
	}
}
