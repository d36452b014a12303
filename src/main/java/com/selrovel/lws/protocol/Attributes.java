/*
 * Names the protocol's attribute kinds with the Name enum and reserves one list slot for each
 * kind; AttHeader fixes a two-byte header size.
 */
package com.selrovel.lws.protocol;

import java.util.ArrayList;
import java.util.List;

public class Attributes {

	/**
	 * Sized from Name.values(), so there are 14 slots indexed by ordinal; every slot starts null.
	 */
	final List<?>[] values = new ArrayList<?>[Name.values().length];

	public enum Name {
		RESULT,     //0
		KEY,
		EXPIRE,
		SIGN,
		USER_AGENT, //4
		SESSION_ID, //5
		SNI,        //6
		EXTRA,      //7
		KEEPALIVE,  //8
		REALIP,     //9
		VIA,        //10
		CHUNK,      //11
		SEQ_CHECKSUM,   //12
		HEARTBEAT;      //13
	}

	static class AttHeader {

        public static final int SIZE = 2; //2 bytes

        public AttHeader() {
        }

    }

    static class ChunkAtt {

    }
}
