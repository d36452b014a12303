/*
 * Models a chat message built from a JSON template: the raw template text is kept in tmp, and
 * setTmp parses it into a typed BaseTemplateMsg whose kind is chosen by tmpid. setTmpid must
 * therefore be called before setTmp, because with tmpid still 0 or set to an unlisted id no model
 * is built and mTemplateMsg is left untouched. The private helpers getHImageTextMsg and
 * getVImageTextMsg turn JSON objects into HImageTextMsg and VImageTextMsg, and the combined
 * template reuses them for its header and info entries. For storage, getContentValues has
 * TemplateMsgPacker serialize this object into the content column. The remaining fields are plain
 * values exposed through the ITemplatePackerMsg getters and setters.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.message.template.AudioTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.GeoTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTextImageMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTxt;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.model.message.template.VImageTextMsg;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMessage extends Message implements ITemplatePackerMsg, Serializable {

    private static final long serialVersionUID = 4282493185879694086L;

    /**
     * Raw template JSON exactly as given to setTmp. It is stored before parsing, so it is kept
     * even when parsing fails and mTemplateMsg is not updated.
     */
    private String            tmp;

    /**
     * Parsed form of tmp. It is null until a setTmp call with a handled tmpid succeeds, or until
     * setTemplateMsg is called.
     */
    private BaseTemplateMsg   mTemplateMsg;

	public TemplateMessage() {
	}

	public TemplateMessage(Cursor cursor) {
		super(cursor);
	}

    @Override
    public ContentValues getContentValues() {
        ContentValues value = super.getContentValues();
        // The packer reads this object through the ITemplatePackerMsg getters. ContentValues.put
        // replaces any "content" value the base class already set, so the stored content is the
        // packed template rather than the base message's own content.
        TemplateMsgPacker packer = new TemplateMsgPacker(this);
        value.put("content", packer.packData());
        WxLog.d("dxh", "template data save to db:" + packer.packData());
        return value;
    }

    @Override
    public String getTmp() {
        return tmp;
    }

    @Override
    public void setTmp(String tmp) {
        this.tmp = tmp;
        // Each branch builds a fresh model and assigns mTemplateMsg only after the whole parse
        // succeeds. On a JSONException, or any caught exception in the location and flex-grid
        // branches, the error is logged and mTemplateMsg keeps whatever it held before, which may
        // be null.
        if (tmpid == 20006) {
            //音频
            try {
                AudioTemplateMsg tmpMsg = new AudioTemplateMsg();
                // optString and optInt fall back to "" and 0, so a JSON object missing these keys
                // still yields an audio model with empty values.
                JSONObject jsonObject = new JSONObject(tmp);
                tmpMsg.setAudioUrl(jsonObject.optString("audioUrl"));
                tmpMsg.setPlayTime(jsonObject.optInt("playTime"));
                tmpMsg.setFrom(jsonObject.optString("from"));
                mTemplateMsg = tmpMsg;
            } catch (JSONException e) {
                WxLog.e("WXRuntimeException", e.getMessage(), e);
            }
        } else if (tmpid == 20009) {
            //位置
            try {
                GeoTemplateMsg tmpMsg = new GeoTemplateMsg();
                JSONObject jsonObject = new JSONObject(tmp);
                tmpMsg.setAddress(jsonObject.optString("address"));
                String location = jsonObject.optString("location");
                // location is split on a comma into longitude then latitude. For example,
                // "120.5,30.2" gives longitude 120.5 and latitude 30.2. Any other number of tokens
                // leaves both coordinates unset. A non-numeric token makes parseDouble throw,
                // which is caught below, so the geo model is discarded.
                if (!TextUtils.isEmpty(location)) {
                    String[] locatonTokens = location.split(",");
                    if (locatonTokens != null && locatonTokens.length == 2) {
                        tmpMsg.setLongitude(Double.parseDouble(locatonTokens[0]));
                        tmpMsg.setLatitude(Double.parseDouble(locatonTokens[1]));
                    }
                }
                tmpMsg.setFrom(jsonObject.optString("from"));
                mTemplateMsg = tmpMsg;
            } catch (JSONException e) {
                WxLog.e("WXRuntimeException", e.getMessage(), e);
            } catch (Exception e) {
                //经纬度有可能解析失败
                WxLog.e("WXRuntimeException", e.getMessage(), e);
            }
        } else if (tmpid == 20010) {
            //HImageText
            try {
                JSONObject jsonObject = new JSONObject(tmp);
                mTemplateMsg = getHImageTextMsg(jsonObject);
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        } else if (tmpid == 20011) {
            //VImageText
            try {
                JSONObject jsonObject = new JSONObject(tmp);
                mTemplateMsg = getVImageTextMsg(jsonObject);
                mTemplateMsg.setFrom(jsonObject.optString("from"));
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        } else if (tmpid == 20012) {
            //多标签图文模板
            try {
                MultiTextImageMsg tmpMsg = new MultiTextImageMsg();
                JSONObject jsonObject = new JSONObject(tmp);
                if (jsonObject != null) {
                    if (jsonObject.has("header")) {
                        JSONObject json = jsonObject.getJSONObject("header");
                        // The header goes through the same VImageTextMsg parser as the single
                        // vertical template.
                        tmpMsg.setHeader(getVImageTextMsg(json));
                    }
                    if (jsonObject.has("info")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("info");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // The array has one slot per info element. Elements that are not JSON
                            // objects leave a null slot at their index, so consumers of getInfo
                            // may see null entries.
                            HImageTextMsg[] HImageMsgs = new HImageTextMsg[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.optJSONObject(i);
                                if (json != null) {
                                    HImageMsgs[i] = getHImageTextMsg(json);
                                }
                            }
                            tmpMsg.setInfo(HImageMsgs);
                        }
                    }
					if (jsonObject.has("from")){
						// getString can only throw here when "from" is present but not a string.
						// That would abort the whole branch.
						tmpMsg.setFrom(jsonObject.getString("from"));
					}
                }
                mTemplateMsg = tmpMsg;
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }else if (tmpid == 20014) {
			//弹性模板
			try {
				// Everything here, including getViewFromTmp, sits inside a catch of Exception. A
				// failure while building the view leaves mTemplateMsg unchanged.
				FlexGridTemplateMsg temMsg = new FlexGridTemplateMsg();

				JSONObject object = new JSONObject(tmp);
				JSONObject styleObject = null;
				JSONObject layoutObject = null;
				JSONObject bodyItemObject = null;

				Box box = null;
				// A missing section, or one that is not a JSON object, is passed to getViewFromTmp
				// as null.
				if (object.has("body")){
					bodyItemObject = object.optJSONObject("body");
				}

				if (object.has("layout")){
					layoutObject = object.optJSONObject("layout");
				}

				if (object.has("style")){
					styleObject = object.optJSONObject("style");
				}
				box = temMsg.getViewFromTmp(styleObject,layoutObject,bodyItemObject,true);

				if (object.has("from")){
					temMsg.setFrom(object.getString("from"));
				}

				temMsg.setView(box);
				mTemplateMsg = temMsg;
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		} else if (tmpid == 20013) {
			//cloudAutoReply
			CloudAutoReplyTemplateMsg msg=new CloudAutoReplyTemplateMsg();
			try {
				JSONObject jsonObject = new JSONObject(tmp);
				if(jsonObject!=null) {

					if(jsonObject.has("alist")) {
						// alist elements are merged into SubItems. A run of elements goes into one
						// item until an element has "br": true, which closes the item and starts a
						// new one.
						ArrayList<SubItem> itemList=new ArrayList<SubItem>();
						JSONArray alist = jsonObject.getJSONArray("alist");

						// br is true only at the start of an item, so only the first element of a
						// run sets color, attr, size and action, and later elements only append
						// their label. Example:
						// [{label:"a",color:"red"},{label:"b",br:true},{label:"c"}] traces as: i=0
						// sets label "a" and color red, then br becomes false. i=1 appends, giving
						// "ab", and closes the item. i=2 starts "c" and is flushed as the last
						// element. The result is ["ab","c"].
						boolean br = true;
						SubItem item = new SubItem();
						for (int i = 0; i < alist.length(); i++) {

							JSONObject json = alist.optJSONObject(i);
							if (json != null) {

								if (json.has("label") ) {
									if(br){
										item.setLabel(json.optString("label"));
									}else {
										if (!TextUtils.isEmpty(item.getLabel())){
											item.setLabel(item.getLabel()+json.optString("label"));
										}else {
											item.setLabel(json.optString("label"));
										}
									}
								}
								if (json.has("color")&&br) {
									item.setColor(json.optString("color"));
								}
								if (json.has("attr")&&br){

									item.setAttr(json.optString("attr"));
								}
								if(json.has("size")&&br){
									item.setSize(json.optString("size"));
								}
								if (json.has("action")&&br) {
									// getJSONArray throws if "action" is not an array. That
									// exception aborts the whole auto-reply branch.
									item.setAction(json.getJSONArray("action"));
								}
								// An element with "br": true closes the current item and resets
								// br. Because of this, the final element with br true is added
								// here and not by the last-element checks.
								if (json.has("br")) {
									if(json.optBoolean("br",false)){
										itemList.add(item);
										item = new SubItem();
										br = true;
									}else {
										br = false;
										// An item still open at the last index is added here. If
										// the last element is not a JSON object, it is skipped
										// entirely, so a pending open item is never added.
										if(i==alist.length()-1){
											itemList.add(item);
										}
									}
								}else {
									br = false;
									if(i==alist.length()-1){
										itemList.add(item);
									}
								}
							}
						}
						msg.setItems(itemList);
					}
					if(jsonObject.has("from")){
						msg.setFrom(jsonObject.getString("from"));
					}
					mTemplateMsg =msg;
				}
			}catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
    }

    /**
     * Missing keys produce "" for strings, and the image and multiTxt parts are attached only when
     * their JSON objects exist. The from value is read from this same object, so nested info
     * entries take their own from, not the outer template's.
     */
    private HImageTextMsg getHImageTextMsg(JSONObject jsonObject) {
        HImageTextMsg tmpMsg = new HImageTextMsg();
        tmpMsg.setImageAlign(jsonObject.optString("imageAlign"));
        // optJSONArray returns null when "action" is absent or not an array, so the model's action
        // can be null.
        JSONArray actionJsonArray = jsonObject.optJSONArray("action");
        tmpMsg.setAction(actionJsonArray);
        JSONObject imageJsonObject = jsonObject.optJSONObject("image");
        if (imageJsonObject != null) {
            SubItem subItem = new SubItem();
            subItem.setUrl(imageJsonObject.optString("url"));
            subItem.setAction(imageJsonObject.optJSONArray("action"));
            tmpMsg.setImage(subItem);
        }
        tmpMsg.setFrom(jsonObject.optString("from"));
        // In multiTxt, the title and description each become a SubItem carrying label, action,
        // color and attr. The multiTxt action is set only when it is an array.
        JSONObject multitxt = jsonObject.optJSONObject("multiTxt");
        if (multitxt != null) {
            MultiTxt multiTxt = new MultiTxt();
            JSONObject titleJsonObject = multitxt.optJSONObject("title");
            if (titleJsonObject != null) {
                SubItem subItem = new SubItem();
                String label = titleJsonObject.optString("label");
                subItem.setLabel(label);
                subItem.setAction(titleJsonObject.optJSONArray("action"));
                subItem.setColor(titleJsonObject.optString("color"));
                subItem.setAttr(titleJsonObject.optString("attr"));
                multiTxt.setTitle(subItem);
            }
            JSONObject descriptionJsonObject = multitxt.optJSONObject("description");
            if (descriptionJsonObject != null) {
                SubItem subItem = new SubItem();
                String label = descriptionJsonObject.optString("label");
                subItem.setLabel(label);
                subItem.setAction(descriptionJsonObject.optJSONArray("action"));
                subItem.setColor(descriptionJsonObject.optString("color"));
                subItem.setAttr(descriptionJsonObject.optString("attr"));
                multiTxt.setDescription(subItem);
            }
            JSONArray actionArray = multitxt.optJSONArray("action");
            if (actionArray != null) {
                multiTxt.setAction(actionArray);
            }
            tmpMsg.setMultitxt(multiTxt);
        }
        return tmpMsg;
    }

    /**
     * Follows the same pattern as getHImageTextMsg, but with a top-level title, description, image
     * description and buttons instead of a multiTxt block.
     */
    private VImageTextMsg getVImageTextMsg(JSONObject jsonObject) {
        VImageTextMsg tmpMsg = new VImageTextMsg();
        tmpMsg.setImageAlign(jsonObject.optString("imageAlign"));
        JSONArray actionJsonArray = jsonObject.optJSONArray("action");
        tmpMsg.setAction(actionJsonArray);
        JSONObject imageJsonObject = jsonObject.optJSONObject("image");
        if (imageJsonObject != null) {
            SubItem subItem = new SubItem();
            subItem.setUrl(imageJsonObject.optString("url"));
            subItem.setAction(imageJsonObject.optJSONArray("action"));
            tmpMsg.setImage(subItem);
        }
        tmpMsg.setFrom(jsonObject.optString("from"));
        JSONObject titleJsonObject = jsonObject.optJSONObject("title");
        if (titleJsonObject != null) {
            SubItem subItem = new SubItem();
            subItem.setLabel(titleJsonObject.optString("label"));
            subItem.setAction(titleJsonObject.optJSONArray("action"));
            subItem.setColor(titleJsonObject.optString("color"));
            subItem.setAttr(titleJsonObject.optString("attr"));
            tmpMsg.setTitle(subItem);
        }
		// The image description keeps only its label. No action, color or attr is read for it.
		JSONObject imageDescriptionJsonObject = jsonObject.optJSONObject("imageDescription");
		if (imageDescriptionJsonObject != null) {
			SubItem subItem = new SubItem();
			subItem.setLabel(imageDescriptionJsonObject.optString("label"));
			tmpMsg.setImageDescription(subItem);
		}
        JSONObject descriptionJsonObject = jsonObject.optJSONObject("description");
        if (descriptionJsonObject != null) {
            SubItem subItem = new SubItem();
            subItem.setLabel(descriptionJsonObject.optString("label"));
            subItem.setAction(descriptionJsonObject.optJSONArray("action"));
            subItem.setColor(descriptionJsonObject.optString("color"));
            subItem.setAttr(descriptionJsonObject.optString("attr"));
            tmpMsg.setDescription(subItem);
        }

        JSONArray buttonsJsonArray = jsonObject.optJSONArray("buttons");
        if (buttonsJsonArray != null && buttonsJsonArray.length() > 0) {
            // Buttons are stored by index. Elements that are not objects leave null entries, and
            // an empty or absent buttons array leaves the buttons unset.
            SubItem[] buttonSubItems = new SubItem[buttonsJsonArray.length()];
            for (int i = 0; i < buttonsJsonArray.length(); i++) {
                JSONObject buttonJsonObject = buttonsJsonArray.optJSONObject(i);
                if (buttonJsonObject != null) {
                    SubItem subItem = new SubItem();
                    subItem.setLabel(buttonJsonObject.optString("label"));
                    subItem.setType(buttonJsonObject.optInt("type"));
                    subItem.setAction(buttonJsonObject.optJSONArray("action"));
                    buttonSubItems[i] = subItem;
                }
            }
            tmpMsg.setButtons(buttonSubItems);
        }
        return tmpMsg;
    }

    /**
     * Plain template attributes exposed through the interface getters and setters below. Only
     * tmpid affects behavior here, because setTmp branches on it.
     */
    private int tmpid;
    private String title;
    private String summary;
    private String icon;
    private String groupid;
    private int groupType;
    private String degreeText;
    private String degreeType;
    private int expiretime;
    private String action;
    private String usertrackArgs;

    private String data;

    private String layout;

    @Override
    public int getTmpid() {
        return tmpid;
    }

    @Override
    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getGroupid() {
        return groupid;
    }

    @Override
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public String getDegreeText() {
        return degreeText;
    }

    @Override
    public void setDegreeText(String degreeText) {
        this.degreeText = degreeText;
    }

    @Override
    public String getDegreeType() {
        return degreeType;
    }

    @Override
    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    @Override
    public int getExpiretime() {
        return expiretime;
    }

    @Override
    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getUsertrackArgs() {
        return usertrackArgs;
    }

    @Override
    public void setUsertrackArgs(String usertrackArgs) {
        this.usertrackArgs = usertrackArgs;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getLayout() {
        // An empty or null layout falls back to "center" and is written back into the field. After
        // the first call, both the getter and the field hold "center".
        if(TextUtils.isEmpty(layout)){
            layout="center";
        }
        return layout;
    }

    @Override
    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Returns null if no successful parse or explicit set has happened.
     */
    public BaseTemplateMsg getTemplateMsg() {
        return mTemplateMsg;
    }

    public void setTemplateMsg(BaseTemplateMsg mTemplateMsg) {
        this.mTemplateMsg = mTemplateMsg;
    }

}
