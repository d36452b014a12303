/*
 * Returns the music channel id from entry params, falling back to 1 when params are null or the
 * field equals Integer.MAX_VALUE.
 */
package com.taobao.taopai.business.music2;

import com.taobao.taopai.business.common.model.TaopaiParams;

public class ChannelCodeUtil {

    public static int getMusicChannelId(TaopaiParams params) {
        int musicChannelId = 1;

        if (params != null && params.musicSelectPageChannelId != Integer.MAX_VALUE) {
            musicChannelId = params.musicSelectPageChannelId;
        }

        return musicChannelId;
    }
}
