/*
 * Empty Packet subclass that declares nothing beyond what Packet has.
 */
package com.selrovel.lws.protocol;

public class Data extends Packet {


}
