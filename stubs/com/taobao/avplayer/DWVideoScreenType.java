// Stand-in for the player SDK (not served): how its video is laid out on the screen.
package com.taobao.avplayer;

public enum DWVideoScreenType {
    NORMAL
}
