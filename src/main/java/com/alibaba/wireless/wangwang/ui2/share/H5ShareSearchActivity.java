/*
 * Prepares a red-packet share before the search screen starts. It builds an H5RedPackageModel from
 * the launch intent's "lessings" (URL-decoded) and "url" extras. It then wraps the model in
 * ExecuteOriginalData and writes it back into the same intent, with share type 1 and
 * WWShareCallBack as the callback class.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.os.Bundle;

import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class H5ShareSearchActivity extends ShareSearchActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		H5RedPackageModel h5model=new H5RedPackageModel();
		try {
			h5model.setContent(URLDecoder.decode(getIntent().getStringExtra("lessings"),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		h5model.setApplyUrl(getIntent().getStringExtra("url"));
		ExecuteOriginalData ed=new ExecuteOriginalData();
		ed.h5RedPackageModel=h5model;
		getIntent().putExtra(CommandCallBackCreator.ORIGINAL_DATA, ed);
		getIntent().putExtra(TYPE, 1);
		getIntent().putExtra(CommandCallBackCreator.CALL_BACK, WWShareCallBack.class);
		// The extras must be in place before this call, because ShareSearchActivity.onCreate may
		// immediately pass the intent's original data to the contact chooser.
		super.onCreate(savedInstanceState);
	}
}
