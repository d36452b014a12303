/*
 * Mutable PublicationArtifact filled in through setters that return this for chaining. The
 * constructor is limited to library use, so other code gets instances created inside the library,
 * such as the artifacts added by MutablePublication.addFileArtifact.
 */
package com.taobao.taopai.api.publish;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.io.File;

public final
class MutablePublicationArtifact
	implements
		PublicationArtifact
{

	private String bizType;

	private String fileType;

	private String filePath;

	private String missionId;

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public
	MutablePublicationArtifact() {

	}

	public MutablePublicationArtifact setBizType(@NonNull String value) {
		bizType = value;
		return this;
	}

	public MutablePublicationArtifact setFilePath(@NonNull File value) {
		// Only the absolute path string is kept, so a relative File is resolved against the
		// working directory at the time of this call.
		filePath = value.getAbsolutePath();
		return this;
	}

	public MutablePublicationArtifact setFileType(String value) {
		fileType = value;
		return this;
	}

	@Override
	public String getMissionId() {
		return missionId;
	}

	@Override
	public String getBizType() {
		return this.bizType;
	}

	@Override
	public String getFilePath() {
		return this.filePath;
	}

	@Override
	public String getFileType() {
		return this.fileType;
	}

}
