/*
 * Pairs each enumeration used by the channel with an explicit int or byte code, so the code, not
 * the declaration order, is what gets sent or stored. Most enums also offer a static valueOf(int)
 * that scans values() and falls back to one fixed constant for an unknown code, so reading bad
 * input never throws. The others can only be converted one way, through getValue.
 */
package com.alibaba.mobileim.channel.constant;

/**
 * Enumerations of the IM channel, each with the int value used on the wire and in storage.
 */
public class WXType {

    /** Way the password field of a login is to be read. */
    public enum WXPwdType {
        /**
         * Codes run from 0 to 9 without gaps; a new type needs an unused code, since valueOf
         * returns the first constant whose code matches.
         */
        password(0), token(1), auth(2), ssoToken(3), openimToken(4), freeopenim(5), openimid(6), trust_token(7),
        openID(8), havana_token(9);

        private final int value;

        WXPwdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads Enum.valueOf(String) by taking the wire code; each call walks a fresh copy of
         * values(), a linear scan over ten constants.
         */
        public static WXPwdType valueOf(int value) {
            for (WXPwdType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Unknown codes, e.g. 42, fall back to password rather than null, so callers cannot
            // tell a bad code from 0.
            return password;
        }
    }

    /** Login state of an account as the channel reports it. */
    public enum WXLoginState {
        idle(0), success(1), logining(2), fail(3), disconnect(4);

        private final int value;

        WXLoginState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WXLoginState valueOf(int value) {
            for (WXLoginState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // An unknown code reads as idle, the same as code 0.
            return idle;
        }
    }

    /** Presence shown to contacts. */
    public enum WXOnlineState {
        /**
         * Codes are bytes, though valueOf below takes an int.
         */
        online((byte) 0), offline((byte) 1), hidden((byte) 2), busy((byte) 3), away((byte) 4);

        private final byte value;

        WXOnlineState(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }

        /**
         * The byte code is widened to int for the comparison, so valueOf(2) gives hidden, while
         * valueOf(258) matches nothing and gives online, even though (byte) 258 is 2.
         */
        public static WXOnlineState valueOf(int value) {
            for (WXOnlineState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return online;
        }
    }

    /** Whether the account's data (contacts, conversations) has been set up after login. */
    public enum WXInitState {
        idle(0), initing(1), success(2), fail(3);

        private final int value;

        WXInitState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WXInitState valueOf(int value) {
            for (WXInitState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Unknown codes read as idle.
            return idle;
        }
    }

    /** Server environment. */
    public enum WXEnvType {
        online(0), daily(1), pre(2), sandbox(3), test(4), onlineReallot(5), dailyReallot(6);

        private final int value;

        WXEnvType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WXEnvType valueOf(int value) {
            for (WXEnvType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Unknown codes read as online, the code-0 constant.
            return online;
        }
    }

    /** Kind of data network in use. */
    public enum WXCommuType {
        commu_null(0), commu_wifi(1), commu_net(2), commu_wap(3), commu_unknown(4);

        private final int value;

        WXCommuType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WXCommuType valueOf(int value) {
            for (WXCommuType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Unlike most lookups here, the fallback is not the code-0 constant: valueOf(9) gives
            // commu_unknown, not commu_null.
            return commu_unknown;
        }
    }

    /** Events the channel reports to its system listeners. */
    public enum WXSysEventType {
        /**
         * Codes start at 1 and there is no valueOf(int), so these events are only turned into
         * codes, never read back from them.
         */
        net_state(1), net_strength(2), account_login(3), account_logout(4), service_state(5);

        private final int value;

        WXSysEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Device kind sent with the login. */
    public enum WXDevType {
        /**
         * Code 1 is skipped: androidphone is 2.
         */
        pc((byte) 0), androidphone((byte) 2), iphone((byte) 3), web((byte) 4);

        private final byte value;

        WXDevType(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /** Kind of token asked of the server for http calls. */
    public enum WXAppTokenType {
        /**
         * Codes start at 1, and no reverse lookup exists.
         */
        webToken((byte) 1), signToken((byte) 2), cloudSync((byte) 3);

        private final byte value;

        WXAppTokenType(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /** How a contact accepts being added. */
    public enum WXAddContactType {
        normal(0), needVerify(1), answerQuestion(2), doubleWayNeedVerify(3), chated(4);

        private final int value;

        WXAddContactType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WXAddContactType valueOf(int value) {
            for (WXAddContactType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Unknown codes read as normal, the code-0 constant.
            return normal;
        }
    }

    /** Input state sent to the peer while typing. */
    public enum WXInpuState {
        /**
         * Only getValue is offered; a received code cannot be mapped back through this enum.
         */
        stopInput(0), texting(1), speeking(2);

        private final int value;

        WXInpuState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Login state of the account on another platform (PC), as a bit of the status. */
    public enum WXOtherPlatformLoginState {
        logout(0), login(1);

        private final int value;

        WXOtherPlatformLoginState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Message types inside a tribe message. */
    public enum WXTribeMsgType {
        /**
         * Codes jump from 2 to 31 for updateMemberNick, and there is no valueOf(int).
         */
        normal(0), image(1), audio(2), updateMemberNick(31);

        private final int value;

        WXTribeMsgType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Change made to a contact. */
    public enum WxContactOperate {
        add_contact(0), del_contact(1), move_contact(2), chgnick_name(3);

        private final int value;

        WxContactOperate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WxContactOperate valueOf(int value) {
            for (WxContactOperate t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Unknown codes read as add_contact, so a bad code looks like an add.
            return add_contact;
        }
    }

    /** State of an order the server notifies. */
    public enum WxOrderStatus {
        unknown(0), created(1), paid(2), shipped(3), finished(4), closed(5);

        private final int value;

        WxOrderStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static WxOrderStatus valueOf(int value) {
            for (WxOrderStatus t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Unknown codes read as unknown, code 0.
            return unknown;
        }
    }

    /** Business collection a message is sent under. */
    public static class MsgCollectionType {
        /**
         * A plain int constant rather than an enum; 0 is the only collection declared here.
         */
        public static final int Biz_WX_OTHER = 0;
    }
}
