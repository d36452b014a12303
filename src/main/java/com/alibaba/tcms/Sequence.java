package com.alibaba.tcms;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide increasing sequence, e.g. for request codes of pending intents.
 */
public class Sequence {
	private static final AtomicInteger sSeq = new AtomicInteger(1);

	public static int getCurrentSeq() {
		return sSeq.getAndIncrement();
	}
}
