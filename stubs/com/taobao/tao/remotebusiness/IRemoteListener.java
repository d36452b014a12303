// Stand-in for the mtop SDK business layer (not served): the answer of a request started by RemoteBusiness: parsed output on success, else the error.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteListener {
    void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context);

    void onError(int requestType, MtopResponse mtopResponse, Object context);
}
