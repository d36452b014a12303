/*
 * Lets an anchor pick a start time within the next seven days using three wheels for day, hour and
 * quarter hour, and reports it to a listener. The base constructor calls onCreateContentView,
 * which computes the allowed range and builds the wheel adapters. It then snaps the wheels to the
 * earliest allowed time and only afterwards registers listeners, so that first snap fires no
 * callbacks. Each wheel change updates one index field. When the last moving wheel stops, the
 * chosen time is clamped into range and passed on as a Calendar.
 */
package com.alibaba.wireless.live.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.view.wheelview.AbstractWheelTextAdapter;
import com.alibaba.wireless.live.view.wheelview.OnWheelChangedListener;
import com.alibaba.wireless.live.view.wheelview.OnWheelScrollListener;
import com.alibaba.wireless.live.view.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class AnchorSetTimePopupWindow extends BasePopupWindow implements OnWheelChangedListener,
        OnWheelScrollListener {

    /**
     * Number of days after the start day that can be chosen. The date wheel therefore has MAX_DATE
     * + 1 entries, indices 0 to 7.
     */
    private static final int MAX_DATE = 7;

    private WheelView mWheelDate;
    private WheelView mWheelHour;
    private WheelView mWheelMin;
    private TextView mStartNow;

    /**
     * Wheel positions are the day offset from the start day, the hour of day 0-23, and a quarter
     * index 0-3 that maps to minutes 0, 15, 30 and 45.
     */
    private int mDateIndex;
    private int mHourIndex;
    private int mMinIndex;

    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    private DecimalFormat mDf = new DecimalFormat("00");

    /**
     * Ids of the wheels currently scrolling, so the time is only checked and reported once every
     * wheel has stopped.
     */
    private List<Integer> mScrollingList = new LinkedList<Integer>();

    public interface OnTimeSetListener {
        void onTimeSelected(Calendar calendar);

        void onNowSelected();
    }

    private OnTimeSetListener mListener;

    public AnchorSetTimePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_anchor_set_time, null);

        mWheelDate = (WheelView) contentView.findViewById(R.id.taolive_anchor_wheel_date);
        mWheelHour = (WheelView) contentView.findViewById(R.id.taolive_anchor_wheel_hour);
        mWheelMin = (WheelView) contentView.findViewById(R.id.taolive_anchor_wheel_min);
        mStartNow = (TextView) contentView.findViewById(R.id.taolive_anchor_start_now);

        calcStartEndCalendar();
        setAdapters();

        // All indices are still 0 here, meaning midnight of the start day. That usually lies
        // before the start time, so the wheels move without animation to the earliest allowed
        // slot.
        checkValidTime(false);
        setListeners();

        return contentView;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        mListener = listener;
    }

    private void calcStartEndCalendar() {
        mStartCalendar = Calendar.getInstance();
        int min = mStartCalendar.get(Calendar.MINUTE);
        // Rounds up to the next quarter hour and always moves forward. For example, 10:07 gives 15
        // and 10:15 gives 30. For 10:50 the result is 60, which becomes 0 with the hour advanced,
        // giving 11:00. Seconds and milliseconds are left unchanged.
        min = (min / 15 + 1) * 15;
        if (min >= 60) {
            min = 0;
            mStartCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        mStartCalendar.set(Calendar.MINUTE, min);

        mEndCalendar = (Calendar) mStartCalendar.clone();
        // The latest allowed time is the same clock time seven days later.
        mEndCalendar.add(Calendar.DAY_OF_MONTH, MAX_DATE);
    }

    private void setAdapters() {
        mWheelDate.setAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return MAX_DATE + 1;
            }

            @Override
            protected CharSequence getItemText(int index) {
                // Labels come from the start day plus the index, so month and day roll over
                // correctly. For example, index 2 from January 31 reads February 2.
                Calendar calendar = (Calendar) mStartCalendar.clone();
                calendar.add(Calendar.DAY_OF_MONTH, index);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                return month + AnchorSetTimePopupWindow.this.getContext().getString(R.string.taolive_anchor_time_month)
                        + day + AnchorSetTimePopupWindow.this.getContext().getString(R.string.taolive_anchor_time_day);
            }
        });

        mWheelHour.setAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return 24;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return mDf.format(index) + AnchorSetTimePopupWindow.this.getContext().getString(R.string.taolive_anchor_time_hour);
            }
        });

        mWheelMin.setAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return 4;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return mDf.format(index * 15) + AnchorSetTimePopupWindow.this.getContext().getString(R.string.taolive_anchor_time_min);
            }
        });
    }

    private void setListeners() {
        mWheelDate.addScrollingListener(this);
        mWheelHour.addScrollingListener(this);
        mWheelMin.addScrollingListener(this);

        mWheelDate.addChangingListener(this);
        mWheelHour.addChangingListener(this);
        mWheelMin.addChangingListener(this);

        mStartNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNowSelected();
                }
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are told apart by their view ids, so the layout ids must match these three.
        if (wheel.getId() == R.id.taolive_anchor_wheel_date) {
            mDateIndex = newValue;
        } else if (wheel.getId() == R.id.taolive_anchor_wheel_hour) {
            mHourIndex = newValue;
        } else if (wheel.getId() == R.id.taolive_anchor_wheel_min) {
            mMinIndex = newValue;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        mScrollingList.add(wheel.getId());
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The cast makes remove delete the id by value rather than treat it as a list position.
        mScrollingList.remove((Integer) wheel.getId());

        if (mScrollingList.size() == 0) {
            // Out-of-range choices snap back with animation before the time is built, so the
            // listener receives the clamped value.
            checkValidTime(true);

            if (mListener != null) {
                Calendar calendar = (Calendar) mStartCalendar.clone();
                calendar.add(Calendar.DAY_OF_MONTH, mDateIndex);
                calendar.set(Calendar.HOUR_OF_DAY, mHourIndex);
                calendar.set(Calendar.MINUTE, mMinIndex * 15);
                mListener.onTimeSelected(calendar);
            }
        }
    }

    private void checkValidTime(boolean animated) {
        Calendar calendar = (Calendar) mStartCalendar.clone();
        calendar.add(Calendar.DAY_OF_MONTH, mDateIndex);
        calendar.set(Calendar.HOUR_OF_DAY, mHourIndex);
        calendar.set(Calendar.MINUTE, mMinIndex * 15);

        // Take a start of 10:15. Picking day 0 at 09:00 falls before the start, so the wheels
        // reset to day 0 at 10:15. Picking day 7 at 11:00 falls after the end, so they reset to
        // day 7 at the end's hour and quarter, 10:15.
        if (calendar.before(mStartCalendar)) {
            mDateIndex = 0;
            mHourIndex = mStartCalendar.get(Calendar.HOUR_OF_DAY);
            mMinIndex = mStartCalendar.get(Calendar.MINUTE) / 15;
            mWheelDate.setCurrentItem(mDateIndex, animated);
            mWheelHour.setCurrentItem(mHourIndex, animated);
            mWheelMin.setCurrentItem(mMinIndex, animated);
        } else if (calendar.after(mEndCalendar)) {
            mDateIndex = MAX_DATE;
            mHourIndex = mEndCalendar.get(Calendar.HOUR_OF_DAY);
            mMinIndex = mEndCalendar.get(Calendar.MINUTE) / 15;
            mWheelDate.setCurrentItem(mDateIndex, animated);
            mWheelHour.setCurrentItem(mHourIndex, animated);
            mWheelMin.setCurrentItem(mMinIndex, animated);
        }
    }

}
