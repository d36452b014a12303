/*
 * Fetches profiles for a list of user ids in pages of 20 and merges them into one map for the
 * listener. run encodes each page's ids into a comma-joined string and posts one signed request
 * per page. Each reply is unpacked by ContactListPacker and merged into a shared map under its
 * lock. A CountDownLatch sized to the page count lets run wait up to 15 seconds for every page,
 * and any error drains the latch so the wait ends early. The listener then gets either the merged
 * map or the stored error code and message.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.http.HttpPostSignWebTokenCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the user list only weakly, so if the list is collected before run executes, the task
 * reports error 6.
 */
public class AsyncGetMultiWWUserProfileByGroupTask implements Runnable {
	private WeakReference<List<String>> mUsersReference;
	private IWxCallback mListener;
	private EgoAccount mEgoAccount;
	private static final int PAGE_NUM = 20;
	/**
	 * Set by any page's onError and read by run to stop sending pages and choose the error path;
	 * volatile so a write from a callback is seen by run.
	 */
	private volatile boolean isFail = false;// 是否异常
	private AtomicInteger requestTime = new AtomicInteger(0);// 一共请求了几次
	private AtomicInteger requestFinishTime = new AtomicInteger(0);// 请求完成的次数
	/**
	 * errCode and errInfo are overwritten by each onError, so they hold the most recent failure;
	 * errCode stays 0 on a timeout with no failed page.
	 */
	private int errCode = 0;// 错误码如果失败时填充
	private String errInfo="";// 如果失败，错误信息
	private String TAG = AsyncGetMultiWWUserProfileByGroupTask.class
			.getSimpleName();

	public AsyncGetMultiWWUserProfileByGroupTask(EgoAccount account,
			List<String> users, IWxCallback listener) {
		mUsersReference = new WeakReference<List<String>>(users);
		mListener = listener;
		mEgoAccount = account;
	}

	@Override
	public void run() {
		if (mUsersReference != null) {
			List<String> users = mUsersReference.get();
			if (users == null || users.size() == 0) {
				if (mListener != null) {
					mListener.onError(6, "");
				}
				return;
			}
			int size = users.size();
			int start = 0;
			final Map<String, IProfileContact> contactsMap = new HashMap<String, IProfileContact>();
			if(SysUtil.isDebug()){
				WxLog.d(TAG+"@CME@Profile", "AsyncGetMultiWWUserProfileByGroupTask start"+contactsMap.size());
			}
			// Page count rounds up: 45 ids give 45 / 20 = 2 full pages plus 1 for the remainder,
			// so 3 pages and a latch of 3.
			int leftPage = (size % PAGE_NUM > 0) ? 1 : 0;
			int pageCount = size / PAGE_NUM + leftPage;
			final CountDownLatch latch = new CountDownLatch(pageCount);
			for (int currentPage = 0; currentPage < pageCount; currentPage++) {
				StringBuilder sb = new StringBuilder();
				// start 跨页递增，每页只取本页的用户
				for (; start < (currentPage + 1) * PAGE_NUM
						&& start < size; start++) {
					String uid = users.get(start);
					sb.append(Base64Util.fetchEcodeLongUserId(uid))
							.append(",");
				}
				// Every id is followed by a comma, so the uids value keeps a trailing comma.
				String uids = sb.toString();
				if (uids.length() > 0) {

					Map<String, String> map = new HashMap<String, String>();
					map.put("uids", uids);

					StringBuilder url = new StringBuilder();
					String domain = HttpChannel.getWxapiDomain();
					url.append(domain).append("api/profile/getUserList.json")
							.append("?");
					IWxCallback callback = new HttpPostSignWebTokenCallback(
							mEgoAccount, url.toString(), map,
							new IWxCallback() {

								@Override
								public void onSuccess(Object... result) {
									ContactListPacker cip = new ContactListPacker();
									int ret = cip
											.unpackData((String) result[0]);
									if (ret == 0) {
										Map<String, IProfileContact> contacts = cip
												.getContacts();
										// The map is shared by all page callbacks, so merging
										// happens under its lock; a user returned twice keeps the
										// later put.
										synchronized (contactsMap) {
											if(SysUtil.isDebug()){
												WxLog.d(TAG+"@CME@Profile", "@"+contactsMap.hashCode()+":"+contacts.toString());
											}
											if(SysUtil.isDebug()){
												WxLog.d(TAG+"@CME@Profile", "contactsMap.putAll(contacts);"+SysUtil.getCallStack(1, "android."));
											}
											contactsMap.putAll(contacts);
											if(SysUtil.isDebug()){
												WxLog.d(TAG+"@CME@Profile", "latch.countDown()");
											}
											// A page that unpacks with ret 0 counts down. A page
											// whose reply fails to unpack goes through onError,
											// which drains the latch.
											latch.countDown();
											
										}
									} else {
										// ContactListPacker only returns 0 or -1, so this reports
										// -1 as the error code.
										onError(ret, "unpack failed");
									}
								}

								@Override
								public void onProgress(int progress) {
								}

								@Override
								public void onError(int errorCode,
										String errMsg) {
									// One failing page fails the whole task, and any profiles
									// already merged are not delivered.
									isFail = true;
									errCode = errorCode;
									errInfo = errMsg;
									// Counts down once per remaining count so await in run returns
									// at once; with 3 pages and one done, the 2 left are both
									// counted down here.
									long count = latch.getCount();
									for(int i=0;i<count;i++){
										if(SysUtil.isDebug()){
											WxLog.d(TAG+"@CME@Profile", "latch.countDown()");
										}
										latch.countDown();
									}
								}
							});
					// After a failure, later pages are not sent; their counts were already drained
					// by onError.
					if (!isFail) {
						if(SysUtil.isDebug()){
							WxLog.d(TAG+"@CME@Profile", "requestProfile"+map.toString());
						}
						HttpChannel.getInstance().asyncPostSignRequest(
								mEgoAccount, url.toString(), map, callback);
					}
				}
			}

			// If a page failed during the loop, run skips the wait and falls through to error 6
			// below instead of the stored code.
			if (!isFail) {
				if (mListener != null) {
					try {
						//等待15S用户资料请求
						latch.await(15, TimeUnit.SECONDS);
						// A nonzero count after await means the 15 seconds ran out before every
						// page answered.
						if(latch.getCount()>0){
							isFail = true;
							errInfo="timeout when waiting for profileRequest";
						}
						synchronized (contactsMap) {
							if(SysUtil.isDebug()){
								WxLog.d(TAG+"@CME@Profile", "@"+contactsMap.hashCode());
							}
							if(SysUtil.isDebug()){
								WxLog.d(TAG+"@CME@Profile", "AsyncGetMultiWWUserProfileByGroupTask finish contactsMap.size = "+contactsMap.size());
							}
						}
						if (isFail) {
							mListener.onError(errCode, errInfo);
							return;
						}
						mListener.onSuccess(contactsMap);
						return;
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		}
		
		// Reached when the reference is null, when a page failed before the wait, or when there is
		// no listener.
		if (mListener != null) {
			mListener.onError(6, "");
		}
		return;
	}
}
