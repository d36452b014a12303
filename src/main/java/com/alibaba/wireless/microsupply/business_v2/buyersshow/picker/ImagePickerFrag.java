/*
 * One page of the picker, showing either goods images or buyer-show images depending on the "to"
 * argument. The factory methods store the mode and its input (a response or an offerId) in the
 * arguments; onCreate reads them back and createViewModel passes them to ImagePickerVM. List
 * clicks arrive as ClickEvents on the main thread: checkbox toggles go to the host through
 * OnImagePickerCallback, which may refuse an add, and taps on an image open a preview of all
 * loaded items. The host pushes outside changes back in through setImageSelected.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.picker;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseFrag;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerFrag extends ABaseFrag<ImagePickerVM> {

    /**
     * 商家商品Index
     */
    static final int TO_GOODS = 0;

    /**
     * 买家秀列表Index
     */
    static final int TO_BUYER_SHOW = 1;

    /**
     * Stays TO_GOODS when the fragment has no arguments.
     */
    private int to = TO_GOODS;
    private long offerId;
    private BuyerShowImagesResponse data;

    private OnImagePickerCallback mCallback;

    /**
     * No offerId is stored, so onCreate reads 0 for it.
     */
    public static ImagePickerFrag newGoodsInstance(BuyerShowImagesResponse data) {
        ImagePickerFrag frag = new ImagePickerFrag();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        args.putInt("to", TO_GOODS);
        frag.setArguments(args);
        return frag;
    }

    public static ImagePickerFrag newBuyerShowInstance(long offerId) {
        ImagePickerFrag frag = new ImagePickerFrag();
        Bundle args = new Bundle();
        args.putInt("to", TO_BUYER_SHOW);
        args.putLong("offerId", offerId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            to = getArguments().getInt("to", TO_GOODS);
            offerId = getArguments().getLong("offerId");
            // Stays null for buyer-show instances, which carry only an offerId.
            data = (BuyerShowImagesResponse) getArguments().getParcelable("data");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback is taken only if the host activity implements the interface; otherwise
        // mCallback stays null and checkbox and preview clicks do nothing.
        if(getActivity() instanceof OnImagePickerCallback){
            mCallback = (OnImagePickerCallback) getActivity();
        }
    }

    @Override
    protected int inflatLayoutRes() {
        // Any value other than TO_BUYER_SHOW gets the goods layout.
        if (to == TO_GOODS) {
            return R.layout.v2_buyer_picker_goods;
        } else {
            switch (to) {
                case TO_BUYER_SHOW:
                    return R.layout.v2_buyer_picker_buyershow;
            }
        }
        return R.layout.v2_buyer_picker_goods;
    }

    @Override
    protected ImagePickerVM createViewModel() {
        return new ImagePickerVM(to, offerId, data);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only clicks from the "$list" path whose item data is an ImagePickerItemVM are handled.
        if("$list".equals(clickEvent.getXPath())){
            int id = clickEvent.getSource().getId();
            ImagePickerItemVM itemVM = null;
            if(clickEvent.getItemData() instanceof ImagePickerItemVM){
                itemVM = (ImagePickerItemVM) clickEvent.getItemData();
            }
            if(itemVM != null){
                if (id == R.id.checkbox) {
                    if(mCallback != null){
                        // The tick is flipped first and the host is asked afterwards; if
                        // onImageAdd refuses, e.g. at the limit, the tick is reverted. On the
                        // buyer-show page the click is logged after any tick attempt, including a
                        // refused one.
                        itemVM.setSelected(!itemVM.isSelected());
                        String image = itemVM.getData();
                        if(itemVM.isSelected()){
                            if(!mCallback.onImageAdd(image)){
                                itemVM.setSelected(false);
                            }
                            if (to == TO_BUYER_SHOW) {
                                UTLog.pageButtonClick("share_buyersshow_pic_click");
                            }
                        }else{
                            mCallback.onImageRemove(image);
                        }
                    }
                } else if(id == R.id.child) {
                    if(mCallback != null){
                        // Copies the model's currently loaded items so the preview gets its own
                        // list; it is empty if nothing has loaded.
                        ArrayList<String> images = new ArrayList<String>();
                        if(!CollectionUtil.isEmpty(((APagingModel) getViewModel().getModel()).getItems())){
                            images.addAll(((APagingModel) getViewModel().getModel()).getItems());
                        }
                        mCallback.onImagePre(images, itemVM.getData());
                    }
                }
            }
        }
    }

    /**
     * Bulk form that hands the whole selection to the view model.
     */
    public void updateSelected(List<String> selectImages){
        getViewModel().setImageSelected(selectImages);
    }

    /**
     * Called by the host when the preview adds or removes an image, so this grid's tick matches.
     */
    public void setImageSelected(String image, boolean selected){
        getViewModel().setImageSelected(image, selected);
    }


    /**
     * Implemented by the host activity; onImageAdd returns false to reject an add, and onImagePre
     * receives the full list plus the tapped image.
     */
    public static interface OnImagePickerCallback{
        boolean onImageAdd(String image);

        void onImageRemove(String image);

        void onImagePre(ArrayList<String> list, String image);
    }

}
