/*
 * Binds to a service hosted by ServiceHostService and exposes publish, cancel and remove as RxJava
 * Singles that map over one cached service instance. The inner Connection starts the bind,
 * completes that Single with the binder and registers itself as a service client. Job callbacks it
 * receives are routed into per-id BehaviorSubjects. When a job finishes, its last status is kept
 * so that late observers still receive it.
 */
package com.taobao.taopai.publish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.workspace.app.ServiceHostService;
import com.taobao.tixel.api.function.Consumer;
import com.uploader.export.IUploaderManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;

public final class DefaultPublishManager implements PublishManager {
    /**
     * Status streams keyed by publication id; an entry exists only once
     * getPublicationStatusObservable has been called for that id, and doJobUpdate and doJobFinish
     * drop callbacks for ids without one.
     */
    private final HashMap<String, BehaviorSubject<PublicationStatus>> subjects = new HashMap<>();
    /**
     * Last status of each finished job, written before its subject completes.
     */
    private final HashMap<String, PublicationStatus> finalStatuses = new HashMap<>();

    private final PublishModuleTracker tracker;
    private final Connection connection;
    private final Single<PublishManagerService> serviceSingle;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DefaultPublishManager(
        Context context,
        PublishModuleTracker tracker
    ) {
        this.tracker = tracker;
        this.connection = new Connection(context);

        // cache() makes the bind happen once and replays the same service, or the same bind error,
        // to every later subscriber; subscribing on the main thread runs Connection.subscribe, and
        // so bindService, there.
        this.serviceSingle = Single.create(connection).subscribeOn(AndroidSchedulers.mainThread()).cache();

        // subscribe right away so the service gets bound.
        this.serviceSingle.subscribe(s -> {
        }, e -> {
        });
    }

    @Override
    public Observable<? extends PublicationStatus> createSimpleJob(@NonNull MutablePublication publication) {
        // Unlike publish, this path skips the bound service: the job is not kept in the service's
        // job table and no status subject is created, and each subscription to the returned
        // Observable starts its own upload for the same publication id.
        IUploaderManager uploaderManager = ServiceHostService.getUploaderManager();
        Handler handler = new Handler(Looper.getMainLooper());

        return PublishManagerService.createJob(uploaderManager, publication, tracker, handler);
    }

    public Single<Publication> publish(Consumer<MutablePublication> consumer) {
        return serviceSingle.map(new PublishFunction(this, consumer));
    }

    /**
     * Registering the subject right after the job starts gives later job callbacks for this id
     * somewhere to go; without it doJobUpdate would find no subject and drop them.
     */
    final Publication publishWith(Consumer<MutablePublication> consumer, PublishManagerService service) throws Exception {
        Publication publication = service.publish(consumer);
        getPublicationStatusObservable(publication.getId());

        return publication;
    }

    public Single<String> cancelPublication(String id) {
        return serviceSingle.map(new CancelPublicationFunction(id));
    }

    static final String cancelWith(String id, PublishManagerService service) throws Exception {
        return service.cancelPublication(id);
    }

    public Single<String> removePublication(String id) {
        return serviceSingle.map(new RemovePublicationFunction(id));
    }

    /**
     * The service call returns nothing, so the id is echoed back to give the Single a value.
     */
    static final String removeWith(String id, PublishManagerService service) throws Exception {
        service.removePublication(id);
        return id;
    }

    @Nullable
    public Observable<PublicationStatus> getPublicationStatusObservable(String id) {
        // Repeated calls for one id return the same subject until the job finishes; after that
        // they replay the final status. An unknown id gets a new, empty subject, so this never
        // returns null.
        BehaviorSubject<PublicationStatus> subject = subjects.get(id);

        if (subject != null) {
            // A completed BehaviorSubject replays only the completion, not its last value, to new
            // subscribers, so a finished job is served as a one-item Observable of its final
            // status instead.
            if (subject.hasComplete() && finalStatuses.containsKey(id)) {
                return Observable.just(finalStatuses.get(id));
            }
            return subject;
        }

        subject = BehaviorSubject.create();
        subjects.put(id, subject);

        return subject;
    }

    @Override
    public void close() {
        connection.close();
    }

    /**
     * Serves as the Single's source (subscribe starts the bind), the ServiceConnection that
     * receives the binder, and the service client that receives job callbacks.
     */
    private final class Connection
        implements ServiceConnection, PublishManagerService.Client, SingleOnSubscribe<PublishManagerService> {
        private final Context context;

        private PublishManagerService service;
        private SingleEmitter<PublishManagerService> emitter;

        public Connection(Context context) {
            this.context = context;
        }

        /**
         * Unregisters from the service before unbinding so the service stops calling back into
         * this manager.
         */
        public void close() {
            if (null != service) {
                service.removeClient(this);
                service = null;
            }
            context.unbindService(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("DefaultPublishManager", "service connected ");
            // The binder is used directly as the service object, which holds only when the
            // service's Binder subclass is delivered in this process; any other IBinder would fail
            // the cast.
            PublishManagerService binder = (PublishManagerService) service;

            binder.addClient(this);
            this.service = binder;

            // Completes the cached Single; a later reconnection calls onSuccess again, which the
            // emitter ignores after its first value.
            emitter.onSuccess(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            this.service = null;
        }

        @Override
        public void subscribe(SingleEmitter<PublishManagerService> emitter) {
            this.emitter = emitter;

            Intent intent = new Intent(context, ServiceHostService.class);
            intent.setAction("com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER");

            if (!context.bindService(intent, this, Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_IMPORTANT
                    | Context.BIND_ABOVE_CLIENT | Context.BIND_AUTO_CREATE)) {
                // Thrown inside Single.create, this becomes the Single's error, and through
                // cache() every later publish, cancel and remove call fails with it.
                throw new RuntimeException("service not connected");
            }
        }

        @Override
        public void onJobUpdate(Publication publication, PublicationStatus status) {
            doJobUpdate(publication, status);
        }

        @Override
        public void onJobFinish(Publication publication, PublicationStatus status) {
            doJobFinish(publication, status);
        }
    }

    private void doJobUpdate(Publication publication, PublicationStatus status) {
        String id = publication.getId();
        BehaviorSubject<PublicationStatus> subject = subjects.get(id);

        if (null != subject) {
            subject.onNext(status);
        }

    }

    /**
     * finalStatuses is filled before onComplete so that anything reacting to completion and then
     * calling getPublicationStatusObservable already gets the final status.
     */
    private void doJobFinish(Publication publication, PublicationStatus status) {
        String id = publication.getId();
        BehaviorSubject<PublicationStatus> subject = subjects.get(id);

        if (null != subject) {
            subject.onNext(status);
            finalStatuses.put(id, status);
            subject.onComplete();
        }
    }

    private static void ignoreCancelError(String id, Throwable e) throws Exception {
    }

    private static void ignoreRemoveError(String id, Throwable e) throws Exception {
    }
}
