package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * Communication protocol<br>
 * Match ID: 0x0D000008<br>
 */
public class MpcsReqRoomidlist implements ItfPacker {
    /**
     * Request with no fields, defined only by its command id and the native packData.
     */
    public static final int CMD_ID = 0x0D000008;

    /**
     * Constructor
     */
    public MpcsReqRoomidlist() {
    }

    /*
     * @see com.alibaba.mobileim.channel.itf.ItfPacker#unpackData(byte[])
     */
    @Override
    public int unpackData(byte[] reqdata) {
        //do nothing, not implement
        return 0;
    }

    /*
     * @see com.alibaba.mobileim.channel.itf.ItfPacker#packData()
     */
    @Override
    public native byte[] packData();
}
