// Stand-in for the push SDK's stream cipher (not served).
package com.selrovel.lws.protocol;

/**
 * Cipher a connection context may encrypt its stream with; the protocol code keeps the slot but
 * sets none (Context.cipher stays null).
 */
public interface StreamCipher {
}
