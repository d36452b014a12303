package com.taobao.taopai.publish;

import io.reactivex.functions.Function;

/**
 * Maps the bound service to a removal of publicationId, then emits that id.
 */
final class RemovePublicationFunction
    implements Function<PublishManagerService, String> {
  private String publicationId;

  RemovePublicationFunction(String publicationId) {
    this.publicationId = publicationId;
  }

  @Override
  public String apply(PublishManagerService service) throws Exception {
    return DefaultPublishManager.removeWith(publicationId, service);
  }
}
