/*
 * Defines the protobuf nano message behind each replayed power message, with fourteen fields
 * numbered 1 to 14. writeTo and computeSerializedSize skip fields left at their defaults, and the
 * two must stay in step because MessageNano sizes its output buffer from the computed size before
 * writing. mergeFrom reads tags until the input ends, and parseFrom builds a fresh message from
 * bytes or from a coded stream.
 */
package com.taobao.taolive.sdk.replay;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public interface ReplayPowerMessage {
    public final class PowerMessage extends MessageNano {

        private static volatile PowerMessage[] _emptyArray;
        /**
         * Shares one zero-length array; the volatile field and the double-checked lock on
         * InternalNano.LAZY_INIT_LOCK make sure it is created at most once across threads.
         */
        public static PowerMessage[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PowerMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public String messageId;

        public int priority;

        public int qosLevel;

        public String userId;

        public boolean needAck;

        public int bizCode;

        public String topic;

        public String from;

        public String to;

        public long timestamp;

        /**
         * Field 12 raw bytes; defaults to the shared WireFormatNano.EMPTY_BYTES and is compared by
         * content in writeTo.
         */
        public byte[] data;

        /**
         * Field 13 string-to-long map; null rather than empty when absent, so writeTo skips it.
         */
        public Map<String, Long> value;

        /**
         * Field 14 text; TBReplayMessageProvider copies it only into TextPowerMessage results.
         */
        public String text;

        public PowerMessage() {
            clear();
        }

        /**
         * Resets every field to its proto default, with empty strings and the shared empty byte
         * array, so the emptiness checks in writeTo and computeSerializedSize see defaults rather
         * than null; cachedSize -1 marks the size as not yet computed.
         */
        public PowerMessage clear() {
            type = 0;
            messageId = "";
            priority = 0;
            qosLevel = 0;
            userId = "";
            needAck = false;
            bizCode = 0;
            topic = "";
            from = "";
            to = "";
            timestamp = 0L;
            data = WireFormatNano.EMPTY_BYTES;
            value = null;
            text = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Fields equal to their default are not written, so a reader cannot tell an unset
            // field from one set to 0, empty or false.
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!messageId.equals("")) {
                output.writeString(2, messageId);
            }
            if (priority != 0) {
                output.writeInt32(3, priority);
            }
            if (qosLevel != 0) {
                output.writeInt32(4, qosLevel);
            }
            if (!userId.equals("")) {
                output.writeString(5, userId);
            }
            if (needAck != false) {
                output.writeBool(6, needAck);
            }
            if (bizCode != 0) {
                output.writeInt32(7, bizCode);
            }
            if (!topic.equals("")) {
                output.writeString(8, topic);
            }
            if (!from.equals("")) {
                output.writeString(9, from);
            }
            if (!to.equals("")) {
                output.writeString(10, to);
            }
            if (timestamp != 0L) {
                output.writeInt64(11, timestamp);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(12, data);
            }
            // Field 13 is written as map entries with key type 9 (string) and value type 3 (int64)
            // in protobuf's descriptor numbering, matching Map<String, Long>.
            if (this.value != null) {
                InternalNano.serializeMapField(output, this.value, 13,
                        9,
                        3);
            }
            if (!text.equals("")) {
                output.writeString(14, text);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base class size and adds the same fields under the same conditions
            // that writeTo uses.
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!messageId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, messageId);
            }
            if (priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, priority);
            }
            if (qosLevel != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, qosLevel);
            }
            if (!userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, userId);
            }
            if (needAck != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, needAck);
            }
            if (bizCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, bizCode);
            }
            if (!topic.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, topic);
            }
            if (!from.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, from);
            }
            if (!to.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, to);
            }
            if (timestamp != 0L) {
                size +=
                        CodedOutputByteBufferNano.computeInt64Size(11, timestamp);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(12, data);
            }
            if (this.value != null) {
                size += InternalNano.computeMapFieldSize(this.value, 13,
                        9,
                        3);
            }
            if (!text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, text);
            }
            return size;
        }

        @Override
        public PowerMessage mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                // Each tag is the field number times 8 plus the wire type: 8 is field 1 as a
                // varint, 18 is field 2 length-delimited and 106 is field 13 length-delimited; 0
                // means the input is exhausted.
                int tag = input.readTag();
                Map<String, Long> map;
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped; parseUnknownField returns false on an
                        // end-group tag, which stops parsing here.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        type = input.readInt32();
                        break;
                    }
                    case 18: {
                        messageId = input.readString();
                        break;
                    }
                    case 24: {
                        priority = input.readInt32();
                        break;
                    }
                    case 32: {
                        qosLevel = input.readInt32();
                        break;
                    }
                    case 42: {
                        userId = input.readString();
                        break;
                    }
                    case 48: {
                        needAck = input.readBool();
                        break;
                    }
                    case 56: {
                        bizCode = input.readInt32();
                        break;
                    }
                    case 66: {
                        topic = input.readString();
                        break;
                    }
                    case 74: {
                        from = input.readString();
                        break;
                    }
                    case 82: {
                        to = input.readString();
                        break;
                    }
                    case 88: {
                        timestamp = input.readInt64();
                        break;
                    }
                    case 98: {
                        data = input.readBytes();
                        break;
                    }
                    case 106: {
                        // Merges one map entry into the existing map and creates the map through
                        // mapFactory on first use; key tag 10 and value tag 16 are fields 1 and 2
                        // of the entry.
                        map = this.value;
                        value =
                                InternalNano.mergeMapEntry(input, map, mapFactory,
                                                9, 3, null,
                                                10, 16);
                        break;
                    }
                    case 114: {
                        text = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException on malformed bytes, which HistoryDao passes on
         * to its caller as an IOException.
         */
        public static PowerMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PowerMessage(), data);
        }

        /**
         * Reads until the stream's end or a zero tag, so the caller must bound the input.
         */
        public static PowerMessage parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new PowerMessage().mergeFrom(input);
        }
    }
}
