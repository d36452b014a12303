/*
 * Client-side connection state that adds nothing to the shared Context base.
 */
package com.selrovel.lws.client;

import com.selrovel.lws.protocol.Context;

public class ClientContext extends Context{
}
