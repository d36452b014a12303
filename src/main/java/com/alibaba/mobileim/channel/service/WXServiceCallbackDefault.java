/*
 * Turns a raw channel response into a call on an IWxCallback. The response's command id must equal
 * the request command given at construction, and its bytes are unpacked into a new instance of the
 * given ItfPacker class before onSuccess receives it. ResponseSuccess and ResponseFail both funnel
 * into the private notify method, which chooses between onSuccess and onError.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.util.WxLog;

public class WXServiceCallbackDefault implements IIChannelCallback {

    private static final String TAG = WXServiceCallbackDefault.class.getSimpleName();
    
    private final IWxCallback mNotify;
    private final int mCmd;
    private final Class<? extends ItfPacker> mCls;
    
    public WXServiceCallbackDefault(IWxCallback notify, int reqcmd, Class<? extends ItfPacker> rspcls) {
        this.mNotify = notify;
        this.mCmd = reqcmd;
        this.mCls = rspcls;
    }
    
    @Override
    public void ResponseSuccess(int cmdid, byte[] data) {
         
        this.notify(cmdid, data, true, 0);
    }

    @Override
    public void ResponseFail(int cmdid, int resultPhoneCode, byte[] packet) {
         
        WxLog.d(TAG + ".api", cmdid + " ResponseFail, errcode:" + resultPhoneCode);
        this.notify(cmdid, null, false, resultPhoneCode);
    }
    
    private void notify(int cmdid, byte[] data, boolean state, int errCode){
         
        
        WxLog.d(TAG + ".api", "cmdid:" + cmdid + " state: " + state);
        
        // A response for any other command is reported as onError with code 3, whether it arrived
        // as success or failure.
        if(cmdid == mCmd) {
            ItfPacker pk = null;
            // With no data or no packer class nothing is unpacked, so a success response then
            // reaches onSuccess with null.
            if(data != null && this.mCls != null) {
                try {
                    // newInstance needs an accessible no-argument constructor in the packer class.
                    // A failing reflection call or a nonzero unpackData result turns the success
                    // into a failure, and because ResponseSuccess passes errCode 0, such a
                    // response reaches onError with code 0.
                    pk = this.mCls.newInstance();
                    if(pk == null || pk.unpackData(data) != 0) {
                        state = false;
                        pk = null;
                    }
                } catch (IllegalAccessException e) {
                    WxLog.w(TAG + ".api", "IllegalAccessException", e);
                    WxLog.e("WxException", e.getMessage(), e);
                    state = false;
                    pk = null;
                } catch (InstantiationException e) {
                    WxLog.w(TAG + ".api", "InstantiationException", e);
                    WxLog.e("WxException", e.getMessage(), e);
                    state = false;
                    pk = null;
                }
            }
            
            if(state) {
                if(this.mNotify != null) {
                    this.mNotify.onSuccess(pk);
                    
                    // Tribe and site-app responses are only logged, after onSuccess has returned,
                    // and only while IMChannel.DEBUG is set.
                    if (pk instanceof ImRspTribe) {
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG + "@tribe", "Retcode = " + ((ImRspTribe) pk).getRetcode());
                        }
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG + "@tribe", "RspData = " + ((ImRspTribe) pk).getRspData());

                        }
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG + "@tribe", "Operation = " + ((ImRspTribe) pk).getOperation());

                        }
                    }
                    
                    if(pk instanceof CascRspSiteApp) {
                        CascRspSiteApp cascRspSiteApp = (CascRspSiteApp)pk;
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG, "cascRspSiteApp.retCode:" + (int) cascRspSiteApp.getRetcode());
                        }
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG, "cascRspSiteApp.rspData:" + cascRspSiteApp.getRspData());

                        }
                    }
                }
            } else {
                if(this.mNotify != null) {
                    // The message is empty; the code is resultPhoneCode from ResponseFail, or 0
                    // from a failed unpack.
                    this.mNotify.onError(errCode, "");
                }
            }
        } else {
            if(this.mNotify != null) {
                this.mNotify.onError(3, "");
            }
        }
    }

}
