package com.alibaba.wireless.msg.messagev2.impl;

import com.alibaba.wireless.msg.db.ChannelDefineDAO;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.model.ChannelDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the message center as a tree: the channel definitions kept on the phone are the root channels;
 * they have no sub-channels.
 */
public class ChannelServiceImpl {

    private static final ChannelServiceImpl sInstance = new ChannelServiceImpl();

    public static ChannelServiceImpl getInstance() {
        return sInstance;
    }

    /** The channels under {@code parentId} (null: the root channels). */
    public List<ChannelModel> getAllChannels(String parentId) {
        List<ChannelModel> result = new ArrayList<ChannelModel>();
        if (parentId != null) {
            return result;
        }
        List<ChannelDefine> defines = ChannelDefineDAO.instance().getAllChannelDefines();
        if (defines != null) {
            for (ChannelDefine define : defines) {
                ChannelModel model = new ChannelModel();
                model.setChannelId(define.getChannelDefineId());
                model.setChannelName(define.getChannelDefineName());
                model.setIconUrl(define.getChannelIconUrl());
                result.add(model);
            }
        }
        return result;
    }
}
