/*
 * RxJava map step that hands the bound service and the caller's publication filler to
 * DefaultPublishManager.publishWith, so the publication is created and its status subject
 * registered before the Single emits it.
 */
package com.taobao.taopai.publish;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.tixel.api.function.Consumer;

import io.reactivex.functions.Function;

final class PublishFunction
    implements Function<PublishManagerService, Publication>
{
  private DefaultPublishManager publisher;
  private Consumer<MutablePublication> consumer;

  PublishFunction(DefaultPublishManager publisher, Consumer<MutablePublication> consumer) {
    this.publisher = publisher;
    this.consumer = consumer;
  }

  @Override
  public Publication apply(PublishManagerService service) throws Exception {
    return publisher.publishWith(consumer, service);
  }
}
