/*
 * Groups paster items under a type and builds the PasterItemBean list in one of three ways: taken
 * as given, copied field by field from AR template entries, or converted from material data
 * entries. The static newInstance methods simply forward to the matching constructor.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PasterData implements Serializable{
    public PasterType type;
    public List<PasterItemBean> items;
    public ArrayList<ArTemplateListModel.ArTemplateItemInfo> module;

    public PasterData(PasterType type, List<PasterItemBean> items) {
        this.type = type;
        // Stores the caller's list itself, not a copy, so later changes to it show through.
        this.items = items;
    }


    public PasterData(PasterType type, ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        // Starts empty so a null module yields no items instead of a null list.
        this.items = new ArrayList<>();
        this.type = type;
        this.module = module;

        if(module != null){
            for(int i = 0; i < module.size(); i++){
                PasterItemBean pasterItemBean = new PasterItemBean();
                // Seven fields are copied, with the template's logoUrl used as the cover; zipUrl
                // is left unset on this path.
                pasterItemBean.tid = module.get(i).tid;
                pasterItemBean.coverUrl = module.get(i).logoUrl;
                pasterItemBean.materialType = module.get(i).materialType;
                pasterItemBean.materialVersion = module.get(i).materialVersion;
                pasterItemBean.channelCode = module.get(i).channelCode;
                pasterItemBean.style = module.get(i).style;
                pasterItemBean.name = module.get(i).name;

                this.items.add(pasterItemBean);
            }
        }

    }

    public static PasterData newInstance(PasterType type, List<PasterItemBean> items) {
        return new PasterData(type, items);
    }

    public static PasterData newInstance(PasterType type, ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        return new PasterData(type, module);
    }

    /**
     * Leaves type and module null; only items is filled.
     */
    public PasterData(ArrayList<MaterialDataResultModel.MaterialDataItemInfo> info){
        this.items = new ArrayList<>();
        if(info != null){
            for(int i = 0; i < info.size(); i++){
                PasterItemBean pasterItemBean = new PasterItemBean();
                // Numeric values become strings by concatenation, so a tid of 123 is stored as
                // "123".
                pasterItemBean.tid = "" + info.get(i).getTid();
                pasterItemBean.coverUrl = info.get(i).getLogoUrl();
                pasterItemBean.materialType = ""+info.get(i).getMaterialType();
                pasterItemBean.name =  info.get(i).getName();
                // Unlike the template path, this one fills zipUrl from the resource URL and sets
                // no version, channel or style.
                pasterItemBean.zipUrl = info.get(i).getResourceUrl();

                this.items.add(pasterItemBean);
            }
        }
    }

    public static PasterData newInstance(ArrayList<MaterialDataResultModel.MaterialDataItemInfo> info){
        return new PasterData(info);
    }
}
