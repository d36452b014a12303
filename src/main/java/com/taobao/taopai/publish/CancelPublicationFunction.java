/*
 * Adapts cancellation into an RxJava map step: once the bound service arrives, it cancels the
 * stored publication id through DefaultPublishManager.cancelWith and yields that id.
 */
package com.taobao.taopai.publish;

import io.reactivex.functions.Function;

final class CancelPublicationFunction
        implements Function<PublishManagerService, String> {
    private String publicationId;

    CancelPublicationFunction(String publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    public String apply(PublishManagerService service) throws Exception {
        return DefaultPublishManager.cancelWith(publicationId, service);
    }
}
