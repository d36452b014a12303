// Stand-in for the network SDK (not served): listeners of an asynchronous transfer.
package anetwork.channel;

public interface NetworkCallBack {
    interface FinishListener extends NetworkListener {
        void onFinished(NetworkEvent.FinishEvent event, Object context);
    }

    interface ProgressListener extends NetworkListener {
        void onDataReceived(NetworkEvent.ProgressEvent event, Object context);
    }
}
