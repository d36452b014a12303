/*
 * Packet subclass whose nested Code interface lists status values 200, 410 and 411.
 */
package com.selrovel.lws.protocol;

public class HelloResponse extends Packet {

    public interface Code {

        int OK = 200;

        int EXPIRE = 410;

        int Unauthorized = 411;
    }

}
