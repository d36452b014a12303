package com.alibaba.mobileim.conversation;

/**
 * States of a message, each with the value stored in the messages table.
 */
public class YWMessageType {

    /** Whether the receiver has read the message ("hasRead"). */
    public enum ReadState {
        init(0), unread(1), read(2);

        private final int value;

        ReadState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ReadState valueOf(int value) {
            for (ReadState s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return init;
        }
    }

    /** Sending progress of an outgoing message ("hasSend"). */
    public enum SendState {
        init(0), sending(1), sended(2), failed(3), received(4);

        private final int value;

        SendState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static SendState valueOf(int value) {
            for (SendState s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return init;
        }
    }

    /** Download state of the file of a message ("hasDownLoad"). */
    public enum DownloadState {
        init(0), downloading(1), success(2), fail(3);

        private final int value;

        DownloadState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DownloadState valueOf(int value) {
            for (DownloadState s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return init;
        }
    }
}
