/*
 * Sends an add-friend request through the contact service and turns the outcome into toasts,
 * navigation and a WXHandlerCallBack result. addContact builds two callbacks. A WXCallBack
 * receives the raw service reply, and a UIWXResponseRunnable maps a status code to a message. A
 * reply with values is packed into a status/question map and handed to the response handler; an
 * empty reply counts as success; a service error goes to onFail. Work is posted through Handler_,
 * and the optional listener is notified through its own separately posted runnable.
 */
package com.alibaba.wireless.wangwang.service2.helper;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.HashMap;

/*
 * 添加好友
 */
public class AddFriendHelper {
    /**
     * Used for every toast and for starting the add-friend page, so it must remain usable until
     * the reply arrives.
     */
    private Context mContext;
    public AddFriendHelper(Context context){
        this.mContext = context;
    }

    /**
     * Same as the four-argument form with an empty message string.
     */
    public void addContact(final String longUserId,
                           final WXType.WXAddContactType mPosition,
                           final WXHandlerCallBack mWXAddFriendListener){
        addContact(longUserId,"",mPosition,mWXAddFriendListener);
    }


    public void addContact(final String longUserId,String msg,
                           final WXType.WXAddContactType mPosition,
                           final WXHandlerCallBack mWXAddFriendListener){

        // Receives the status/question map built in wxCallback.onSuccess, or the error from
        // wxCallback.onError, and decides what the user sees.
        final UIWXResponseRunnable<HashMap<String, String>> mAddContactResponse = new UIWXResponseRunnable<HashMap<String, String>>() {
            @Override
            public void onSuccess(final HashMap<String, String> result) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Each status branch shows a toast and, when a listener was given, reports
                        // fail with the status code string and the same text; a null map does
                        // nothing.
                        if(result != null){
                            final String statusCode = result.get(key_status);
                            // Codes 5, 34 and 35 also open the add-friend page with the whole
                            // result map, question included, so the user can supply what the
                            // server asks for; codes 253, 4 and 3 only toast and report.
                            if (statusCode.equals(String.valueOf(5))) {
                                Toast.makeText(mContext, "需要输入验证信息", Toast.LENGTH_SHORT).show();
                                WWNavUtil.startActivityToAddFriend(mContext, longUserId,result);
                                if(mWXAddFriendListener != null){
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "需要输入验证信息");
                                        }
                                    });
                                }

                            } else if (statusCode.equals(String.valueOf(34))) {
                                Toast.makeText(mContext, "需要回答问题", Toast.LENGTH_SHORT).show();
                                WWNavUtil.startActivityToAddFriend(mContext, longUserId,result);
                                if(mWXAddFriendListener != null){
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "需要回答问题");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(35))) {
                                Toast.makeText(mContext, "需要输入验证码", Toast.LENGTH_SHORT).show();
                                WWNavUtil.startActivityToAddFriend(mContext, longUserId,result);
                                if(mWXAddFriendListener != null){
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "需要输入验证码");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(253))) {
                                Toast.makeText(mContext, "不可以添加黑名单为好友！", Toast.LENGTH_SHORT).show();
                                if(mWXAddFriendListener != null){
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "不可以添加黑名单为好友！");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(4))) {
                                Toast.makeText(mContext, "您今天添加好友数已达上限！！！", Toast.LENGTH_SHORT).show();
                                if(mWXAddFriendListener != null){
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "您今天添加好友数已达上限！！！");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(3))) {
                                Toast.makeText(mContext, "您添加好友总数已达上限！！！", Toast.LENGTH_SHORT).show();
                                if(mWXAddFriendListener != null){
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "您添加好友总数已达上限！！！");
                                        }
                                    });
                                }
                            }  else {
                                Toast.makeText(mContext, "添加好友失败,请您稍候再试！！！", Toast.LENGTH_SHORT).show();
                                if(mWXAddFriendListener != null){
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "添加好友失败,请您稍候再试！！！");
                                        }
                                    });
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "添加好友失败,请您稍候再试！", Toast.LENGTH_SHORT).show();
                        if(mWXAddFriendListener != null){
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The numeric error code is turned into a string so fail is
                                    // called with the same argument types as in the status-code
                                    // failures.
                                    mWXAddFriendListener.fail(longUserId, errorCode + "", errorMsg);
                                }
                            });
                        }
                    }
                });
            }
        };

        // Bridges the contact service reply into mAddContactResponse; obj carries the return code
        // first and, for some codes, extra values after it.
        WXCallBack wxCallback = new WXCallBack(){

            @Override
            public void onSuccess(Object... obj) {
                // Stops the request timer that was started just before the service call.
                AppMonitor.Stat.end("WangWang","addContact","requestTime");
                if (obj != null && obj.length >= 1) {
                    // The first element must be an Integer; any other type makes the cast throw.
                    int retCode=(Integer)obj[0];
                    String question = "";
                    // The question text sits at a different index per code: obj[2] for 34 and
                    // obj[1] for 35; for other codes it stays empty, e.g. retCode 5 yields
                    // {status=5, question=}.
                    if (retCode==34) {
                        question = (String) obj[2];
                    }else if (retCode==35) {
                        question = (String) obj[1];
                    }
                    final HashMap<String, String> result = new HashMap<String, String>();
                    result.put(key_status, retCode+"");
                    result.put(key_question, question+"");
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mAddContactResponse.onSuccess(result);
                        }
                    });
                } else {
                    // A reply without values means the add succeeded, so the success toast and
                    // listener.success are issued here without passing through
                    // mAddContactResponse.
                    ToastUtil.showToast("添加成功");
                    if(mWXAddFriendListener != null){
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mWXAddFriendListener.success(longUserId);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(final int errCode, final String description) {
                // Errors skip the map and go to onFail, which shows a generic failure toast and
                // forwards the code and description.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAddContactResponse.onFail(errCode, description);
                    }
                });
            }
        };

        // The timer starts before the request so that the end call in onSuccess measures the round
        // trip.
        AppMonitor.Stat.begin("WangWang","addContact","requestTime");
        WWServiceManager.getContactService().addContact(longUserId,msg,wxCallback,mPosition);
    }
    /**
     * Map keys filled by wxCallback, read by the status checks, and passed along inside the map to
     * the add-friend page.
     */
    public static final String key_status = "status";
    public static final String key_question = "question";
}
