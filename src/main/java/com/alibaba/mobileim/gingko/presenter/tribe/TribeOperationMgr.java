/*
 * Sends a tribe invitation over the shared socket channel and passes the reply on to the caller's
 * callback. The packer carries the tribe id and the user list, and its packed data goes out as
 * operation "inviteTribe" with 10 as the last argument. The wrapping callback reports a reply
 * whose return code is not zero as an error, and it forwards channel errors unchanged.
 */
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.InviteTribePacker;

import java.util.List;

/**
 * Tribe operations done straight on the channel, outside a tribe manager.
 */
public class TribeOperationMgr {

    public static final String OP_INVITE = "inviteTribe";

    /** Invites users to a tribe; the callback hears ImRspTribe with return code 0 on success. */
    public static void inviteTribeUsers(EgoAccount account, final IWxCallback callback, long tid, List<String> users) {
        InviteTribePacker packer = new InviteTribePacker();
        packer.setTribeId(tid);
        packer.setTribeMembers(users);
        SocketChannel.getInstance().reqTribe(account, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // A single ImRspTribe result with a nonzero return code counts as failure: a
                // return code of 5 reaches the caller as onError(5, its response data). Any other
                // result shape goes to onSuccess unchanged, and a null caller callback is simply
                // skipped.
                if (result != null && result.length == 1 && result[0] instanceof ImRspTribe
                        && ((ImRspTribe) result[0]).getRetcode() != 0) {
                    if (callback != null) {
                        callback.onError(((ImRspTribe) result[0]).getRetcode(), ((ImRspTribe) result[0]).getRspData());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (callback != null) {
                    callback.onError(code, info);
                }
            }

            // Progress reports from the channel are not passed on to the caller.
            @Override
            public void onProgress(int progress) {
            }
        }, OP_INVITE, packer.packData(), 10);
    }
}
