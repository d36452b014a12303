/*
 * Encodes and decodes a request that names a site and an app id, carries request text, and has a
 * need-response byte and a try count. packData sizes a buffer with size(), binds it through
 * resetOutBuff and writes a field count followed by type-tagged fields. unpackData reads the same
 * layout back after resetInBuff. The tags are 64 before each string and 2 before each byte, and
 * the two byte fields are optional when decoding.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import pnf.this_.object.does.not.Exist;

public class CascReqSiteApp extends PackData implements ItfPacker {
	/**
	 * Command number for this message; nothing inside the class reads it.
	 */
	public static final int CMD_ID = 301991425;
	private String site_;
	private String appid_;
	private String reqData_;
	/**
	 * The defaults 1 and 2 are packed unless changed, and they survive an incoming buffer that
	 * omits these fields.
	 */
	private byte needRsp_ = 1;
	private byte tryTimes_ = 2;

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

	public byte getNeedRsp() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.needRsp_;
	}

	public void setNeedRsp(byte needRsp) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.needRsp_ = needRsp;
	}

	public byte getTryTimes() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return this.tryTimes_;
	}

	public void setTryTimes(byte tryTimes) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		this.tryTimes_ = tryTimes;
	}

	public int size() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		// The total is rounded up to the next multiple of 8. For example, a sum of 37 gives 37 % 8
		// = 5, so 3 is added for 40, while a sum of 40 stays 40.
		int i = 20 + stringLen(this.site_) + stringLen(this.appid_)
				+ stringLen(this.reqData_);
		if (i % 8 != 0)
			i += 8 - i % 8;
		return i;
	}

	private void packBody() {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		// Writing starts at offset 0 of the buffer just bound by resetOutBuff, so packBody must
		// run after that call.
		setOutCursor(0);

		// The field count must match the five tagged fields written below, because unpackBody
		// trusts this byte to decide how many to read.
		packByte((byte) 5);

		packByte((byte) 64);
		packString(this.site_);

		packByte((byte) 64);
		packString(this.appid_);

		packByte((byte) 64);
		packString(this.reqData_);

		packByte((byte) 2);
		packByte(this.needRsp_);

		packByte((byte) 2);
		packByte(this.tryTimes_);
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
		byte numFields;
		try {
			resetInBuff(data);

			numFields = unpackByte();
			// Fewer than the three string fields is rejected with code 3, and a wrong tag on any
			// field returns 5.
			if (numFields < 3)
				return 3;
			FieldType type = unpackFieldType();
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
			// With exactly three fields, the defaults for needRsp_ and tryTimes_ are left in
			// place.
			if (numFields < 4)
				return 0;
		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}

		// Reached only when the count is 4 or more. needRsp_ is read at 4, and tryTimes_ as well
		// at 5 or more.
		try {
			FieldType type = unpackFieldType();
			if (type.baseType_ != 2)
				return 5;
			this.needRsp_ = unpackByte();
			if (numFields < 5)
				return 0;
			type = unpackFieldType();
			if (type.baseType_ != 2)
				return 5;
			this.tryTimes_ = unpackByte();
		} catch (PackException e) {
			// the trailing fields are optional, so a short buffer still counts as success
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}

		return 0;
	}

	@Override
	public int unpackData(byte[] data) {
		Exist.mark(Exist.isEnabled() ? 1 : 0);
		return unpackBody(data);
	}
}
