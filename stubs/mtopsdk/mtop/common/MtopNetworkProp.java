// Stand-in for the mtop SDK (not served): the sending settings of one request.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MethodEnum;

public class MtopNetworkProp {
    public MethodEnum method = MethodEnum.GET;
    public Object reqContext;
}
