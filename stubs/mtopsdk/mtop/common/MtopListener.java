// Stand-in for the mtop SDK (not served): the base of the listeners a request reports to.
package mtopsdk.mtop.common;

public interface MtopListener {
}
