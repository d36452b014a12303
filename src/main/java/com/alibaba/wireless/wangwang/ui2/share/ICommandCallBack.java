/*
 * Runs the action for a picked share target, with the content being forwarded.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.view.View;

public interface ICommandCallBack {
	void execute(int position,View v,IBaseData data,ExecuteOriginalData originaldata);
}
