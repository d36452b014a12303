/*
 * Parcelable carrier for a chosen division path, the ordered Divisions a tap in DivisionAdapter2
 * collects.
 */
package com.alibaba.wireless.microsupply.business.order.division;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.microsupply.business.order.mtop.division.Division;

import java.util.ArrayList;
import java.util.List;

public class DivisionResult implements Parcelable {

    /**
     * Ordered from the top level down. DivisionAdapter2 fills it with two or three entries.
     */
    public List<Division> divisions = new ArrayList<>();

    public DivisionResult() {

    }

    protected DivisionResult(Parcel in) {
        // Reads entries through Division.CREATOR in the same order writeTypedList wrote them.
        divisions = in.createTypedArrayList(Division.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(divisions);
    }

    @SuppressWarnings("unused")
    public static final Creator<DivisionResult> CREATOR = new Creator<DivisionResult>() {
        @Override
        public DivisionResult createFromParcel(Parcel in) {
            return new DivisionResult(in);
        }

        @Override
        public DivisionResult[] newArray(int size) {
            return new DivisionResult[size];
        }
    };

}
