// Stand-in for the mtop SDK (not served): the answer object an API's output class extends; "api", "v", "ret" and "data" are read from the answer.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {
    private String[] ret;

    public abstract Object getData();

    public String[] getRet() {
        return ret;
    }
}
