/*
 * Encodes and decodes big-endian binary values using two byte arrays, each with its own cursor.
 * The unpack methods read from the in buffer and throw PackException when too few bytes remain.
 * The pack methods write into the out buffer with no bounds check, so the caller must size it
 * first. Typed fields start with a one-byte type tag that can nest, and peekField uses these tags
 * to skip a field without decoding it. Static helpers deflate or inflate the packet body after a
 * header and compute XOR and additive checksums. resetInBuff or resetOutBuff must be called before
 * the matching reads or writes, and strings are UTF-8.
 */
package com.alibaba.mobileim.channel.itf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class PackData {
	public PackData() {
	}
	
	public void resetInBuff(byte[] indata) {
		inBuffer_ = indata;
		inCursor_ = 0;
	}
	public void setInCursor(int inc){
		inCursor_ = inc;
	}

	public void resetOutCursor() {
		outCursor_ = 0;
	}
	public void setOutCursor(int outc){
		outCursor_ = outc;
	}

	public void resetOutBuff(byte[] outdata) {
		outBuffer_ = outdata;
		outCursor_ = 0;
	}

	/**
	 * Returns the UTF-8 byte length, which is 0 for null or if encoding fails.
	 */
	public static int stringLen(String s) {
		int len = 0;
		if (s != null) {
			try {
				len = s.getBytes(ENCODE).length;
			} catch (Exception e) {
			}
		}
		return len;
	}

	/** 计算lrc */
	public static byte calcLrc(byte[] data, int length) {
		byte lrc = 0;
		// Takes the XOR of the first length bytes, so {0x12, 0x34} gives 0x26. A length longer
		// than the array gives 0 instead of an exception.
		if (data.length < length) {
			lrc = 0;
		} else {
			for (int i = 0; i < length; i++) {
				lrc ^= data[i];
			}
		}
		return lrc;
	}

	/**
	 * 压缩数据
	 * 
	 * @param data
	 *            包含头部在内的完整包，包体部分压缩，头部原位保留
	 * @param bodyPos
	 *            包体起始位置，即头部长度
	 * */
	public static byte[] compressData(byte[] data, int bodyPos)
			throws IOException {
		// 压缩
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The output is a zlib-wrapped deflate stream of the body only; the header bytes are not
		// compressed.
		DeflaterOutputStream dos = new DeflaterOutputStream(bos);
		dos.write(data, bodyPos, data.length - bodyPos);
		dos.finish();
		dos.flush();
		dos.close();
		int dataLen = bos.size();

		// Adds 4 for the length prefix and rounds up to a multiple of 8. For example, dataLen 13
		// gives 17 and then 24, so 7 zero bytes trail the stream.
		int len = 4 + dataLen;
		if (len % 8 != 0)
			len += 8 - (len % 8);

		// 重新合成压缩包
		byte[] result = new byte[len + bodyPos];
		// 头部
		System.arraycopy(data, 0, result, 0, bodyPos);
		// 添加压缩之后的长度
		result[bodyPos++] = (byte) (dataLen >> 24);
		// The prefix stores the compressed length dataLen, big-endian, right after the header.
		result[bodyPos++] = (byte) (dataLen >> 16);
		result[bodyPos++] = (byte) (dataLen >> 8);
		result[bodyPos++] = (byte) (dataLen & 0xFF);
		// 包体
		System.arraycopy(bos.toByteArray(), 0, result, bodyPos, dataLen);
		bos.close();

		return result;
	}

	/**
	 * 解压缩数据
	 * 
	 * @param data
	 *            包含头部在内的完整包
	 * @param bodyPos
	 *            包体起始位置，即头部长度
	 * */
	public static byte[] decompressData(byte[] data, int bodyPos) throws IOException {
		if (data == null || bodyPos < 0 || data.length - bodyPos < 4) {
			throw new IOException("invalid compressed data length");
		}
		// The first byte is shifted without masking, so its sign carries into the result. A prefix
		// with the high bit set becomes negative and is rejected below.
		int oriLen = data[bodyPos++] << 24;// 这个字段表示第一个字节所代表的占位2^24
		oriLen += toUnsigned(data[bodyPos++]) << 16;
		oriLen += toUnsigned(data[bodyPos++]) << 8;
		oriLen += toUnsigned(data[bodyPos++]);
		if (oriLen < 0 || oriLen > MAX_RECORD_SIZE) {
			throw new IOException("invalid compressed data length");
		}
		
		// Inflation starts just after the 4-byte prefix. The inflater stops at the end of the
		// deflate stream, so the zero padding added by compressData is ignored.
		ByteArrayInputStream bis = new ByteArrayInputStream(data, bodyPos, data.length-bodyPos);
		InflaterInputStream inflaterInputStream = new InflaterInputStream(bis);
		ByteArrayOutputStream rawBOS = new ByteArrayOutputStream();
			
		// The prefix only sizes this scratch buffer. Because the loop reads repeatedly, any
		// positive size gives the same output.
		byte[] tmpbuf = new byte[oriLen+100];
		while (true) {
			int size = inflaterInputStream.read(tmpbuf);
			if (size > 0) {
				// Caps the total inflated output at MAX_RECORD_SIZE (10 MiB), whatever the prefix
				// says.
				if (rawBOS.size() + size > MAX_RECORD_SIZE) {
					inflaterInputStream.close();
					rawBOS.close();
					throw new IOException("decompressed data too large");
				}
				rawBOS.write(tmpbuf, 0, size);
			} else
				break;
		}
		inflaterInputStream.close();
		byte[] rawdata = rawBOS.toByteArray();
		
		// bodyPos was advanced past the prefix, so bodyPos-4 is the header length. The result is
		// the original header followed by the inflated body, with the prefix removed.
		byte[] result = new byte[bodyPos-4+rawdata.length];
		System.arraycopy(data, 0, result, 0, bodyPos-4);
		System.arraycopy(rawdata, 0, result, bodyPos-4, rawdata.length);
		
		rawBOS.close();
		return result;
	}

	public static short toUnsigned(byte val) {
		// Adds 256 to negative bytes, so (byte)0xF0, which is -16, becomes 240.
		short retval = val;
		if (val < 0)
			retval += 0x100;
		return retval;
	}
	public static int toUnsigned(short val) {
		// Adds 65536 to negative shorts, so -1 becomes 65535.
		int retval = val;
		if (val < 0)
			retval += 0x10000;
		return retval;
	}

	/** 计算checkcode */
	public static short calcCheckCode(byte[] data, int pos) {
		// Sums the unsigned bytes from pos to the end, and the short wraps around. For example,
		// 0xFF and 0x02 give 257.
		short checkcode = 0;
		for (int i = pos; i < data.length; i++) {
			checkcode += toUnsigned(data[i]);
		}
		return checkcode;
	}

	private byte[] inBuffer_;
	private byte[] outBuffer_;
	/**
	 * Index of the next byte to read from inBuffer_.
	 */
	private int inCursor_ = 0;
	/**
	 * Index of the next byte to write in outBuffer_.
	 */
	private int outCursor_ = 0;

	public byte unpackByte() throws PackException {
		if (inBuffer_.length < (inCursor_ + 1)) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		return inBuffer_[inCursor_++];
	}

	public short unpackShort() throws PackException {
		if (inBuffer_.length < (inCursor_ + 2)) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		short retval;
		// The high byte is sign-extended by the shift and the low byte is added unsigned. For
		// example, 0xFF 0x80 gives 0xFF00 + 128, which is -128.
		retval = (short) (inBuffer_[inCursor_++] << 8);
		retval += toUnsigned(inBuffer_[inCursor_++]);
		return retval;
	}

	public int unpackInt() throws PackException {
		if (inBuffer_.length < (inCursor_ + 4)) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		int retval;
		// The top byte is left signed so the value keeps its sign, and the lower three are masked
		// to unsigned.
		retval = inBuffer_[inCursor_++] << 24;
		retval += toUnsigned(inBuffer_[inCursor_++]) << 16;
		retval += toUnsigned(inBuffer_[inCursor_++]) << 8;
		retval += toUnsigned(inBuffer_[inCursor_++]);
		return retval;
	}

	public float unpackFloat() throws PackException {
		int intval = unpackInt();
		return Float.intBitsToFloat(intval);
	}
	
	public long unpackLong() throws PackException {
		if (inBuffer_.length < (inCursor_ + 8)) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		long retval;
		// Same scheme as unpackInt over 8 bytes, with each byte widened to long before shifting.
		retval = ((long)inBuffer_[inCursor_++]) << 56;
		retval += ((long)toUnsigned(inBuffer_[inCursor_++])) << 48;
		retval += ((long)toUnsigned(inBuffer_[inCursor_++])) << 40;
		retval += ((long)toUnsigned(inBuffer_[inCursor_++])) << 32;
		retval += ((long)toUnsigned(inBuffer_[inCursor_++])) << 24;
		retval += ((long)toUnsigned(inBuffer_[inCursor_++])) << 16;
		retval += ((long)toUnsigned(inBuffer_[inCursor_++])) << 8;
		retval += toUnsigned(inBuffer_[inCursor_++]);
		return retval;
	}

	public double unpackDouble() throws PackException {
		long longval = unpackLong();
		return Double.longBitsToDouble(longval);
	}
	
	public byte[] unpackBytes() throws PackException {
		byte[] retval;
		int len;

		// Reads a 4-byte length. A length of 0 decodes to null, so an empty array and null both
		// come back as null.
		len = unpackInt();
		if (len == 0) {
			retval = null;
		} else {
			if (inBuffer_.length < (inCursor_ + len)) {
				throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
			}
			retval = new byte[len];
			System.arraycopy(inBuffer_, inCursor_, retval, 0, len);
			inCursor_ += len;
		}
		return retval;
	}

	public byte[] unpackBytes(int maxlen, int flag) throws PackException {
		byte[] retval;
		int len;

		// With flag 0 the field has a fixed width of maxlen bytes, or takes the rest of the buffer
		// when maxlen is 0. Flags 1 and 2 read an unsigned 1- or 2-byte length, and any other flag
		// reads a 4-byte length.
		switch (flag) {
		case 0:
			if (maxlen == 0)
				len = inBuffer_.length - inCursor_;
			else
				len = maxlen;
			break;
		case 1:// 1字节
			len = toUnsigned(unpackByte());
			break;
		case 2:// 2字节
			len = toUnsigned(unpackShort());
			break;
		default:// 4字节
			len = unpackInt();
			break;
		}
		if (len == 0) {
			retval = null;
		} else {
			if (inBuffer_.length < (inCursor_ + len)) {
				throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
			}
			// Fixed-width fields are copied as is, so any zero padding written by packBytes stays
			// in the result.
			retval = new byte[len];
			System.arraycopy(inBuffer_, inCursor_, retval, 0, len);
			inCursor_ += len;
		}
		return retval;
	}

	public String unpackString() throws PackException {
		String retval = null;
		int len;

		len = unpackInt();
		if (len == 0) {
			retval = null;
		} else {
			if (inBuffer_.length < (inCursor_ + len)) {
				throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
			}
			try {
				retval = new String(inBuffer_, inCursor_, len, ENCODE);
			} catch (Exception e) {
			}
			// The cursor moves past the bytes even if decoding failed, in which case null is
			// returned.
			inCursor_ += len;
		}
		return retval;
	}

	public String unpackString(int maxlen, int flag) throws PackException {
		String retval = null;
		int len;

		switch (flag) {
		case 0:
			if (maxlen == 0)
				len = inBuffer_.length - inCursor_;
			else
				len = maxlen;
			break;
		case 1:// 1字节
			len = toUnsigned(unpackByte());
			break;
		case 2:// 2字节
			len = toUnsigned(unpackShort());
			break;
		default:// 4字节
			len = unpackInt();
			break;
		}
		if (len == 0) {
			retval = null;
		} else {
			if (inBuffer_.length < (inCursor_ + len)) {
				throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
			}
			try {
				// Fixed-width strings keep any trailing NUL characters that came from zero
				// padding.
				retval = new String(inBuffer_, inCursor_, len, ENCODE);
			} catch (Exception e) {
			}
			inCursor_ += len;
		}
		return retval;
	}

	public int peekField(FieldType fld) throws PackException {
		int retcode = 0;
		// Returns the number of bytes consumed, including any length or count prefixes.
		int bakCur = inCursor_;

		switch (fld.baseType_) {
		case FT_INT8:
		case FT_UINT8:
		case FT_BOOL: {
			retcode = 1;
			break;
		}
		case FT_INT16:
		case FT_UINT16: {
			retcode = 2;
			break;
		}
		case FT_INT32:
		case FT_UINT32:
		case FT_FLOAT: {
			retcode = 4;
			break;
		}
		case FT_DOUBLE:
		case FT_INT64:
		case FT_UINT64: {
			retcode = 8;
			break;
		}
		// For strings the prefix gives the byte count. That count is added to the cursor after the
		// switch.
		case FT_STRING: {
			if (fld.packMode_ == 1)// 1字节
				retcode = toUnsigned(unpackByte());
			else if (fld.packMode_ == 2)// 2字节
				retcode = toUnsigned(unpackShort());
			else
				// 4字节
				retcode = unpackInt();
			break;
		}
		case FT_VECTOR: {
			int num = 0;
			if (fld.packMode_ == 1)
				// 1字节
				num = toUnsigned(unpackByte());
			else if (fld.packMode_ == 2)
				// 2字节
				num = toUnsigned(unpackShort());
			else
				// 4字节
				num = unpackInt();
			// 循环读取内容
			FieldType fldin = fld.subType_.get(0);
			for (int i = 0; i < num; i++) {
				peekField(fldin);
			}
			break;
		}
		case FT_MAP: {
			// A map count is one unsigned byte, so at most 255 pairs, while FT_HASHMAP below uses
			// a 4-byte count. Each pair is skipped key first, then value.
			int num = toUnsigned(unpackByte());
			FieldType fldkey = fld.subType_.get(0);
			FieldType fldval = fld.subType_.get(1);
			for (int i = 0; i < num; i++) {
				peekField(fldkey);
				peekField(fldval);
			}
			break;
		}
		case FT_HASHMAP: {
			int num = unpackInt();
			FieldType fldkey = fld.subType_.get(0);
			FieldType fldval = fld.subType_.get(1);
			for (int i = 0; i < num; i++) {
				peekField(fldkey);
				peekField(fldval);
			}
			break;
		}
		case FT_STRUCT: {
			int num = toUnsigned(unpackByte());
			for (int i = 0; i < num; i++) {
				// Struct fields carry their own type tags, so each one is read by the tag-reading
				// overload.
				peekField();
			}
			break;
		}
		default:
			throw new PackException(PACK_INVALID, "PACK_INVALID");
		}
		// Bounds are checked only after moving the cursor, and the cursor stays moved when this
		// throws. For example, FT_INT32 at cursor 10 in a 12-byte buffer moves to 14 and throws.
		inCursor_ += retcode;
		if (inBuffer_.length < inCursor_) {
			throw new PackException(PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		}
		return inCursor_ - bakCur;
	}

	public FieldType unpackFieldType() throws PackException {
		FieldType fld = new FieldType();
		byte type = unpackByte();
		// A tag of 0x40 or more splits into a high-nibble base type and a low-nibble pack mode.
		// For example, 0x42 is a string with a 2-byte length prefix. Because bytes are signed,
		// tags of 0x80 and above take the else branch.
		if (type >= FT_STRING) {
			fld.baseType_ = (byte) (type & 0xF0);
			fld.packMode_ = type & 0x0F;
		} else {
			fld.baseType_ = type;
			fld.packMode_ = 0;
		}
		switch (fld.baseType_) {
		// A vector tag is followed by one element type and a map tag by two (key, then value),
		// each read recursively. Struct tags have no subtypes here.
		case FT_VECTOR: {
			fld.subType_ = new ArrayList<FieldType>(1);
			fld.subType_.add(unpackFieldType());
			break;
		}
		case FT_MAP:
		case FT_HASHMAP: {
			fld.subType_ = new ArrayList<FieldType>(2);
			fld.subType_.add(unpackFieldType());
			fld.subType_.add(unpackFieldType());
			break;
		}
		}
		return fld;
	}

	public void peekField() throws PackException {
		FieldType fld = unpackFieldType();
		peekField(fld);
	}

	public void packByte(byte val) {
		// Writes past the end of outBuffer_ throw ArrayIndexOutOfBoundsException, and the cursor
		// keeps any increments already made.
		outBuffer_[outCursor_++] = val;
	}

	public void packShort(short val) {
		outBuffer_[outCursor_++] = (byte) (val >> 8);
		outBuffer_[outCursor_++] = (byte) (val & 0xFF);
	}

	public void packInt(int val) {
		outBuffer_[outCursor_++] = (byte) (val >> 24);
		outBuffer_[outCursor_++] = (byte) (val >> 16);
		outBuffer_[outCursor_++] = (byte) (val >> 8);
		outBuffer_[outCursor_++] = (byte) (val & 0xFF);
	}
	
	public void packLong(long val) {
		outBuffer_[outCursor_++] = (byte) (val >> 56);
		outBuffer_[outCursor_++] = (byte) (val >> 48);
		outBuffer_[outCursor_++] = (byte) (val >> 40);
		outBuffer_[outCursor_++] = (byte) (val >> 32);
		outBuffer_[outCursor_++] = (byte) (val >> 24);
		outBuffer_[outCursor_++] = (byte) (val >> 16);
		outBuffer_[outCursor_++] = (byte) (val >> 8);
		outBuffer_[outCursor_++] = (byte) (val & 0xFF);
	}

	public void packFloat(float val) {
		int intval = Float.floatToIntBits(val);
		packInt(intval);
		return;
	}
	
	public void packDouble(double val) {
		long longval = Double.doubleToLongBits(val);
		packLong(longval);
		return;
	}

	public void packBytes(byte[] val) {
		if (val == null) {
			// A null array packs as length 0, which unpackBytes reads back as null.
			packInt(0);
		} else {
			int len = val.length;
			packInt(len);
			System.arraycopy(val, 0, outBuffer_, outCursor_, len);
			outCursor_ += len;
		}
	}

	public void packBytes(byte[] val, int maxlen, int flag) {
		if (val == null) {
			switch (flag) {
			case 0:// (0填充)
				// With flag 0, null fills maxlen zero bytes.
				Arrays.fill(outBuffer_, outCursor_, outCursor_ + maxlen, (byte) 0);
				outCursor_ += maxlen;
				break;
			case 1:// 1字节
				packByte((byte) 0);
				break;
			case 2:// 2字节
				packShort((short) 0);
				break;
			default:// 4字节
				packInt(0);
				break;
			}
		} else {
			int len = val.length;
			switch (flag) {
			case 0:// (0填充)
				// Flag 0 always writes exactly maxlen bytes, cutting longer data and zero-filling
				// shorter data. For example, 3 bytes with maxlen 5 write the 3 bytes and then 2
				// zeros.
				if (len < maxlen) {
					System.arraycopy(val, 0, outBuffer_, outCursor_, len);
					for (int i = len; i < maxlen; i++) {
						outBuffer_[outCursor_ + i] = 0;
					}
				} else {
					System.arraycopy(val, 0, outBuffer_, outCursor_, maxlen);
				}
				outCursor_ += maxlen;
				// Returns early so the shared copy below, which is meant for prefixed forms, is
				// not run.
				return;
			case 1:// 1字节
				// The length is cast to the prefix width, so the reader sees it as unsigned.
				packByte((byte) len);
				break;
			case 2:// 2字节
				packShort((short) len);
				break;
			default:// 4字节
				packInt(len);
				break;
			}
			System.arraycopy(val, 0, outBuffer_, outCursor_, len);
			outCursor_ += len;
		}
	}

	public void packString(String val) {
		try {
			if (val == null) {
				packInt(0);
			} else {
				// Any exception is caught, so an encoding failure writes nothing and leaves the
				// cursor unchanged.
				byte[] byteval = val.getBytes(ENCODE);
				packBytes(byteval);
			}
		} catch (Exception e) {
		}
	}

	public void packString(String val, int maxlen, int flag) {
		try {
			if (val == null) {
				packBytes(null, maxlen, flag);
			} else {
				byte[] byteval = val.getBytes(ENCODE);
				packBytes(byteval, maxlen, flag);
			}
		} catch (Exception e) {
		}
	}

	public void packFieldType(FieldType fld) {
		byte type = fld.baseType_;
		// The reverse of unpackFieldType. Pack mode 1 or 2 is added to the base tag, so a vector
		// with mode 1 is 0x51. Any other mode writes the bare tag, which the reader treats as a
		// 4-byte prefix.
		if (type >= FT_STRING) {
			if (fld.packMode_ == 1 || fld.packMode_ == 2)
				type = (byte) (fld.baseType_ + fld.packMode_);
			else
				type = fld.baseType_;
		}
		packByte(type);
		switch (fld.baseType_) {
		case FT_VECTOR: {
			packFieldType(fld.subType_.get(0));
			break;
		}
		case FT_MAP:
		case FT_HASHMAP: {
			packFieldType(fld.subType_.get(0));
			packFieldType(fld.subType_.get(1));
			break;
		}
		}
	}

	/**
	 * Error codes for PackException. In this class only PACK_LENGTH_ERROR and PACK_INVALID are
	 * thrown.
	 */
	public final static int PACK_RIGHT = 0;
	public final static int PACK_STARTER_ERROR = 1;
	public final static int PACK_VERSION_ERROR = 2;
	public final static int PACK_LENGTH_ERROR = 3;
	public final static int PACK_CHECKCODE_ERROR = 4;
	public final static int PACK_TYPEMATCH_ERROR = 5;
	public final static int PACK_INVALID = 6;
	public final static int PACK_SYSTEM_ERROR = 7;

	public final static byte FT_PACK = 0x00;
	public final static byte FT_INT8 = 0x01;
	public final static byte FT_UINT8 = 0x02;
	public final static byte FT_INT16 = 0x03;
	public final static byte FT_UINT16 = 0x04;
	public final static byte FT_INT32 = 0x05;
	public final static byte FT_UINT32 = 0x06;
	public final static byte FT_INT64 = 0x07;
	public final static byte FT_UINT64 = 0x08;
	public final static byte FT_STRUCT = 0x09;
	public final static byte FT_MAP = 0x0A;
	public final static byte FT_BOOL =0x0B;
	public final static byte FT_FLOAT =0x0C;
	public final static byte FT_DOUBLE =0x0D;
	public final static byte FT_HASHMAP = 0x0E;
	/**
	 * The string and vector tags leave their low nibble free for the pack mode.
	 */
	public final static byte FT_STRING = 0x40;
	public final static byte FT_VECTOR = 0x50;

	public final static String ENCODE = "utf-8";
	public final static int COMPRESS_THRESHOLD = 128;
	/**
	 * Limit, in bytes, on the inflated output of decompressData (10 MiB).
	 */
	public final static int MAX_RECORD_SIZE = 10 * 1024 * 1024;
}
