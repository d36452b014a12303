package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.AuthCheckHelper;
import com.alibaba.wxlib.util.SysUtil;

/**验证码认证功能开放类<br>
 *<b>备注：如果业务方不需要进行用户安全验证，都可以忽略此接口</b>
 */
public class YWAuthCheckHelper {
	
	/**获取验证图片
	 * @param checkId 验证码id
	 * @param callback 回调
	 */
	public static void getAuthCaptcha(String checkId, IWxCallback callback){
		AuthCheckHelper.getAuthCaptcha(checkId, callback);
	}
	
	/**校验验证码是否正确
	 * @param account 账号对象
	 * @param checkId 验证码id
	 * @param checkCode 验证码
	 * @param startX 验证码控件View在屏幕中的x坐标
	 * @param startY 验证码控件View在屏幕中的y坐标
	 * @param endX   点击屏幕的x坐标
	 * @param endY 点击屏幕的y坐标
	 * @param callback 回调；account为空时回调错误码2
	 */
	public static void authCheckCode(YWAccount account, String checkId, String checkCode, float startX, float startY, float endX, float endY, IWxCallback callback){
		// A null account does not reach the check. The callback instead gets error code 2 with the
		// not-logged-in text. With no callback, nothing happens.
		if(account != null){
			AuthCheckHelper.authCheckCode(account.getWxAccount().getWXContext(), checkId, checkCode, startX, startY, endX, endY, callback);
		}else{
			if (callback != null) {
				callback.onError(2, SysUtil.getApplication().getString(com.alibaba.openim.core.tribe.R.string.wxsdk_not_login));
			}
		}
	}
}
