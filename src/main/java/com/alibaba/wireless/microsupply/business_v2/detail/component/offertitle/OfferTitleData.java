/*
 * Builds the offer title as a SpannableString held in an observable field, optionally led by one
 * tag. init reads the TagTitleModel and returns false when it or its title is missing. Otherwise
 * it looks only at the first tag. An img tag with an image URL puts a UrlImageSpan over leading
 * spaces, a txt tag with text puts a framed label before the title, and any other case shows the
 * plain title. The image span loads asynchronously and calls back into obTitle so the bound view
 * refreshes once the picture arrives.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offertitle;

import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.MainApplication;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.TagTitleModel;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.FrameSpan;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.UrlImageSpan;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.util.DisplayUtil;
import com.pnf.dex2jar2;

/**
 * @描述 ：offerTitle组件的数据绑定类
 */


public class OfferTitleData implements ComponentData<OfferDataModel>{
    /**
     * Observable title holder; each path through init that returns true sets it exactly once.
     */
    OBField<SpannableString> obTitle=new OBField<>();
    public TagTitleModel tagTitleModel;

    @Override
    public boolean init(OfferDataModel offerDataModel) {
        tagTitleModel=offerDataModel.getTagTitleModel();
        if(tagTitleModel!=null&&!TextUtils.isEmpty(tagTitleModel.getTitle())){

            String titleWithoutTag=tagTitleModel.getTitle();
            /**
             * 这里对Tag进行预处理，只支持一个tag显示
             */
            if(tagTitleModel.getTagList()!=null&&tagTitleModel.getTagList().size()>0){
                /**
                 * 只取第一个tag，无需遍历
                 */

                for(int i=0;i<1;i++){
                    // The loop runs only for index 0, so tags after the first are ignored; the
                    // size check above keeps get(0) in range.
                    TagTitleModel.TagList tagList=tagTitleModel.getTagList().get(i);

                    if("img".equals(tagList.getType())){
                        /**
                         * 对于image的span，使用UrlImageSpan加载图片
                         */
                        SpannableString spannableString=getImageSpan(tagList, titleWithoutTag);
                        obTitle.set(spannableString);
                    }

                    else if("txt".equals(tagList.getType())){
                        /**
                         * 对于文字标签，需要从tagList中提取出spannableString
                         */
                        SpannableString spannableString=getFrameSpan(tagList,titleWithoutTag);
                        obTitle.set(spannableString);
                    }

                    else {
                        // Unknown tag types, including a null type, fall back to the plain title
                        // with no span.
                        obTitle.set(new SpannableString(titleWithoutTag));
                    }
                }
            }else {
                SpannableString spannableString=new SpannableString(titleWithoutTag);
                obTitle.set(spannableString);
            }

            return true;
        }
        return false;
    }

    /**
     * 提取字符标签，采用FrameSpan的方式
     * @param tagList 要提取的字符标签
     * @return spannablestring
     */
    private SpannableString getFrameSpan(TagTitleModel.TagList tagList, String titleWithoutTag) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        SpannableString spannableString=null;
        /**
         * 判断text是否有效
         */
        if(TextUtils.isEmpty(tagList.getText())){
            // Empty tag text yields the plain title with no frame.
            spannableString=new SpannableString(titleWithoutTag);
        }
        /**
         * tag文字在前，后面接title文字
         */
        else {
            // Two spaces separate tag and title: tag "New" and title "Shirt" give "New  Shirt",
            // and the frame covers indexes 0 to 3, the tag only.
            spannableString=new SpannableString(tagList.getText()+"  "+titleWithoutTag);
            FrameSpan frameSpan=new FrameSpan(10);
            spannableString.setSpan(frameSpan,0,tagList.getText().length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return spannableString;
    }

    /**
     * 提取图像标签
     * @param tagList 要提取的字符标签
     * @return spannablestring
     */
    private SpannableString getImageSpan(TagTitleModel.TagList tagList,String titleWithoutTag) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        SpannableString spannableString=null;
        /**
         * 判断img是否有效
         */
        if(TextUtils.isEmpty(tagList.getImage())){
            // A missing image URL yields the plain title with no image.
            spannableString=new SpannableString(titleWithoutTag);
        }else {
            /**
             * 图像标签在前，后面接title文字
             */
            spannableString=new SpannableString("   "+titleWithoutTag);
            // Uses the application context and an 18dp size converted to pixels. The listener
            // refers to this object's obTitle, so a late load still refreshes the same field.
            UrlImageSpan urlImageSpan=new UrlImageSpan(MainApplication.getInstance().getApplicationContext(), tagList.getImage(), DisplayUtil.dipToPixel(18.0F), new UrlImageSpan.ImageListener() {
                @Override
                public void onImageLoaded() {
                    /**
                     * 当image成功加载后，进行一次数据改变通知，这样可以刷新。
                     */
                   obTitle.notifyDataChange();
                }
            });
            // The span covers index 0 only, so the image replaces the first space.
            spannableString.setSpan(urlImageSpan,0,1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
