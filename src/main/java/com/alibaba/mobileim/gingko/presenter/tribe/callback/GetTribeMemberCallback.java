/*
 * Turns a tribe-member response into a list of WXTribeMember objects for a listener. onSuccess
 * unpacks the single ImRspTribe through TribeMembersPacker and converts each member: the encoded
 * uid becomes a long user id, the nick is decoded only for uids starting with "u", and the role is
 * copied. A malformed response, a non-ImRspTribe payload or an empty member list all end in
 * onFinish(null, 0, "rsp error"), while onError forwards the server code. The listener may be
 * null, in which case results are dropped.
 */
package com.alibaba.mobileim.gingko.presenter.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.lib.presenter.contact.cache.TribeCache;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.List;

public class GetTribeMemberCallback implements IWxCallback {

    /**
     * member is null on every failure; errorCode is 0 except when it comes from onError.
     */
    public static interface GetTribeMemberListener {
        public void onFinish(List<WXTribeMember> member, int errorCode, String extra);
    }

    private TribeCache mCache;
    private GetTribeMemberListener mListener;
    private long mTribeId;

    public GetTribeMemberCallback(TribeCache cache, long tribeId, GetTribeMemberListener result) {
        this.mCache = cache;
        this.mTribeId = tribeId;
        this.mListener = result;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(Object... obj) {
        if (obj == null || obj.length != 1) {
            if(mListener!=null) mListener.onFinish(null, 0, "rsp error");
            return;
        }
        // Filled only in the ImRspTribe branch and handed out only when the packed list had at
        // least one entry.
        List<WXTribeMember> users = new ArrayList<WXTribeMember>();
        if (obj[0] instanceof ImRspTribe) {
            ImRspTribe tribeRsp = (ImRspTribe) obj[0];
            TribeMembersPacker packer = new TribeMembersPacker();
            packer.unpackData(tribeRsp.getRspData());
            List<TribeMember> members = packer.getMembers();
            if (members != null && members.size() > 0) {
                for (TribeMember member : members) {
                    // Null entries are skipped, so the result can be shorter than the packed list,
                    // and even empty if every entry was null, which is still delivered as success.
                    if(member==null) continue;
                    String userId=member.getUid();
                    WXTribeMember wxTribeMember;
                    wxTribeMember = new WXTribeMember(Base64Util.fetchDecodeLongUserId(userId));
                    wxTribeMember.setTribeNick(userId!=null&&userId.startsWith("u")?
                    		Base64Util.decode(member.getNick()):member.getNick());//只有id以u开头，昵称才需转换编码
                    wxTribeMember.setRole(member.getRole());
                    users.add(wxTribeMember);
                }
                // Returns early so the error report at the end runs only when no member list was
                // delivered.
                if(mListener!=null) mListener.onFinish(users, 0, "");
                return;
            }
        }
        if(mListener!=null) mListener.onFinish(null, 0, "rsp error");
    }

    @Override
    public void onError(int code, String info) {

        if(mListener!=null) mListener.onFinish(null, code, info);
    }



}
