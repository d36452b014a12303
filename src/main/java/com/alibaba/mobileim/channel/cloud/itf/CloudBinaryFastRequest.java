/*
 * Builds the parameters of a cloud request that names an actor and a uid, with a begin and end
 * time, a count, an order, a mode and an autoflag. Most values go into both the params map and the
 * JSON payload, but order, mode, autoflag and the string optype go only into params. actor and uid
 * are also kept in fields so callers can read them back, and their setters change only those
 * fields. cloudGetQStatBtime is only stored and read back, never written into either form.
 * toString renders the params values as one line.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.util.Map;

import org.json.JSONException;

import pnf.this_.object.does.not.Exist;

public class CloudBinaryFastRequest extends CloudBaseRequest {

    /**
     * Mirrors the last value passed to addActor; setActor changes only this field, not params or
     * the JSON.
     */
    private String actor;
    /**
     * Same for uid: addUid sets it together with both forms, and setUid sets only the field.
     */
    private String uid;
    /**
     * A plain stored value; no method in this class writes it into params or the JSON payload.
     */
    private String cloudGetQStatBtime;

	/* (non-Javadoc)
	 * @see com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest#addKey(java.lang.String)
	 */
	@Override
	public void addKey(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addKey(key);
	}

	/* (non-Javadoc)
	 * @see com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest#addOpType(java.lang.String)
	 */
	@Override
	public void addOpType(String opType) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addOpType(opType);
	}

	@Override
	public void addQpwd(String qpwd) {
		Exist.b(Exist.a() ? 1 : 0);
		super.addQpwd(qpwd);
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
	 * Writes pwd into both forms, with the same effect as the base addPwd; the three-argument base
	 * addPwd reaches this method.
	 */
	@Override    
	protected void addPwd(String pwd) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("pwd", pwd);
        
        try {
            jsonObject.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	public void addUid(String uid) {
        Exist.b(Exist.a() ? 1 : 0);
        this.uid = uid;
        params.put("uid", uid);
        
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Writes the same keys as the base addActor and also records the value in the actor field for
	 * getActor.
	 */
	@Override
	public void addActor(String actor) {
        Exist.b(Exist.a() ? 1 : 0);
        this.actor = actor;
        params.put("actor", actor);
        
        try {
            jsonObject.put("actor", actor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Params stores btime as a decimal string and the JSON stores it as a number; addEtime does
	 * the same for etime.
	 */
	public void addBtime(long btime) {
        params.put("btime", String.valueOf(btime));
        
        try {
            jsonObject.put("btime", btime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	public void addEtime(long etime) {
        params.put("etime", String.valueOf(etime));
        
        try {
            jsonObject.put("etime", etime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	public void addCount(int count) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("count", String.valueOf(count));
        
        try {
            jsonObject.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Order goes only into params, so the TCP JSON payload carries no order.
	 */
	public void addOrder(String order) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("order", order);
    }
	
	public String getActor() {
        Exist.b(Exist.a() ? 1 : 0);
        return actor;
    }

    public void setActor(String actor) {
        Exist.b(Exist.a() ? 1 : 0);
        this.actor = actor;
    }

    public String getUid() {
        Exist.b(Exist.a() ? 1 : 0);
        return uid;
    }

    public void setUid(String uid) {
        Exist.b(Exist.a() ? 1 : 0);
        this.uid = uid;
    }

    public String getCloudGetQStatBtime() {
        Exist.b(Exist.a() ? 1 : 0);
        return cloudGetQStatBtime;
    }

    public void setCloudGetQStatBtime(String cloudGetQStatBtime) {
        Exist.b(Exist.a() ? 1 : 0);
        this.cloudGetQStatBtime = cloudGetQStatBtime;
    }

    /**
     * Goes only into params, as addMode does.
     */
    public void addAutoflag(String autoflag) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("autoflag", autoflag);
    }
	
	public void  addMode(String mode) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("mode", mode);
    }
	
	/**
	 * Writes the same params key as the inherited addOpType, so whichever is called last wins.
	 */
	@Deprecated
	public void addOptype(String optype) {
        Exist.b(Exist.a() ? 1 : 0);
        params.put("optype", optype);
    }
	
	/**
	 * Each value passes through String.valueOf, so unset keys print as null, e.g. "2==version
	 * null==token ...".
	 */
	@Override
	public String toString(){
	    Exist.b(Exist.a() ? 1 : 0);
	    return String.valueOf(params.get("version"))+"==version "+String.valueOf(params.get("token"))+"==token "
	            +String.valueOf(params.get("key"))+"==key "+String.valueOf(params.get("now"))+"==now "
	            +String.valueOf(params.get("pwd"))+"==pwd "+String.valueOf(params.get("actor"))+"==actor "
	            +String.valueOf(params.get("uid"))+"==uid "+String.valueOf(params.get("btime"))+"==btime "
	            +String.valueOf(params.get("etime"))+"==etime "+String.valueOf(params.get("count"))+"==count "
	            +String.valueOf(params.get("mode"))+"==mode "+String.valueOf(params.get("autoflag"))+"==autoflag "
	            +String.valueOf(params.get("charset"))+"==charset "+String.valueOf(params.get("out"))+"==out "
	            +String.valueOf(params.get("order"))+"==order ";
	}
}
