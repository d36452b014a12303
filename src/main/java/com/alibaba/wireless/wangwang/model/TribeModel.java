/*
 * Wraps a chat group as a contacts-list entry and shareable item. It is built by one of three
 * static transfer overloads from a YWTribe, Tribe or WxTribe source, or filled through setters.
 * Each overload returns null for null input and copies a different subset of fields, so fields a
 * source lacks keep their defaults (null or 0). The IBaseData methods at the end expose the name,
 * icon and id to shared UI code, and getDataType marks these entries with 2 where UserModel uses
 * 1.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeModel extends BaseContactsModel implements IBaseData{
	private static final long serialVersionUID = 5065339527050278925L;
	private YWTribe ywtribe;
	private String tribeBulletin;// 群公告
	private String tribeDesc;// 群描述
	private long tribeId;// 群id
	private String tribeIcon;// 群头像
	private String tribeMaster;// 群主id
	private String tribeName;// 群名称
	/**
	 * Starts at 0, and no transfer overload changes it; only setTribeType does.
	 */
	private int tribeType = 0;// 群类型
    /**
     * No transfer overload fills this, so it stays 0 until setUnReadCount is called.
     */
    private int unReadCount;
    private int tribeBulletinLastModified;
    private int tribeMemberLastModified;
    private int tribeInfoLastModified;
    /**
     * Holds the source's message-receive flag, expected to be one of the TRIBE_REC_TYPE constants
     * below.
     */
    private int tribeRecType;
    
    public static final int TRIBE_REC_TYPE_UNRECEIVE = 0; // 0:不接受群消息
    public static final int TRIBE_REC_TYPE_RECEIVE = 1;	  // 1:接受群消息

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	public String getTribeBulletin() {
		return tribeBulletin;
	}

	public void setTribeBulletin(String tribeBulletin) {
		this.tribeBulletin = tribeBulletin;
	}

	public String getTribeDesc() {
		return tribeDesc;
	}

	public void setTribeDesc(String tribeDesc) {
		this.tribeDesc = tribeDesc;
	}

	public String getTribeIcon() {
		return tribeIcon;
	}

	public void setTribeIcon(String tribeIcon) {
		this.tribeIcon = tribeIcon;
	}

	public int getTribeType() {
		return tribeType;
	}

	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	public String getTribeMaster() {
		return tribeMaster;
	}

	public void setTribeMaster(String tribeMaster) {
		this.tribeMaster = tribeMaster;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public int getTribeBulletinLastModified() {
		return tribeBulletinLastModified;
	}

	public void setTribeBulletinLastModified(int tribeBulletinLastModified) {
		this.tribeBulletinLastModified = tribeBulletinLastModified;
	}

	public int getTribeMemberLastModified() {
		return tribeMemberLastModified;
	}

	public void setTribeMemberLastModified(int tribeMemberLastModified) {
		this.tribeMemberLastModified = tribeMemberLastModified;
	}

	public int getTribeInfoLastModified() {
		return tribeInfoLastModified;
	}

	public void setTribeInfoLastModified(int tribeInfoLastModified) {
		this.tribeInfoLastModified = tribeInfoLastModified;
	}
	
	public int getTribeRecType() {
		return tribeRecType;
	}
	
	/**
	 * True only for 0, which is TRIBE_REC_TYPE_UNRECEIVE; any other value, including ones outside
	 * the two constants, counts as receiving.
	 */
	public boolean isBlockTribeRecType(){
		return tribeRecType==0;
	}

	public void setTribeRecType(int tribeRecType) {
		this.tribeRecType = tribeRecType;
	}

	/**
	 * Only this overload keeps the source object in ywtribe; it leaves tribeDesc and all
	 * last-modified fields at null and 0.
	 */
	public static TribeModel transfer(YWTribe ywTribe){
		TribeModel tribeModel = null;
		if(ywTribe!=null){
			tribeModel = new TribeModel();
			tribeModel.ywtribe = ywTribe;
			tribeModel.tribeId = ywTribe.getTribeId();
			tribeModel.tribeBulletin = ywTribe.getTribeNotice();
			tribeModel.tribeIcon = ywTribe.getTribeIcon();
			tribeModel.tribeMaster = ywTribe.getMasterId();
			tribeModel.tribeName = ywTribe.getTribeName();
			tribeModel.tribeRecType = ywTribe.getMsgRecType();
		}
		return tribeModel;
	}
	
	public YWTribe getYWtribe(){
		return ywtribe;
	}
	
	public void setYWtribe(YWTribe ywTribe) {
		this.ywtribe = ywTribe;
	}
	
	/**
	 * Returns null rather than an empty list when CollectionUtil.isEmpty reports the input empty.
	 * A null element becomes a null entry, because transfer(YWTribe) returns null for it, and the
	 * output order matches the input.
	 */
	public static List<TribeModel> transfer(List<YWTribe> ywTribes){
		List<TribeModel> tribeModels = null;
		if(!CollectionUtil.isEmpty(ywTribes)){
			tribeModels = new ArrayList<TribeModel>();
			for(int i = 0 ; i < ywTribes.size() ; i++){
				tribeModels.add(transfer(ywTribes.get(i)));
			}
		}
		return tribeModels;
	}

	/**
	 * Leaves ywtribe null, so getYWtribe returns null for models built here; tribeDesc comes from
	 * the tribe's sign and the receive type from its receive flag.
	 */
	public static TribeModel transfer(Tribe tribe) {
		TribeModel tribeModel = null;
		if(tribe!=null){
			tribeModel = new TribeModel();
			tribeModel.tribeId = tribe.getTid();
			tribeModel.tribeBulletin = tribe.getBulletin();
			tribeModel.tribeBulletinLastModified = tribe.getBulletinLastModified();
			tribeModel.tribeIcon = tribe.getIcon();
			tribeModel.tribeInfoLastModified = tribe.getInfolastModified();
			tribeModel.tribeMaster = tribe.getMasterId();
			tribeModel.tribeDesc = tribe.getSign();
			tribeModel.tribeName = tribe.getName();
			tribeModel.tribeRecType = tribe.getRecvFlag();
		}
		return tribeModel;
	}
	
	/**
	 * Same field mapping as the Tribe overload, read through the WxTribe getters; ywtribe also
	 * stays null here.
	 */
	public static TribeModel transfer(WxTribe tribe) {
		TribeModel tribeModel = null;
		if(tribe!=null){
			tribeModel = new TribeModel();
			tribeModel.tribeId = tribe.getTribeId();
			tribeModel.tribeBulletin = tribe.getTribeBulletin();
			tribeModel.tribeBulletinLastModified = tribe.getBulletinLastModified();
			tribeModel.tribeIcon = tribe.getTribeIcon();
			tribeModel.tribeInfoLastModified = tribe.getInfoLastModified();
			tribeModel.tribeMaster = tribe.getMasterId();
			tribeModel.tribeDesc = tribe.getTribeDesc();
			tribeModel.tribeName = tribe.getTribeName();
			tribeModel.tribeRecType = tribe.getMsgRecType();
		}
		return tribeModel;
	}


	@Override
	public String getName() {
		return tribeName;
	}

	@Override
	public int getDataType() {
		return 2;
	}

	@Override
	public String getHeadPath() {
		return tribeIcon;
	}

	@Override
	public String getID() {
		// The numeric id as decimal text, so tribeId 12345 gives "12345".
		return String.valueOf(tribeId);
	}
}
