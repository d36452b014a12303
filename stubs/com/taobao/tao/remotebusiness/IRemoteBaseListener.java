// Stand-in for the mtop SDK business layer (not served): adds the system-error answer (gateway, network or session failures) to IRemoteListener.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse mtopResponse, Object context);
}
