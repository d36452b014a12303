// Stand-in for the UCP SDK (not served): the outcome a track entry records, as a number.
package com.taobao.android.ucp.track;

public enum TrackerCode {
    PASS(0), WARNING(1), INTERRUPT(2), ERROR(3);

    private final int value;

    TrackerCode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
