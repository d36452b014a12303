// Stand-in for the mtop SDK (not served): marks a request or answer object; a request's API_NAME, VERSION and other fields make the call.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
