package com.evvozo.utils.update;

/**
 * Version record of /mobile/getMobileVersion: the server's versionCode, the change text, and the
 * host (PRE_HOST) and path (downloadUrl) of the new package.
 */
public class EntityVersion {
	private int versionCode;
	private String modifyContent;
	private String PRE_HOST;
	private String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getModifyContent() {
		return modifyContent;
	}

	public void setModifyContent(String modifyContent) {
		this.modifyContent = modifyContent;
	}

	public String getPRE_HOST() {
		return PRE_HOST;
	}

	public void setPRE_HOST(String PRE_HOST) {
		this.PRE_HOST = PRE_HOST;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
