/*
 * Response object for command CMD_ID that the native unpackData fills with a return code, type
 * byte, timestamp, company name, a ContactInfo and a question and answer pair. packData returns
 * null, so Java code only reads this object after decoding.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImRspAddcontactNew   implements ItfPacker {
	public static final int CMD_ID =0x2010002;


	private String companyname_;
	private int retcode_;
	private int timestamp_;
	private byte type_;
	private ContactInfo contact_;
	private String question_;
	private String answer_;

	/**
	 * Starts with a non-null ContactInfo and empty question and answer strings, so getContact,
	 * getQuestion and getAnswer return usable values before anything is set; the setters can still
	 * replace them with null.
	 */
	public ImRspAddcontactNew() {
		contact_ = new ContactInfo();
		this.question_="";
		this.answer_="";
	}

	public int getRetcode()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.retcode_ = retcode;
	}

	public byte getType()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return type_;
	}

	public void setType(byte type)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.type_ = type;
	}

	public ContactInfo getContact()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return contact_;
	}

	/**
	 * Replaces the reference rather than copying it, so afterwards the caller and this object
	 * share the same ContactInfo.
	 */
	public void setContact(ContactInfo contact)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.contact_ = contact;
	}

	public int getTimestamp()
	{
		Exist.b(Exist.a() ? 1 : 0);
		return timestamp_;
	}

	public void setTimestamp(int timestamp)
	{
		Exist.b(Exist.a() ? 1 : 0);
		this.timestamp_ = timestamp;
	}
	public String getCompanyname()
    {   Exist.b(Exist.a() ? 1 : 0);
        return companyname_;
    }

    public void setCompanyname(String companyname)
    {
        Exist.b(Exist.a() ? 1 : 0);
        this.companyname_ = companyname;
    }
    public String getQuestion() {
    	Exist.b(Exist.a() ? 1 : 0);
    	return question_;
    }
    public void setQuestion(String question){
    	Exist.b(Exist.a() ? 1 : 0);
    	question_ = question;
    }

    public String getAnswer() {
    	Exist.b(Exist.a() ? 1 : 0);
    	return answer_;
    }
    public void setAnswer(String answer){
    	Exist.b(Exist.a() ? 1 : 0);
    	answer_ = answer;
    }
	@Override
	public  byte[] packData() { Exist.b(Exist.a() ? 1 : 0);
		return null;
	}

	@Override
    public native int unpackData(byte[] reqdata);

}
