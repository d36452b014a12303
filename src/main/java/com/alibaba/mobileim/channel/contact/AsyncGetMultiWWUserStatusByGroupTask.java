/*
 * Queries online status for a list of user ids, 50 per page, with blocking requests sent one page
 * after another. Each page's converted ids are joined with semicolons, sent URL-encoded without
 * the last semicolon along with the page's start offset, and the replies are appended to one
 * buffer. When a page yields no ids, ContactOnlinePacker parses the buffer against the full id
 * list, and the listener gets the status map or error 6.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

public class AsyncGetMultiWWUserStatusByGroupTask implements Runnable{

	private WeakReference<List<String>> usersReference;
	private IWxCallback mListener;
	private static final int PAGECOUNT=50;
	public AsyncGetMultiWWUserStatusByGroupTask(List<String> users,
			IWxCallback listener) {
		usersReference = new WeakReference<List<String>>(users);
		mListener = listener;
	}

	
	@Override
	public void run() {

		if(usersReference!=null){
			List<String> users = usersReference.get();
			if(users == null || users.size() == 0){
				if(mListener!=null){
					mListener.onError(6, "");
				}
				return;
			}			
			StringBuilder rawResult = new StringBuilder();
			StringBuilder sb = new StringBuilder();
			int currentPage = 0;
			int size = users.size();
			// The loop ends only when a page is empty; 120 ids give pages at offsets 0, 50 and
			// 100, then an empty fourth pass that parses.
			while (true) {
				for (int i = currentPage * PAGECOUNT; i < (currentPage + 1)* PAGECOUNT
						&& i < size; i++) {
					String uid = users.get(i);
					sb.append(AccountUtils.hupanIdToTbId(uid))
							.append(";");
				}
				String uids = sb.toString();
				// 所有分页都已请求完，解析汇总结果
				if (uids.length() <= 0) {
					ContactOnlinePacker cip = new ContactOnlinePacker(users);
					int ret = cip.unpackData(rawResult.toString());
					if (ret == 0) {
						if (mListener != null) {
							mListener.onSuccess(cip.getContacts());
						}
						return;
					}
					// A parse failure leaves the loop and reports error 6.
					break;
				}

				// sb is reused: once its ids are copied into uids, it is cleared and used for the
				// URL.
				sb = new StringBuilder();
				sb.append(HttpChannel.getUserStatusUrl()).append("mullidstatus.aw?");
				sb.append("charset=utf-8&beginnum=").append(currentPage * PAGECOUNT);
				sb.append("&uids=");

				try {
				String split = uids.substring(0, uids.length() - 1)	.toString();			
					sb.append(URLEncoder.encode(split, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				currentPage ++;

			byte[] result = HttpChannel.getInstance().syncRequestResource(
					sb.toString());			
			if (result != null) {
				String r = new String(result);
				// Joins replies with a single ';' so the packer's split sees separate entries; a
				// null reply adds nothing.
				if (r.endsWith(";")) {
					rawResult.append(r);
				} else {
					rawResult.append(";").append(r);
				}
			}
				sb = new StringBuilder();
			}
		}
		
		if(mListener!=null){
			mListener.onError(6, "");
		}
	}
}
