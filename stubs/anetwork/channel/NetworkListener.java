// Stand-in for the network SDK (not served): the base of the listeners of an asynchronous transfer.
package anetwork.channel;

public interface NetworkListener {
}
