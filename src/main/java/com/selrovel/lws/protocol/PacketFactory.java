/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.selrovel.lws.protocol;

public class PacketFactory {



}
