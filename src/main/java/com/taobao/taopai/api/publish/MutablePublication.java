/*
 * Mutable Publication whose setters return this for chaining. addFileArtifact creates a blank
 * artifact, appends it to the publication's list and returns it, so the caller fills it in
 * afterwards.
 */
package com.taobao.taopai.api.publish;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final
class MutablePublication
	implements
		Publication
{

	private final ArrayList<MutablePublicationArtifact> artifacts = new ArrayList<>();

	private String id;

	private String bizScene;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getBizScene() {
		return bizScene;
	}

	public MutablePublication setBizScene(@NonNull String bizScene) {
		this.bizScene = bizScene;
		return this;
	}

	@Override
	public List<MutablePublicationArtifact> getArtifacts() {
		// Gives the live list, so changes made through it change this publication.
		return artifacts;
	}

	public MutablePublicationArtifact addFileArtifact() {
		final MutablePublicationArtifact artifact = new MutablePublicationArtifact();
		artifacts.add(artifact);
		return artifact;
	}

}
