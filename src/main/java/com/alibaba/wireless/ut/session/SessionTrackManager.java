package com.alibaba.wireless.ut.session;

import java.util.UUID;

/**
 * The tracking session id: made when first asked for and kept until renewSession, which the
 * app calls when it starts a new visit.
 */
public class SessionTrackManager {

    private static final SessionTrackManager sInstance = new SessionTrackManager();

    private String mSessionId;

    public static SessionTrackManager getInstance() {
        return sInstance;
    }

    public synchronized String getSessionId() {
        if (mSessionId == null) {
            renewSession();
        }
        return mSessionId;
    }

    public synchronized void renewSession() {
        mSessionId = UUID.randomUUID().toString().replace("-", "");
    }
}
