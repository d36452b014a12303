/*
 * Empty type; Context maps integer chunk ids to its instances.
 */
package com.selrovel.lws.protocol;

public class Chunk {

}
