/*
 * Supplies request settings for an AssetDownloadTask: a GET to the task's url field with no body,
 * expecting a binary response. The url is read from the owner on each call.
 */
package com.meldelix.chess;

/**
 * Configurable HTTP task parameters for asset request
 *
 */
class AssetRequestConfig extends TaskParameters {
					
	final AssetDownloadTask owner;
		
	AssetRequestConfig(AssetDownloadTask owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public String getUrl() {
		return owner.url;
	}

	@Override
	public ResponseType getBodyType() {
		return ResponseType.None;
	}

	@Override
	public String getBody() {
		return null;
	}

	@Override
	public ResponseType getResponseType() {
		return ResponseType.Binary;
	}
	
}
