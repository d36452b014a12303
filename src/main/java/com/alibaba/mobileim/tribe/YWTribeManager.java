package com.alibaba.mobileim.tribe;

/**
 * Earlier name of the tribe service; kept for the callers that still use it.
 */
@Deprecated
public interface YWTribeManager {
}
