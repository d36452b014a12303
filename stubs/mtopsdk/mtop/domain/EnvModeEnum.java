// Stand-in for the mtop SDK (not served): the server environment a client talks to.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST, TEST_SANDBOX
}
