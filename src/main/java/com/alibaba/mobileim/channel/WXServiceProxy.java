/*
 * Singleton proxy that moves IM channel operations (asynchronous requests, login, logout and
 * system-listener registration) onto the one handler from WxThreadHandler, so each InetIOInterface
 * call runs on that handler's thread and not the caller's. Each operation except listener
 * registration looks up the interface through getIInetIO, which returns IMChannel's shared
 * instance for any account. When the interface is missing, requests and logins report failure to
 * the supplied callback or listener instead of throwing, while logout only logs. retryAsyncCall
 * delays a request by two seconds and then routes it through asyncCall, which takes bytes that are
 * already packed.
 */
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.IIChannelCallback;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIOInterface;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.WxLog;

class WXServiceProxy {
    
    private static final String TAG = WXServiceProxy.class.getSimpleName();
    /**
     * Created eagerly and handed out by getInstance; the private constructor keeps it the only
     * instance.
     */
    private static WXServiceProxy iMItfpackManager = new WXServiceProxy();
    /**
     * Every operation posts to this one handler, so its tasks run one at a time on the handler's
     * looper thread.
     */
    private Handler mHandler = WxThreadHandler.getInstance().getHandler();
    private WXServiceProxy() {

    }
    
    protected static WXServiceProxy getInstance() {
        return iMItfpackManager;
    }
 

    /**
     * Work is posted to the handler with a two-second delay when called from the main thread, so
     * neither the UI thread nor the handler thread sleeps. Otherwise the caller's own thread sleeps.
     */
    protected void retryAsyncCall(final IEgoAccount ctx, final int cmdid,
                                  final ItfPacker packer, final int ts, final int d,final int msgType, final int ackFlag,final IIChannelCallback obj)
    {
    	if(Thread.currentThread()==Looper.getMainLooper().getThread()){
    		mHandler.postDelayed(new Runnable() {
                public void run() {
                	// Packing happens only when the delayed task runs, so packData sees the
                	// packer's state as it is two seconds after the call.
                	asyncCall(ctx, cmdid, packer.packData(), ts, d,msgType,ackFlag, obj);
                }
            }, 2000);
    	}else{
    		doAsyncCallAndTBS(ctx, cmdid, packer, ts, d,msgType,ackFlag,obj);
    	}
    }
    /**
     * Blocks the calling thread for two seconds, then packs the request and passes it to
     * asyncCall; an interrupt during the sleep is logged and the request still goes out, only
     * sooner.
     */
    private void doAsyncCallAndTBS(final IEgoAccount ctx, final int cmdid,
            final ItfPacker packer, final int ts, final int d,final int msgType, final int ackFlag,final IIChannelCallback obj){
        
        try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

        try {
            asyncCall(ctx, cmdid, packer.packData(), ts, d,msgType,ackFlag, obj);
        } catch (UnsatisfiedLinkError e) {
        	throw e;
        }
    }
    
    /**
     * A null payload is answered at once on the caller's thread with ResponseFail and nothing is
     * posted; otherwise the send is posted, and anything thrown inside the posted task, including
     * from the callback, is logged and not passed on.
     */
    protected void asyncCall(final IEgoAccount ctx, final int cmdid, final byte[] reqparam,
            final int ts, final int d, final int msgType, final int ackFlag, final IIChannelCallback obj) {
        if (null == reqparam) {
            if( null!=obj) {
                try {

                    obj.ResponseFail(cmdid, 0, reqparam);
                } catch (Exception e) {

                    WxLog.w(TAG, e);
                }


            }
            return;
        }

        mHandler.post(new Runnable() {

            public void run() {
                // A non-positive ts falls back to the default: ts=0 gives timeout 10, ts=30 gives
                // 30.
                int timeout = 10;
                if (ts>0) {
                    timeout = ts;
                }
                try {
                    String aid = ctx.getAccount();
                    InetIOInterface io = getIInetIO(aid);
                    if (null != io) {
                            io.asyncCall(ctx, cmdid, reqparam,timeout,
                                    d,msgType,ackFlag, obj);

                    } else {
                        // With no network interface the request fails with code 0 and the original
                        // bytes.
                        if( null!=obj) {
                            obj.ResponseFail(cmdid, 0, reqparam);
                        }
                    }
                } catch (Exception e) {

                    WxLog.w(TAG, e);
                }
            }
        });

    }

    /**
     * Queued behind earlier posted work on the same handler; a missing interface is only logged,
     * and no callback reports how the logout went.
     */
    protected void logout(final EgoAccount ctx, final int d) {
        mHandler.post(new Runnable() {
            public void run() {
                InetIOInterface io = getIInetIO(ctx.getAccount());
                if (null != io) {
                    io.logout(ctx.asInterface(), d);
                }else{
                    WxLog.w(TAG, "io null");
                }
                WxLog.i(TAG, "itfpack_logout");
            }
        });

    }


    /**
     * Runs synchronously on the caller's thread, unlike the posted operations. It wraps
     * io.getEgoAccount's result in a new EgoAccount. Null comes back when io is null or the remote
     * call throws RemoteException, and each of those paths commits the TBS event twice: once with
     * the reason and once with the null-return message.
     */
    protected EgoAccount getEgoAccount(InetIOInterface io, String account) {
        IEgoAccount ctx = null;
        try {
            if (io != null) {
                ctx = io.getEgoAccount(account);

                EgoAccount ego = new EgoAccount(ctx);
                return ego;
            } else {
                TBSWrapper.commitTBSEvent(65144, "getEgoAccount", "io=null");
            }
        } catch (RemoteException e) {
            TBSWrapper.commitTBSEvent(65144, "getEgoAccount", "RemoteException"+e.getMessage());
            WxLog.w(TAG, e);
        }
        TBSWrapper.commitTBSEvent(65144, "getEgoAccount", "getEgoAccount return null");
        return null;
    }

    /**
     * Queued login. With no interface, the listener, if set, gets loginFail with code -4. A
     * NullPointerException during the attempt is logged and reported with code -6, and any error
     * while reporting it is swallowed.
     */
    protected void login(final IEgoAccount ctx, final LoginParam param) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    String aid = ctx.getAccount();
                    InetIOInterface io = getIInetIO(aid);
                    if (null != io) {
                        io.login(ctx, param);
                    }
                    else{
                        if (param.getListener() != null)
                            param.getListener().loginFail(ctx.getAccount(), -4, null, null, null);
                    }
                } catch (NullPointerException e) {

                    WxLog.w(TAG, e);
                    try {
                        param.getListener().loginFail(ctx.getAccount(), -6, null, null, null);
                    } catch (Exception e1) {


                    }
                }
            }
        });
    }


    protected void addWxSysListener(final IWXSysListener listener,final InetIOInterface io, final int appID, final DataNetworkManager dataNetworkManager) {
    	// The listener hash is computed on the caller's thread before posting, so a null listener
    	// throws here and not inside the task.
    	WxLog.d(TAG, "listener hash"+listener.hashCode());
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    // The io passed in is used directly rather than looked up through getIInetIO;
                    // with a null io, registration is skipped without any log.
                    if (null != io) {
                        io.addWXSysListener(listener,appID,dataNetworkManager);
                    }
                } catch (Exception e) {

                    WxLog.w(TAG, e);
                }
            }
        });

    }

    

    /**
     * The account argument does not affect the result: every account maps to the single interface
     * held by IMChannel.
     */
    protected InetIOInterface getIInetIO(String account) {
        InetIOInterface iface = IMChannel.getIInetIO();
        return iface;
    }    
}
