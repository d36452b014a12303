/*
 * Request data object for removing messages by id; the constructor presets the API name, version
 * 1.0, no ecode and no session, leaving receiver and ids to fill.
 */
package com.alibaba.wireless.msg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeleteMessageByIdsRequest implements IMTOPDataObject {
    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public String receiver;
    public String ids;
    
    public DeleteMessageByIdsRequest()
    {
        API_NAME = "mtop.ali.message.removeMsgByIds";
        VERSION = "1.0";
        NEED_ECODE = false;
        NEED_SESSION = false;
    }
}
