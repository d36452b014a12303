/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.selrovel.lws.client;

public class ClientSideCodec {

}
