/*
 * Lets an implementer fill itself from the talking message at a position in a list.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import java.util.List;

public interface IBindData {

	 public void bindData(List<TalkingMessageModel> list, int position);
}
