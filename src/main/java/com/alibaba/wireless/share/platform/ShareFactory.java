/*
 * Maps a numeric share type to a new IShare instance on each call; 10 through 15 and any other
 * unlisted value return null, so callers must check the result before calling share.
 */
package com.alibaba.wireless.share.platform;

public class ShareFactory {

	public static IShare create(int type){
		switch (type) {
		case 1:
			return new ShareWeChat();
		case 2:
			return new ShareWeChatTimeLine();
		case 3:
			return new ShareQQ();
		case 4:
			return new ShareQQZone();
		case 5:
			return new ShareDD();
		case 6:
			return new ShareSina();
		case 7:
			return new ShareSMS();
		case 8:
			return new ShareToken();
		case 9:
			return new ShareClip();
		case 16:
			return new ShareQr();
		}
		
		return null;
	}
	
}
