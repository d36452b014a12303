package com.alibaba.wireless.sharelibrary.wwbundle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.IBundleBase;

public interface IWW extends IBundleBase {

  //----------------------------wwDownloadBundle业务---------------------------------------------
  public final static String HOMEBAR_MENU_MYALI_NOTIFY_KEY = "HOMEBAR_MENU_MYALI_NOTIFY_KEY";
  public final static String HOMEBAR_MENU_NOTIFY_KEY = "HOMEBAR_MENU_NOTIFY_KEY";
  public final static String PUSH_MESSAGE_NOTIFY_KEY = "PUSH_MESSAGE_NOTIFY_KEY";
  public final static String MESSAGE_ARRIVE_NOTIFY_KEY= "MESSAGE_ARRIVE_NOTIFY_KEY";

  //------------------------------wwUtils业务--------------------------------------------------
  //<editor-fold desc-state="defaultstate">
  // 帐号类型标识
  int UNKNOWN = -1;
  /**
   * Account type prefixes, lower-case strings.
   */
  String CN_ALI_INT = "enaliint";
  String CN_TAOBAO = "cntaobao";
  String CN_ALI_CHN = "cnalichn";
  String CN_HHUPAN = "cnhhupan";

  // 跳转到openim的页面标识
  int TO_WX_MAIN_ACTIVITY = 1;
  int TO_WX_TALKING_ACTIVITY = 2;
  int TO_WX_SETTINGS_ACTIVITY = 3;
  int TO_WX_TRIBE_DETAIL_ACTIVITY = 4;
  int TO_WX_FRIEND_DETAIL_ACTIVITY = 5;

  // openim SDK提供的更多功能的点击事件
  // Constants for interaction between openim's and xplay.
  String ACTION_CLICK_NOTIFY_MESSAGE = "action_click_notify_message";
  String ACTION_WX_SHORT_CUT = "android.alibaba.action.WXMainActivity";

  //</editor-fold>
  //------------------------------wwMessageReceiver业务----------------------------------------------------
  //s<editor-fold desc-state="defaultstate">
  public static final int IS_MASTER = 1;
  public static final int NOT_MASTER = 2;
  public static final int IM_TEXT = 0;
  public static final int IM_IMAGE = 1;
  /**
   * Separator for splitting a version region string into its parts.
   */
  public static final String MESSAGE_APP_VERSION_REGION_SPLIT = ",";
  /**
   * Action string for the message arrival broadcast.
   */
  public static final String MESSAGE_COMING = "com.alibaba.wireless.action.WWAlibabaReceiver";



  public void WWFragmentscrollToNextUnread();


  /**
   * 系统中相应的头像地址，识别为key是为了方便后面的替换
   *
   * @param key
   * @param imageUrl
   */
  public void setAccountHeadUrl(String key, String imageUrl);



  /**
   * WangXin启动的Feed调用的函数
   *
   * @param context
   * @param id
   * @param type
   */
  public void startWWPage(Context context, String id, int type);

  /**
   * WangXin启动的Feed调用的函数
   *
   * @param context
   * @param id
   * @param type
   */
  public void startWWPage(Context context, String id, int type, Intent intent);

  /**
   * 查看用户是否支持视频
   */
  void isUserOpenWinPort(CommonCallBack<Integer> commonCallBack);

  /**
   * 来自H5的聊天接口
   * @param context
   * @param sessionId
   * @param type
   * @param text
   * @param isRawRequest
   * @param commonCallBack 聊天页面id
   */
  void sendMessage(Context context,String sessionId, int type, String text, boolean isRawRequest,CommonCallBack<String> commonCallBack);

  /**
   * 来自H5的登录接口
   */
  void login();

  /**打开消息匿名权限 */

  void setReceiveAnonym(boolean isOpen);

  /**
   * 获取帐户的基本信息
   */
  void requestInfo(NetDataListener netDataListener);

  void conversationMarkReaded(String conversationId);

  Fragment getWWHomeFragment();
  /**
   * Count of unread items shown with a red point.
   */
  int getRedPointNum();
  /**
   * Count of unread items shown without a red point.
   */
  int getNoRedPointNum();
  /**
   * Restated from IBundleBase so implementations receive the pre-init settings as a JSONObject.
   */
  @Override
  void preInit(JSONObject jsonObject);

  /** Releases the IM module when the home screen goes. */
  void destory();

  /** The module's message listener (an IMessageListener), or null. */
  Object getListener();
}
