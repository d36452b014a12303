/*
 * Builds the parameters of a cloud request that sets a stat value for an actor. Most overrides
 * pass straight to CloudBaseRequest; addQpwd differs by writing only to params, and addStat writes
 * the value to both forms.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudChgQStatRequest extends CloudBaseRequest {
    /*
     * (非 Javadoc)
     * 
     * @see com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest#addActor
     * (java.lang.String)
     */
    @Override
    public void addActor(String actor) {
        Exist.b(Exist.a() ? 1 : 0);
        super.addActor(actor);
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest#addKey(java
     * .lang.String)
     */
    @Override
    public void addKey(String key) {
        Exist.b(Exist.a() ? 1 : 0);
        super.addKey(key);
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest#addOpType(
     * java.lang.String)
     */
    @Override
    public void addOpType(String opType) {
        Exist.b(Exist.a() ? 1 : 0);
        super.addOpType(opType);
    }
    
    @Override
    public void addopType(int opType) {
        Exist.b(Exist.a() ? 1 : 0);
        super.addopType(opType);
    }

    @Override
    public Map getParams() {
        Exist.b(Exist.a() ? 1 : 0);
        return super.getParams();
    }

    @Override
    public String getRequestParamForTcpChannel() {
        Exist.b(Exist.a() ? 1 : 0);
        return super.getRequestParamForTcpChannel();
    }

    @Override
    public String getVersion() {
        Exist.b(Exist.a() ? 1 : 0);
        return super.getVersion();
    }

    /**
     * The base three-argument addQpwd calls this method, so a qpwd derived there also reaches
     * params only, never the TCP JSON payload.
     */
    @Override
    public void addQpwd(String qpwd) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("qpwd", qpwd);
    }

    /**
     * Params gets the decimal string, e.g. 1 becomes "1", and the JSON gets the int itself.
     */
    public void addStat(int isOnline) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("stat", String.valueOf(isOnline));
        
        try {
            jsonObject.put("stat", isOnline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
