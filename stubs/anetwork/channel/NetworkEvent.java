// Stand-in for the network SDK (not served): events of an asynchronous transfer: a chunk of the body, and the end.
package anetwork.channel;

public interface NetworkEvent {
    interface ProgressEvent {
        byte[] getBytedata();
    }

    interface FinishEvent {
        int getHttpCode();

        String getDesc();
    }
}
