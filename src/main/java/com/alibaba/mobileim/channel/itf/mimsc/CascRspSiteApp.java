/*
 * Encodes and decodes a reply made of a return-code byte, a site, an app id, request text and
 * response text. packData sizes a buffer via size(), binds it with resetOutBuff and writes a count
 * of 5, then each field behind its type tag: 2 for the byte and 64 for each string. unpackData
 * expects that same order and rejects anything shorter.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import pnf.this_.object.does.not.Exist;

public class CascRspSiteApp extends PackData implements ItfPacker {
	/**
	 * Command number for this reply; the class itself never reads it.
	 */
	public static final int CMD_ID = 302056961;
	private byte retcode_;
	private String site_;
	private String appid_;
	private String reqData_;
	private String rspData_;

	public byte getRetcode() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.retcode_;
	}

	public void setRetcode(byte retcode) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.retcode_ = retcode;
	}

	public String getSite() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.site_;
	}

	public void setSite(String site) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.site_ = site;
	}

	public String getAppid() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.appid_;
	}

	public void setAppid(String appid) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.appid_ = appid;
	}

	public String getReqData() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.reqData_;
	}

	public void setReqData(String reqData) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.reqData_ = reqData;
	}

	public String getRspData() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.rspData_;
	}

	public void setRspData(String rspData) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.rspData_ = rspData;
	}

	public int size() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		// Rounded up to a multiple of 8 as in the request. For example, strings adding up to 10
		// give 33, and 7 more makes 40.
		int i = 23 + stringLen(this.site_) + stringLen(this.appid_)
				+ stringLen(this.reqData_) + stringLen(this.rspData_);
		if (i % 8 != 0)
			i += 8 - i % 8;
		return i;
	}

	private void packBody() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		// Rewinds to the start of the freshly bound buffer. The field order that follows is
		// exactly the order unpackBody reads.
		setOutCursor(0);

		packByte((byte) 5);

		packByte((byte) 2);
		packByte(this.retcode_);

		packByte((byte) 64);
		packString(this.site_);

		packByte((byte) 64);
		packString(this.appid_);

		packByte((byte) 64);
		packString(this.reqData_);

		packByte((byte) 64);
		packString(this.rspData_);
	}

	@Override
	public byte[] packData() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		byte[] pack = new byte[size()];
		resetOutBuff(pack);
		packBody();
		return pack;
	}

	private int unpackBody(byte[] data) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		try {
			resetInBuff(data);

			byte numFields = unpackByte();
			// Unlike the request, all five fields are required here, so a count below 5 returns 3.
			if (numFields < 5)
				return 3;
			FieldType type = unpackFieldType();
			// Each tag mismatch returns 5 at once, while fields read before it keep their new
			// values.
			if (type.baseType_ != 2)
				return 5;
			this.retcode_ = unpackByte();

			type = unpackFieldType();
			if (type.baseType_ != 64)
				return 5;
			this.site_ = unpackString();

			type = unpackFieldType();
			if (type.baseType_ != 64)
				return 5;
			this.appid_ = unpackString();

			type = unpackFieldType();
			if (type.baseType_ != 64)
				return 5;
			this.reqData_ = unpackString();

			type = unpackFieldType();
			if (type.baseType_ != 64)
				return 5;
			this.rspData_ = unpackString();
		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}

		// Fields beyond the fifth are never read, even if the count claims more.
		return 0;
	}

	@Override
	public int unpackData(byte[] data) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return unpackBody(data);
	}
}
