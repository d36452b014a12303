/*
 * Response payload: a list of receivers that starts empty rather than null, plus a last flag sent
 * by the server.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.list;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ManifestResponseData implements IMTOPDataObject {
    public boolean last;
    public List<ReceiverItem> resultList = new ArrayList<ReceiverItem>();
}
