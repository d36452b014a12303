/*
 * Adapts the contact search screen for sharing. If the adapter holds no initial data, it passes
 * the intent's original data straight to the full contact chooser and closes itself. Otherwise it
 * adds a header whose "all people" entry opens that same chooser. The header is shown only while
 * the default data is displayed and is removed while other results are shown.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.search.SearchActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

public class ShareSearchActivity extends SearchActivity{
	
	/**
	 * Kept as a field so onshowDefaultData can re-attach the same header after it was removed.
	 */
	private LinearLayout mhead;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate, which is where the adapter is filled with its initial
		// list.
		if(CollectionUtil.isEmpty(adapter.getList())){//初始数据为空
			gotoAllPeopleChoose();//无论如何跳转到全量联系人
			finish();//直接结束
		}else{
			initHeader();
		}
	}
	
	private void initHeader(){
		mhead=(LinearLayout) getLayoutInflater().inflate(R.layout.searchheader_layout, null);
		mhead.findViewById(R.id.all_people).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAllPeopleChoose();
			}
		});
		// The header is inflated without a parent, so full-width, wrap-height layout params are
		// set by hand.
		mhead.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adapter.setCustomHeader(mhead);
	}
	
	@Override
	protected void onshowDefaultData(boolean isshow) {
		super.onshowDefaultData(isshow);
		if(isshow){//原始数据，展示出来
			adapter.setCustomHeader(mhead);
		}else{
			adapter.removeHeader();
		}
	}
	
	/**
	 * Passes the original data unchanged, so the chooser receives the same message or red-packet
	 * model this screen was started with.
	 */
	private void gotoAllPeopleChoose(){
		ExecuteOriginalData originalData=CommandCallBackCreator.getExecuteOriginalData(getIntent());
		WWNavUtil.goShareByWWContact(ShareSearchActivity.this, originalData);
	}
	
	
}
