/*
 * Implements the like adapter by forwarding each call to the SocialSDK singleton and relaying its
 * outcome. Each call wraps the caller's listener in an ISocialBusinessListener, turning SDK
 * success into onSuccess and SDK errors into onFail. The listener may be null, in which case
 * results are dropped.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWLikeListener;
import com.taobao.social.sdk.SocialSDK;
import com.taobao.social.sdk.data.CountAndStatusParams;
import com.taobao.social.sdk.net.ISocialBusinessListener;

public class DWTBLikeAdapter implements IDWLikeAdapter {
    public DWTBLikeAdapter() {
    }

    /**
     * Marks the target as liked under the given namespace; clientId is passed through unchanged.
     */
    @Override
    public void like(long namespace, long targetId, String clientId, final IDWLikeListener listener) {
        SocialSDK.getInstance().like(namespace, targetId, clientId, new ISocialBusinessListener() {
            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(Object error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Removes a like; unlike like, it takes no client id.
     */
    @Override
    public void cancelLike(long namespace, long targetId, final IDWLikeListener listener) {
        SocialSDK.getInstance().cancelLike(namespace, targetId, new ISocialBusinessListener() {
            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(Object error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Queries a single target, so the id is wrapped in a one-element array. Both the like count
     * and the like status are requested in one call, and the raw SDK result object is handed to
     * the listener.
     */
    @Override
    public void getCountAndStatus(long namespace, String targetId, final IDWLikeListener listener) {
        String[] targetIds = new String[1];
        targetIds[0] = targetId;
        CountAndStatusParams.Builder builder = new CountAndStatusParams.Builder().setTargetIds(targetIds)
                .setLikeNamespace(namespace).setLikeCount(true).setLikeStatus(true);
        CountAndStatusParams params = new CountAndStatusParams(builder);
        SocialSDK.getInstance().getCountAndStatus(params, new ISocialBusinessListener() {
            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(Object error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }
}
