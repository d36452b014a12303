/*
 * Defines a protobuf nano message header and its nested Config message, each encoding and decoding
 * itself with the nano coded streams. Header carries twelve fields numbered 1 to 12. Config
 * carries two int32 fields numbered 1 and 2, and is embedded in Header as length-delimited field
 * 11. writeTo and computeSerializedSize apply the same skip-if-default test to every field, so the
 * computed size matches the bytes actually written. mergeFrom loops over tags until the input
 * ends, and clear resets every field to its default and drops the cached size.
 */
package com.taobao.powermsg.common.protocol.header.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface HeaderV1 {
    static final class Header extends MessageNano {
        public String topic;
        public int priority;
        public int statusCode;
        public String sdkVersion;
        public String appVersion;
        public String messageId;
        public int subType;
        public String userId;
        public String token;
        public int monitorTag;
        /**
         * Optional nested message where null means absent, so it is neither written nor counted;
         * mergeFrom creates it the first time field 11 appears.
         */
        public com.taobao.powermsg.common.protocol.header.nano.HeaderV1.Header.Config config;
        public int platform;
        public Header() {
            this.clear();
        }
        /**
         * Restores the defaults that writeTo treats as absent ("" for strings, 0 for ints, null
         * for config) and sets cachedSize to -1 so the next size query recomputes instead of
         * reusing a stale value.
         */
        public Header clear() {
            this.topic = "";
            this.priority = 0;
            this.statusCode = 0;
            this.sdkVersion = "";
            this.appVersion = "";
            this.messageId = "";
            this.subType = 0;
            this.userId = "";
            this.token = "";
            this.monitorTag = 0;
            this.config = null;
            this.platform = 0;
            this.cachedSize = -1;
            return this;
        }
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each field is written only when it differs from its default, so a string set to ""
            // or an int set to 0 decodes the same as a field never set; string fields must be
            // non-null because equals is called on them.
            if(!this.topic.equals("")) {
                output.writeString(1, this.topic);
            }
            if(this.priority != 0) {
                output.writeInt32(2, this.priority);
            }
            if(this.statusCode != 0) {
                output.writeInt32(3, this.statusCode);
            }
            if(!this.sdkVersion.equals("")) {
                output.writeString(4, this.sdkVersion);
            }
            if(!this.appVersion.equals("")) {
                output.writeString(5, this.appVersion);
            }
            if(!this.messageId.equals("")) {
                output.writeString(6, this.messageId);
            }
            if(this.subType != 0) {
                output.writeInt32(7, this.subType);
            }
            if(!this.userId.equals("")) {
                output.writeString(8, this.userId);
            }
            if(!this.token.equals("")) {
                output.writeString(9, this.token);
            }
            if(this.monitorTag != 0) {
                output.writeInt32(10, this.monitorTag);
            }
            if(this.config != null) {
                output.writeMessage(11, this.config);
            }
            if(this.platform != 0) {
                output.writeInt32(12, this.platform);
            }
            super.writeTo(output);
        }
        /**
         * Must test exactly the same conditions as writeTo; if the two diverge, the reported size
         * disagrees with the bytes writeTo emits and any length prefix built from it is wrong.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if(!this.topic.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.topic);
            }
            if(this.priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.priority);
            }
            if(this.statusCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.statusCode);
            }
            if(!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.sdkVersion);
            }
            if(!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.appVersion);
            }
            if(!this.messageId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.messageId);
            }
            if(this.subType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.subType);
            }
            if(!this.userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.userId);
            }
            if(!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.token);
            }
            if(this.monitorTag != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.monitorTag);
            }
            if(this.config != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.config);
            }
            if(this.platform != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.platform);
            }
            return size;
        }
        /**
         * Each tag is the field number shifted left three bits ORed with the wire type: topic is
         * 1<<3|2 = 10 (length-delimited), priority is 2<<3|0 = 16 (varint), config is 11<<3|2 =
         * 90. A repeated scalar or string field overwrites the earlier value, so the last
         * occurrence wins, and tag 0 marks the end of input.
         */
        public Header mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while(true) {
                int tag = input.readTag();
                switch(tag) {
                case 0:
                    return this;
                case 10:
                    this.topic = input.readString();
                    break;
                case 16:
                    this.priority = input.readInt32();
                    break;
                case 24:
                    this.statusCode = input.readInt32();
                    break;
                case 34:
                    this.sdkVersion = input.readString();
                    break;
                case 42:
                    this.appVersion = input.readString();
                    break;
                case 50:
                    this.messageId = input.readString();
                    break;
                case 56:
                    this.subType = input.readInt32();
                    break;
                case 66:
                    this.userId = input.readString();
                    break;
                case 74:
                    this.token = input.readString();
                    break;
                case 80:
                    this.monitorTag = input.readInt32();
                    break;
                case 90:
                    // An already present config is merged into rather than replaced, so two
                    // occurrences of field 11 combine their Config fields.
                    if(this.config == null) {
                        this.config = new com.taobao.powermsg.common.protocol.header.nano.HeaderV1.Header.Config();
                    }
                    input.readMessage(this.config);
                    break;
                case 96:
                    this.platform = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped and discarded; parseUnknownField returns false on
                    // an end-group tag, which ends parsing.
                    if(!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
        /**
         * Decodes a complete byte array into a fresh Header; malformed input raises
         * InvalidProtocolBufferNanoException instead of returning a partial object.
         */
        public static Header parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Header(), data);
        }
        /**
         * Nested message carried inside Header as field 11; its tags are 8 for configVersion
         * (1<<3, varint) and 16 for delayRate (2<<3, varint).
         */
        public static final class Config extends MessageNano {
            public int configVersion;
            public int delayRate;
            public Config() {
                this.clear();
            }
            public Config clear() {
                this.configVersion = 0;
                this.delayRate = 0;
                this.cachedSize = -1;
                return this;
            }
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if(this.configVersion != 0) {
                    output.writeInt32(1, this.configVersion);
                }
                if(this.delayRate != 0) {
                    output.writeInt32(2, this.delayRate);
                }
                super.writeTo(output);
            }
            /**
             * Mirrors writeTo; Header uses this size when it writes the length prefix for field
             * 11.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if(this.configVersion != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.configVersion);
                }
                if(this.delayRate != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.delayRate);
                }
                return size;
            }
            public Config mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                    case 0:
                        return this;
                    case 8:
                        this.configVersion = input.readInt32();
                        break;
                    case 16:
                        this.delayRate = input.readInt32();
                        break;
                    default:
                        if(!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    }
                }
            }
        }
    }
}
