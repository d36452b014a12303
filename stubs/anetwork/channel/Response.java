// Stand-in for the network SDK (not served): an HTTP answer: status, body, headers, or the error that stopped it.
package anetwork.channel;

public interface Response {
    int getStatusCode();

    byte[] getBytedata();

    Throwable getError();
}
