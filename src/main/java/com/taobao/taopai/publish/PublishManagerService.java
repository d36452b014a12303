/*
 * In-process Binder that owns publication upload jobs, keeps them by random id, and passes job
 * callbacks on to weakly held clients. publish fills a MutablePublication through the caller's
 * consumer, validates it, stores an UploaderPublicationJob and starts it with this service as its
 * JobCallback; onJobUpdate and onJobFinish then forward each status to every live client. Mutating
 * methods must run on the thread that constructed the service. createJob offers a separate,
 * untracked job path that returns a cold Observable.
 */
package com.taobao.taopai.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.CollectionUtil;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.function.Consumer;
import com.uploader.export.IUploaderManager;

import io.reactivex.Observable;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@TargetApi(16)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PublishManagerService extends Binder implements JobCallback, Closeable
{
  private static final String TAG = "PublishManagerService";

  private final IUploaderManager uploaderManager;
  private final PublishModuleTracker tracker;

  /**
   * Jobs stay here after they finish; only removePublication takes them out.
   */
  private final HashMap<String, UploaderPublicationJob> activeJobs = new HashMap<>();
  /**
   * Weak references, so a client must be kept reachable by its owner to keep getting callbacks;
   * cleared entries are pruned on add and remove.
   */
  private final ArrayList<WeakReference<Client>> clients = new ArrayList<>();
  /**
   * Bound to the constructing thread's Looper; mutationGuard compares callers against that thread,
   * and the handler is passed to every upload this service starts.
   */
  private final Handler handler = new Handler();

  public PublishManagerService(
    Context context,
    IUploaderManager uploaderManager,
    PublishModuleTracker tracker
  ) {
    this.uploaderManager = uploaderManager;
    this.tracker = tracker;
  }

  @Override
  public void close() {
    mutationGuard();

  }

  @Nullable
  public Publication findPublication(@NonNull String id) {
    mutationGuard();

    UploaderPublicationJob job = activeJobs.get(id);

    return null != job ? job.getPublication() : null;
  }

  public Publication publish(Consumer<MutablePublication> consumer) {
    Log.d(TAG, "creating a new publish job");

    mutationGuard();

    MutablePublication mutablePublication = new MutablePublication();
    consumer.accept(mutablePublication);

    String id = createJobId();
    UploaderPublication publication = new UploaderPublication(id, mutablePublication);
    // Validation runs before the job is stored, so a publication without a bizScene throws
    // IllegalArgumentException and leaves nothing in activeJobs.
    sanityCheck(publication);

    UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, publication);
    activeJobs.put(id, job);

    tracker.onPublishStart(publication);
    job.start(this, handler);

    return publication;
  }

  @NonNull
  public String cancelPublication(@NonNull String id) {
    mutationGuard();

    UploaderPublicationJob job = activeJobs.get(id);

    // An unknown id is ignored and still echoed back.
    if (null != job) {
      job.cancel();
    }

    return id;
  }

  public void removePublication(@NonNull String id) {
    mutationGuard();

    UploaderPublicationJob job = activeJobs.remove(id);

    if (null != job) {
      job.cancel();
    }
  }

  public void addClient(@NonNull Client client) {
    mutationGuard();
    removeStaleClients();

    // Clients are matched by identity, so adding the same client twice keeps one entry.
    WeakReference<Client> existing = CollectionUtil.findFirst(clients, ref -> ref.get() == client);

    if (null == existing) {
      clients.add(new WeakReference<>(client));
    }
  }

  public void removeClient(@NonNull Client client) {
    mutationGuard();
    removeStaleClients();

    CollectionUtil.removeFirst(clients, ref -> ref.get() == client);
  }


  @Override
  public void onJobUpdate(UploaderPublicationJob job)
  {
    // Cleared references are skipped, not removed; pruning happens only in addClient and
    // removeClient.
    for (WeakReference<Client> ref: clients) {
      Client client = ref.get();
      if (null != client) {
        client.onJobUpdate(job.getPublication(), job);
      }
    }
  }

  @Override
  public void onJobFinish(UploaderPublicationJob job)
  {
    // The tracker is told of the end once, before clients are notified.
    tracker.onPublishEnd(job.getPublication(), job);

    for (WeakReference<Client> ref: clients) {
      Client client = ref.get();
      if (null != client) {
        client.onJobFinish(job.getPublication(), job);
      }
    }
  }

  private void removeStaleClients() {
    CollectionUtil.removeAll(clients, (ref -> null == ref.get()));
  }

  private void mutationGuard() {
    // Example: a service built on the main thread and called from an Rx worker thread throws
    // CalledFromWrongThreadException before touching any collection.
    if (Thread.currentThread() != handler.getLooper().getThread()) {
      throw new CalledFromWrongThreadException();
    }
  }

  static Observable<? extends PublicationStatus> createJob(
    IUploaderManager uploaderManager,
    MutablePublication mutablePublication,
    PublishModuleTracker tracker,
    Handler handler
  ) {
    String id = createJobId();
    UploaderPublication publication = new UploaderPublication(id, mutablePublication);

    // Each subscription builds and starts a fresh UploaderPublicationJob for the same publication
    // and id; disposing the subscription cancels that job's uploads.
    return Observable.create(
      emitter -> {
        JobCallback callback = new JobCallback() {
          @Override
          public void onJobUpdate(UploaderPublicationJob job) {
            emitter.onNext(job);
          }

          @Override
          public void onJobFinish(UploaderPublicationJob job) {
            tracker.onPublishEnd(job.getPublication(), job);
            // Completion carries no item; the last onNext came from the update the job sends right
            // before finishing.
            emitter.onComplete();
          }
        };
        UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, publication);
        tracker.onPublishStart(publication);
        job.start(callback, handler);
        emitter.setCancellable(job::cancel);
      }
    );
  }

  @NonNull
  private static String createJobId() {
    return UUID.randomUUID().toString();
  }

  private static void sanityCheck(UploaderPublication publication) throws IllegalArgumentException {
    // Only bizScene is checked; null and empty both fail.
    if (TextUtils.isEmpty(publication.getBizScene())) {
      throw new IllegalArgumentException("bizScene not set");
    }
  }

  /**
   * Implemented by DefaultPublishManager's connection, which feeds the forwarded callbacks into
   * its status subjects.
   */
  interface Client {
    void onJobUpdate(Publication publication, PublicationStatus status);
    void onJobFinish(Publication publication, PublicationStatus status);
  }
}
