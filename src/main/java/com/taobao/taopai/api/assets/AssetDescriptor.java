/*
 * Serializable record of an asset's type, name, zip file and content id. Its fields are public but
 * restricted to the library, and the getters and setters use different names for them. Content id
 * and name come back as an empty string when unset, while path and type may be null.
 */
package com.taobao.taopai.api.assets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.io.File;
import java.io.Serializable;

public
class AssetDescriptor
	implements
		Serializable
{

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public String materialType;

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public String name;

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public File zipPath;

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public String tid;

	@NonNull
	public String getContentId() {
		// The content id is kept in the tid field.
		return tid == null ? "" : tid;
	}

	public void setContentId(@NonNull String tid) {
		this.tid = tid;
	}

	@NonNull
	public String getName() {
		return name != null ? name : "";
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}

	@Nullable
	public File getPath() {
		return zipPath;
	}

	public void setPath(@NonNull File zipPath) {
		this.zipPath = zipPath;
	}

	@Nullable
	public String getType() {
		return materialType;
	}

	public void setType(@NonNull String materialType) {
		this.materialType = materialType;
	}

}
