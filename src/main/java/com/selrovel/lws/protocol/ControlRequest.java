/*
 * Empty Packet subclass that adds no fields or methods to its base.
 */
package com.selrovel.lws.protocol;

public class ControlRequest extends Packet {



}
