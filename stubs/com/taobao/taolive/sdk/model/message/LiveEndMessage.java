// Stand-in for the live SDK (not served): the message that the live has ended (a type only: the message server's
// end notice, which nothing here sends).
package com.taobao.taolive.sdk.model.message;

public class LiveEndMessage {
}
