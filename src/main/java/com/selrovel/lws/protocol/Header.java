/*
 * Holds only a header size constant, which is set to four.
 */
package com.selrovel.lws.protocol;

public class Header {

    public static final int SIZE = 4;

}
