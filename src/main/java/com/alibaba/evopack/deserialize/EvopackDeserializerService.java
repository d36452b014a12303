/*
 * Turns a network byte array into a fastjson JSONObject in two stages. readNetworkBytes splits the
 * stream into two length-prefixed blocks, a JSON block and then a data block, and wraps them in an
 * UnpackResult. deserialize then passes that result's data, schema maps and sign id to the shared
 * EvoPackAlgorithm. Each block length is read and bounds-checked before its bytes are read.
 */
package com.alibaba.evopack.deserialize;

import com.alibaba.evopack.EvoPackAlgorithm;
import com.alibaba.evopack.exception.EvoUnpackObjectException;
import com.alibaba.evopack.io.input.EvoStreamInput;
import com.alibaba.evopack.io.input.IEvoInput;
import com.alibaba.evopack.listener.EvopackAndroidStorageListener;
import com.alibaba.evopack.unpack.result.UnpackResult;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class EvopackDeserializerService {
	private final static int MIN_BYTESTREAM_LENGTH = 8;
	/**
	 * Static, so a listener set through any instance applies to every instance of this service.
	 */
	private final static EvoPackAlgorithm evopackAlgorithm = new EvoPackAlgorithm();

	public void setEvopackStorageListener(EvopackAndroidStorageListener evopackStorageListener) {
		EvopackDeserializerService.evopackAlgorithm.setEvopackStorageListener(evopackStorageListener);
	}

	// 传入网络的byte[]流，返回JsonObject对象
	public JSONObject deserialize(byte[] networkStreamBody) throws EvoUnpackObjectException, IOException {
		JSONObject result = null;
		// Null input or input shorter than 8 bytes returns null without reading anything.
		if (networkStreamBody != null && networkStreamBody.length >= MIN_BYTESTREAM_LENGTH) {
			final UnpackResult unpackResult = readNetworkBytes(networkStreamBody);
			if (unpackResult != null) {
				result = evopackAlgorithm.readFromBytes(unpackResult.getData(), unpackResult.getIndexSchemaMap(),
						unpackResult.getMd5SchemaMap(), unpackResult.getSignId());
			}
		}
		return result;
	}

	private UnpackResult readNetworkBytes(byte[] networkStream) throws IOException {

		final IEvoInput evoInput = new EvoStreamInput(new ByteArrayInputStream(networkStream));

		final int jsonResultLength = readInt(evoInput);
		checkLength(jsonResultLength, networkStream.length);
		final byte[] json = readBytes(evoInput, jsonResultLength);

		final int dataLength = readInt(evoInput);
		checkLength(dataLength, networkStream.length);
		final byte[] data = readBytes(evoInput, dataLength);

		final UnpackResult unpackResult = new UnpackResult(json, data);

		return unpackResult;
	}

	/**
	 * Rejects negative lengths and any length above the whole stream's size. For example, with a
	 * 20-byte stream a length of 30 throws IOException.
	 */
	private void checkLength(int length, int streamLength) throws IOException {
		if (length < 0 || length > streamLength) {
			throw new IOException("Invalid block length: " + length);
		}
	}

	private int readInt(IEvoInput evoInput) throws IOException {
		int intValue = evoInput.getInt();
		// The value is taken first, and then the input moves past it so the next read starts after
		// it.
		evoInput.advance();
		return intValue;
	}

	private byte[] readBytes(IEvoInput evoInput, int length) throws IOException {
		byte[] byteStream = new byte[length];
		evoInput.read(byteStream, 0, length);
		return byteStream;
	}

}
