/*
 * Protocol constants: a short width of two, a block size of sixteen, and a brace padding byte.
 */
package com.selrovel.lws.protocol;

public class Utils {

    public static final int SIZEOF_SHORT = 2;

    public static final int BLOCK_SIZE = 16;

    public static final byte PADDING = '{';


}
