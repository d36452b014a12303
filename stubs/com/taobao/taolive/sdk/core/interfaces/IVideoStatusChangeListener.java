// Stand-in for the live SDK (not served): the engine's room states: 0 loading, 1 data ready
// (TBLiveDataModel), 2 failed (reason), 5 ended (LiveEndMessage).
package com.taobao.taolive.sdk.core.interfaces;

public interface IVideoStatusChangeListener {
    void onStatusChange(int status, Object data);
}
