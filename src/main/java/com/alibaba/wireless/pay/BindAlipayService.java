/*
 * Service contract for binding, unbinding and looking up the account link; each call reports back
 * through the given NetDataListener.
 */
package com.alibaba.wireless.pay;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.net.NetDataListener;

public interface BindAlipayService extends Service {

	public void bindAlipay(String alipayAccount, NetDataListener dataListener);

	public void unbindAlipay(NetDataListener dataListener);

	public void findMemberByUserId(NetDataListener dataListener);

}
