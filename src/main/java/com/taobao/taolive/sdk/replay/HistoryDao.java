/*
 * Reads one length-prefixed record of a replay history file, made of an int total length, a long
 * timeline, a type byte and a protobuf PowerMessage payload, and returns it as an immutable
 * HistoryDao.
 */
package com.taobao.taolive.sdk.replay;

import com.taobao.taolive.sdk.utils.TaoLog;

import java.io.DataInputStream;
import java.io.IOException;

public class HistoryDao {

    private static final String TAG = HistoryDao.class.getSimpleName();

    private final long mTimeLine;
    private final byte mDataType;
    private final Object mDao;

    /**
     * Returns null when a header field is -1 or the length is out of range, which ends the
     * caller's read loop; end of file and a malformed payload surface as IOException instead.
     */
    public static HistoryDao parseHistoryDao(DataInputStream dataInputStream) throws IOException {
        HistoryDao result = null;
        int length = dataInputStream.readInt();
        if (length != -1) {
            long timeline = dataInputStream.readLong();
            if (timeline != -1) {
                byte dataType = dataInputStream.readByte();
                if (dataType != -1) {
                    TaoLog.Logd(TAG, "parsed info, length: " + length + "; timeline: " + timeline + "; data type: " + dataType);
                    if (length >= 4 + 8 + 1 && length <= 2 * 1024) {
                        // The length counts its own 4 bytes plus the 8-byte timeline and the
                        // 1-byte type, so a length of 113 leaves 100 payload bytes; the upper
                        // bound is 2048.
                        int dataLength = length - 4 - 8 - 1;
                        byte[] msgData = new byte[dataLength];
                        if (-1 != dataInputStream.read(msgData)) {
                            ReplayPowerMessage.PowerMessage dao = ReplayPowerMessage.PowerMessage.parseFrom(msgData);
                            result = new HistoryDao(timeline, dataType, dao);
                        }
                    }
                }
            }
        }
        return result;
    }

    public long getTimeLine() {
        return mTimeLine;
    }

    public byte getDataType() {
        return mDataType;
    }

    public Object getDao() {
        return mDao;
    }

    private HistoryDao(long mTimeLine, byte mDataType, Object mDao) {
        this.mTimeLine = mTimeLine;
        this.mDataType = mDataType;
        this.mDao = mDao;
    }
}
