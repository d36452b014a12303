/*
 * Turns a channel callback into one onFinish call that carries a success flag, a tribe list, an
 * error code and a message. A successful response must hold exactly one ImRspTribe, whose raw data
 * TribeListPacker unpacks into tribes. Any other response shape is reported as a failure with code
 * 0, while onError passes the server code and text straight through.
 */
package com.alibaba.mobileim.gingko.presenter.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeListPacker;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.List;

public class GetTribeCallback implements IWxCallback {

    /**
     * Gets one onFinish call per onSuccess or onError; tribes is non-null only when isSuccess is
     * true.
     */
    public static interface GetTribeListner {
        public void onFinish(boolean isSuccess, List<Tribe> tribes, int errorCode, String data);
    }

    private Account mAccount;
    private GetTribeListner mCallback;

    public GetTribeCallback(Account mAccount, GetTribeListner callback) {
        super();
        this.mAccount = mAccount;
        this.mCallback = callback;
    }

    @Override
    public void onSuccess(Object... object) {
        if (object == null || object.length != 1) {
            mCallback.onFinish(false, null, 0, "object is null");
            return;
        }
        if (object[0] instanceof ImRspTribe) {
            ImRspTribe tribeRsp = (ImRspTribe) object[0];
            TribeListPacker packer = new TribeListPacker();
            packer.unpackData(tribeRsp.getRspData());
            List<Tribe> tribeList = packer.getTribes();
            // A null list from the packer is reported as a failure with code 0 and an empty
            // message, unlike the two shape checks, which carry a text.
            if (tribeList != null) {
                mCallback.onFinish(true, tribeList,0, "");
            } else {
                mCallback.onFinish(false, null,0, "");
            }
        } else {
            mCallback.onFinish(false, null, 0, "object is not ImRspTribe");
        }
    }

    @Override
    public void onError(int code, String info) {
        mCallback.onFinish(false, null, code, info);
    }

    @Override
    public void onProgress(int progress) {
    }

}
