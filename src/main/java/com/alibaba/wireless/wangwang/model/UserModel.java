/*
 * Adapts an IM Contact for the contacts list, the IYWContact interface and the shared-data UI.
 * Once setProxy attaches a Contact, most getters read from it and ignore the local fields; without
 * one they fall back to those fields or to fixed defaults (0, "" or null). Instances come from the
 * transfer methods, which attach the given contact as proxy. getMineUserModel also creates them,
 * setting only userId and headPath and leaving proxy null.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;
import java.util.List;

public class UserModel extends BaseContactsModel implements IYWContact,IBaseData{
	private static final long serialVersionUID = 3055425158711202841L;
	public static final int TYPE_STRANGER = 0;// stranger
	public static final int TYPE_FRIEND = 1;// friend
	private String userId;// userId
	private Contact proxy;
	private String nickName;// 中文昵称或英文名称
	private String firstChar;// 昵称首字母
	private String headPath;// 头像
	private String selfDesc;// 个人说明
	private int type;// 好友类型 0:stranger, 1:friend
	private long lastUpdateProfile;// 更新信息的时间
	private long groupId;// 组Id
	
	private String company;
	private String shopName;
	private String shopUrl;
	private int buyerRank;
    private int buyerLevel;
    private int onLineStatus; // 在线状态
    private String telephone; // 手机号
    private String jobAddress;// 工作地区
    private String appKey;
	@Override
	public String getUserId() {
	    // With a proxy this is the Contact's user id, while getFullUserId and getID return its lid
	    // instead; without one, all three return the userId field.
	    return proxy==null?userId:proxy.getUserId();
	}
	
	public String getFullUserId() {
	    return proxy==null?userId:proxy.getLid();
    }

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
	    // Without a proxy the name is derived from userId through WXAliUtil.getName, not taken
	    // from the nickName field; getShowName below uses that field instead.
	    return proxy==null?WXAliUtil.getName(userId):proxy.getShowName();
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	
	@Override
	public String getName() {
	    return getNickName();
	}

	@Override
	public String getHeadPath() {
        // The proxy's avatar takes precedence over the headPath field. One fixed image address and
        // null both become "", so callers get an empty string rather than null.
        String str = headPath;
        if(proxy!=null){
            str = proxy.getAvatarPath();
        }
        if("http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg".equals(str)){
            str="";
        }
        else if(str==null){
            str="";
        }
        return str;
	}
	
	public boolean hadHead(){
	    // False whenever no proxy is attached, whatever headPath holds.
	    return proxy==null?false:proxy.isProfileExists();
	}

	@Override
	public String getID() {
		return proxy==null?userId:proxy.getLid();
	}

	@Override
	public int getDataType() {
		return 1;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getSelfDesc() {
	    // Reads only the proxy's signatures, giving "" when none is attached.
	    return proxy==null?"":proxy.getSignatures();
	}

	public void setSelfDesc(String selfDesc) {
		this.selfDesc = selfDesc;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getType() {
	    // 0 (TYPE_STRANGER) when no proxy is attached; otherwise the Contact's type.
	    return proxy==null?0:proxy.getType();
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public int getBuyerRank() {
		return buyerRank;
	}

	public void setBuyerRank(int buyerRank) {
		this.buyerRank = buyerRank;
	}

	public int getBuyerLevel() {
		return buyerLevel;
	}

	public void setBuyerLevel(int buyerLevel) {
		this.buyerLevel = buyerLevel;
	}

	public long getGroupId() {
	    return proxy==null?0:proxy.getGroupId();
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getLastUpdateProfile() {
	    return proxy==null?0:proxy.getLastUpdateProfile();
	}

	public void setLastUpdateProfile(long lastUpdateProfile) {
		this.lastUpdateProfile = lastUpdateProfile;
	}
	
	public int getOnLineStatus() {
		return onLineStatus;
	}

	public void setOnLineStatus(int onLineStatus) {
		this.onLineStatus = onLineStatus;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getJobAddress() {
		return jobAddress;
	}

	public void setJobAddress(String jobAddress) {
		this.jobAddress = jobAddress;
	}
	
	public static UserModel transferIWxContactToUserModel(Contact contact) {
		UserModel userModel = null;
		if (contact!=null) {
			userModel = new UserModel();
			userModel.setProxy(contact);
		}
		return userModel;
	}

	public static List<UserModel> transferIWxContactToUserModelList(List<IWxContact> wxContacts) {
		// Returns null for an empty input list. Each element is cast to Contact, so an element of
		// another IWxContact type throws ClassCastException; a null element yields a null entry.
		List<UserModel> userModels = null;
		if (!CollectionUtil.isEmpty(wxContacts)) {
			userModels = new ArrayList<UserModel>();
			for (int i=0;i<wxContacts.size();i++) {
				userModels.add(transferIWxContactToUserModel((Contact) wxContacts.get(i)));
			}
		}
		return userModels;
	}

	public static UserModel getMineUserModel() {
	    UserModel userModel = new UserModel();
	    // No proxy is set here, so getNickName for this model goes through WXAliUtil.getName on
	    // the prefixed user id, and getType returns 0.
	    userModel.setUserId(WXAliContext.getPrefixUserId());
	    userModel.setHeadPath(WXAliContext.getHeadPath());
	    return userModel;
    }
	
	public String getFirstChar() {
		return firstChar;
	}

	public void setFirstChar(String firstChar) {
		this.firstChar = firstChar;
	}

	@Override
	public String getAppKey() {
	    // Reads only the proxy, returning null when none is attached.
	    return proxy==null?null:proxy.getAppKey();
	}

	@Override
	public String getAvatarPath() {
	    // Returns the headPath field as stored, without the proxy lookup or the empty-string
	    // mapping that getHeadPath applies; setProxy copies the proxy's avatar into it when the
	    // proxy is attached.
	    return headPath;
	}

	@Override
	public String getShowName() {
	    return proxy==null?nickName:proxy.getShowName();
	}
	
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Contact getProxy() {
        return proxy;
    }

    /**
     * The argument must be non-null, since proxy.getFirstChar() is called at once. firstChar and
     * headPath are copied at this moment and are not refreshed from the Contact afterwards.
     */
    public void setProxy(Contact proxy) {
        this.proxy = proxy;
        this.firstChar = proxy.getFirstChar();
        this.headPath = proxy.getAvatarPath();
    }
}
