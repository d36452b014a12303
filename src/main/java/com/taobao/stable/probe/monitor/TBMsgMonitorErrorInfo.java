/*
 * Pairs an integer error code with an optional description. compareTo returns 0 only when the
 * codes match and both descriptions are non-empty and equal, and 1 otherwise. Entries without a
 * description therefore never compare equal, and the result is never negative.
 */
package com.taobao.stable.probe.monitor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class TBMsgMonitorErrorInfo implements Comparable<TBMsgMonitorErrorInfo> {

    public int code;

    public String describe;

    public TBMsgMonitorErrorInfo(int code) {
        this.code = code;
    }
    public TBMsgMonitorErrorInfo(int code, String describe) {
        this.code = code;
        this.describe = describe;
    }
    @Override
    public int compareTo(@NonNull TBMsgMonitorErrorInfo pointInfo) {
        if (this.code == pointInfo.code
                && !TextUtils.isEmpty(this.describe)
                && !TextUtils.isEmpty(pointInfo.describe)
                && this.describe.equals(pointInfo.describe)
                ) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return describe + " | " + code;
    }
}
