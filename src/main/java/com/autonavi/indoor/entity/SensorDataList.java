/*
 * Buffers two timed streams in separate lists: step-and-angle records added by AddStepAngle and
 * pressure readings added by AddPress. GetStartTime reports the earliest first timestamp,
 * RemoveDataBefore trims both lists up to a cutoff, and reset empties them. The getters return the
 * lists themselves, so any change a caller makes alters this buffer.
 */
package com.autonavi.indoor.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorDataList {
    private List<PedData> odo_list = new ArrayList<PedData>();
    private List<PressData> press_list = new ArrayList<PressData>();

    /**
     * Counts entries across both lists together.
     */
    public int GetSensorLength() {
        return this.odo_list.size() + this.press_list.size();
    }

    public void AddStepAngle(long time, int step, double angle) {
        this.odo_list.add(new PedData(time, step, angle));
    }

    public void AddPress(long time, double press) {
        this.press_list.add(new PressData(time, press));
    }

    public List<PedData> GetOdoList() {
        return this.odo_list;
    }

    public List<PressData> GetPressList() {
        return this.press_list;
    }

    /**
     * Uses only element 0 of each list, so the result is the true earliest time only if each list
     * was appended in time order. For example, first times 1000 and 900 give 900, and two empty
     * lists give -1.
     */
    public long GetStartTime() {
        long startTime = -1;
        if (this.odo_list.size() > 0 && startTime < 0) {
            startTime = this.odo_list.get(0).mTime;
        }
        if (this.press_list.size() > 0) {
            if (startTime < 0) {
                startTime = this.press_list.get(0).mTime;
            } else {
                startTime = Math.min(this.press_list.get(0).mTime, startTime);
            }
        }
        return startTime;
    }

    /**
     * The cutoff is inclusive: with time 1000, entries at 1000 are removed and entries at 1001 are
     * kept. Removing through the iterator avoids a ConcurrentModificationException during the
     * scan.
     */
    public void RemoveDataBefore(long time) {
        Iterator<PedData> iterator = this.odo_list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mTime > time) continue;
            iterator.remove();
        }
        Iterator<PressData> iterator2 = this.press_list.iterator();
        while (iterator2.hasNext()) {
            if (iterator2.next().mTime > time) continue;
            iterator2.remove();
        }
    }

    public void reset() {
        this.odo_list.clear();
        this.press_list.clear();
    }
}
