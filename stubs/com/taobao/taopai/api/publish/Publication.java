// Stand-in for the video recorder SDK (not served): what its publisher publishes, a set of files.
package com.taobao.taopai.api.publish;

import java.util.List;

public interface Publication {

    String getId();

    String getBizScene();

    List<? extends PublicationArtifact> getArtifacts();
}
