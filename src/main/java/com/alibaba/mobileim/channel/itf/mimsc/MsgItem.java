/*
 * One item of a message body: a sub-type, data bytes, a URL, a file size, a play time, a receiver
 * flag and two extension strings, all plain accessors with no checks.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

public class MsgItem {

	private byte subType_;
	public byte getSubType(){
		return subType_;
	}
	public void setSubType(byte subType){
		this.subType_ = subType;
	}
	
	private byte[] data_;
	/**
	 * get Data
	 */
	public byte[] getData(){
		return data_;
	}
	
	/**
	 * set Data
	 */
	public void setData(byte[] data){
		this.data_ = data;
	}
	
	private String url_;
	public String getUrl() {
		return url_;
	}
	public void setUrl(String url) {
		this.url_ = url;
	}
	
	private int fileSize_;
	public int getFileSize() {
		return fileSize_;
	}
	public void setFileSize(int fileSize) {
		this.fileSize_ = fileSize;
	}
	
	private int playTime_;
	public int getPlayTime() {
		return playTime_;
	}
	public void setPlayTime(int playTime) {
		this.playTime_ = playTime;
	}
	
	/**
	 * Defaults to 0xFFFF, decimal 65535 with the low 16 bits set, rather than 0.
	 */
	private int receiverFlag_ = 0xFFFF;
	public int getReceiverFlag() {
		return receiverFlag_;
	}
	public void setReceiverFlag(int receiverFlag) {
		this.receiverFlag_ = receiverFlag;
	}
	
    /**
     * Both extension strings start empty rather than null; the setters store whatever is passed,
     * null included.
     */
    private String cliExtData_ = "";
    public String getCliExtData() {
        return cliExtData_;
    }
    public void setCliExtData(String a_cliExtData) {
        this.cliExtData_ = a_cliExtData;
    }
    
    private String srvExtData_ = "";
    public String getSrvExtData() {
        return srvExtData_;
    }
    public void setSrvExtData(String a_srvExtData) {
        this.srvExtData_ = a_srvExtData;
    }
}
