/*
 * Parameter object for the feed create API at version 1.2, with the ECODE and session flags set to
 * true. Every field starts at null or zero, and FeedBO fills only the fields that suit each kind
 * of post. A picture post therefore leaves the file, video and cover fields at these defaults.
 */
package com.alibaba.wireless.microsupply.business.feed.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaWirelessMicrosupplyFeedCreateRequest implements IMTOPDataObject {


	/**
	 * API_NAME and VERSION are instance fields with setters, so one instance can be pointed
	 * elsewhere without touching others.
	 */
	private String API_NAME = "mtop.alibaba.wireless.microsupply.feed.create";

	private String VERSION = "1.2";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

	/**
	 * Holds fastjson array text when set by createPicFeed, or the caller's raw string when set by
	 * createFeed1.
	 */
	private String images = null;
	private String fileName = null;
	private long groupId = 0;
	private String videoInfo = null;
	private String description = null;
	/**
	 * FeedBO sets 0 for picture posts and 1 for video posts.
	 */
	private long mediaType = 0;
	private long videoId = 0;
	/**
	 * Holds the list's toString() form, such as "[1, 2]", not a list.
	 */
	private String offerIds = null;
	private String coverImgUrl = null;
	private long top = 0;
	private long size = 0;
	private String fileUrl = null;
	/**
	 * Must be computed from the same timestamp stored in ts, which is how FeedBO sets both fields.
	 */
	private String sgn = null;
	private String fileType = null;
	private long ts = 0;
	private String fileId = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setImages(String images){
		this.images=images;
	}
	public String getImages(){
		return this.images;
	}

	public void setFileName(String fileName){
		this.fileName=fileName;
	}
	public String getFileName(){
		return this.fileName;
	}

	public void setGroupId(long groupId){
		this.groupId=groupId;
	}
	public long getGroupId(){
		return this.groupId;
	}

	public void setVideoInfo(String videoInfo){
		this.videoInfo=videoInfo;
	}
	public String getVideoInfo(){
		return this.videoInfo;
	}

	public void setDescription(String description){
		this.description=description;
	}
	public String getDescription(){
		return this.description;
	}

	public void setMediaType(long mediaType){
		this.mediaType=mediaType;
	}
	public long getMediaType(){
		return this.mediaType;
	}

	public void setVideoId(long videoId){
		this.videoId=videoId;
	}
	public long getVideoId(){
		return this.videoId;
	}

	public void setOfferIds(String offerIds){
		this.offerIds=offerIds;
	}
	public String getOfferIds(){
		return this.offerIds;
	}

	public void setTop(long top){
		this.top=top;
	}
	public long getTop(){
		return this.top;
	}

	public void setSize(long size){
		this.size=size;
	}
	public long getSize(){
		return this.size;
	}

	public void setFileUrl(String fileUrl){
		this.fileUrl=fileUrl;
	}
	public String getFileUrl(){
		return this.fileUrl;
	}

	public void setSgn(String sgn){
		this.sgn=sgn;
	}
	public String getSgn(){
		return this.sgn;
	}

	public void setFileType(String fileType){
		this.fileType=fileType;
	}
	public String getFileType(){
		return this.fileType;
	}

	public void setTs(long ts){
		this.ts=ts;
	}
	public long getTs(){
		return this.ts;
	}

	public void setFileId(String fileId){
		this.fileId=fileId;
	}
	public String getFileId(){
		return this.fileId;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}
}
