/*
 * Holds the content being forwarded, either an existing chat message or an H5 red-packet model,
 * and is passed between screens as a serializable intent extra.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;

import java.io.Serializable;

public class ExecuteOriginalData implements Serializable{
	public Message model;
	public H5RedPackageModel h5RedPackageModel;
}
