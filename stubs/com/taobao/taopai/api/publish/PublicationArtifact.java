// Stand-in for the video recorder SDK (not served): one file of a publication, as its publisher reads it.
package com.taobao.taopai.api.publish;

public interface PublicationArtifact {

    String getMissionId();

    String getBizType();

    String getFilePath();

    String getFileType();
}
