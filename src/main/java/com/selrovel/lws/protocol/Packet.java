/*
 * Abstract packet base whose Type interface numbers packet kinds zero through three.
 */
package com.selrovel.lws.protocol;

public abstract class Packet {

    public interface Type {

        int RESP = 0;

        int REQ = 1;

        int CONTROL = 2;

        int DATA = 3;

    }

}
