/*
 * Contract through which view models report load states to a view: loading, success with results,
 * error with code and message, and finished, all delivered to onDataEvent.
 */
package com.alibaba.wireless.microsupply.mvvm.view;

import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public interface IView {

    public interface DataEvent{}

    public class DataSuccessEvent implements DataEvent {
        public Object[] results;

        /**
         * Passing no results gives an empty array.
         */
        public DataSuccessEvent(Object... results) {
            this.results = results;
        }
    }

    public class DataLoadingEvent implements DataEvent{}

    public class DataErrorEvent extends com.alibaba.wireless.mvvm.event.DataErrorEvent implements DataEvent{

        public DataErrorEvent(String errCode, String errMsg) {
            super(errCode, errMsg);
        }
    }

    public class DataFinishedEvent implements DataEvent {}

    class NoNetEvent extends DataErrorEvent{

        /**
         * The default no-network event uses the noNet enum name as its code.
         */
        public NoNetEvent(){
            this(MVVMException.Error.noNet.toString(), "网络异常");
        }

        public NoNetEvent(String errCode, String errMsg) {
            super(errCode, errMsg);
        }
    }

    public void onDataEvent(DataEvent event);
}
