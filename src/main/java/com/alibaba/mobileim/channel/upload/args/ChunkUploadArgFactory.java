/*
 * Returns a new creator per call: type 2 gives audio, 1 image, any other value the base creator.
 */
package com.alibaba.mobileim.channel.upload.args;

public class ChunkUploadArgFactory {

	public static ArgCreator fetchArgCreator(Integer type) {
		ArgCreator creator;
		if (type.intValue() == 2) {
			creator = new AudioArgCreator();
		} else if (type.intValue() == 1) {
			creator = new ImageArgCreator();
		} else {
			creator = new DefaultArgCreator();
		}
		return creator;
	}
}
