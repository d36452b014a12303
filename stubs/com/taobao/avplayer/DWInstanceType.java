// Stand-in for the player SDK (not served): what its player instance plays.
package com.taobao.avplayer;

public enum DWInstanceType {
    VIDEO
}
