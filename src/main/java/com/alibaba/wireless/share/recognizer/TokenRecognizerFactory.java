/*
 * Caches one recogniser instance per class in a map that only the synchronized getter touches.
 */
package com.alibaba.wireless.share.recognizer;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one recogniser per kind, made on first use.
 */
public class TokenRecognizerFactory {

	private final Map<Class<?>, TokenRecognizer> recognizers = new HashMap<>();

	public synchronized <T extends TokenRecognizer> T getTokenRecognizer(Class<T> clazz) {
		TokenRecognizer recognizer = recognizers.get(clazz);
		if (recognizer == null) {
			try {
				// newInstance needs a public no-argument constructor; on any failure nothing is
				// cached and the next call tries again.
				recognizer = clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("no recognizer " + clazz.getName(), e);
			}
			recognizers.put(clazz, recognizer);
		}
		return clazz.cast(recognizer);
	}
}
