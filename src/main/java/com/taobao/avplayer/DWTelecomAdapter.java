/*
 * Adapts Alitelecom's free-data-flow check to the telecom adapter interface. Both overloads pass
 * their string to the same Alitelecom call and forward a non-null response to onSuccess and
 * failures to onFail with the code and message. Any Throwable thrown while making the call is
 * logged, and the caller's callback is not invoked in that case.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.common.IDWTelecomAdapter;
import com.taobao.avplayer.common.IDWTelecomCallback;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.chargecenter.Alitelecom;
import com.taobao.chargecenter.AlitelecomCallback;
import com.taobao.chargecenter.response.CheckFreeDataFlowResponse;

public class DWTelecomAdapter implements IDWTelecomAdapter {
    @Override
    public void checkFreeDataFlow(String scenarioCode, final IDWTelecomCallback callback) {
        try {
            Alitelecom.instance().checkFreeDataFlow(scenarioCode, new AlitelecomCallback<CheckFreeDataFlowResponse>() {

                @Override
                public void onSuccess(CheckFreeDataFlowResponse response) {
                    // A null response is dropped, so the caller receives neither success nor
                    // failure.
                    if (response != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
            });
        } catch (Throwable t) {
            DWLogUtils.e(t.getMessage());
        }
    }

    /**
     * The extra object parameter is ignored; the phone number takes the place of the scenario
     * code.
     */
    @Override
    public void checkFreeDataFlow(String phoneNum, final IDWTelecomCallback callback, Object o) {

        try {
            Alitelecom.instance().checkFreeDataFlow(phoneNum, new AlitelecomCallback<CheckFreeDataFlowResponse>() {

                @Override
                public void onSuccess(CheckFreeDataFlowResponse response) {
                    if (response != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
            });
        } catch (Throwable t) {
            DWLogUtils.e(t.getMessage());
        }
    }
}
