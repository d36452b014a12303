/*
 * Pages a list of image path strings into the picker, with the constructor choosing the model by
 * pickerType: 0 wraps a given response in GoodsImagePickerModel, 1 loads by offerId through
 * BuyerShowImagePickerModel, and any other value sets no model. Each string becomes an
 * ImagePickerItemVM. The two setImageSelected methods walk the bound list and update selection by
 * matching path strings.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.picker;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.List;

public class ImagePickerVM extends APagingVM<BuyerShowImagesResponse, String, ImagePickerItemVM, APagingModel<BuyerShowImagesResponse, String>> {

	public OBListField list = new OBListField();

	// pickerType: 0 = goods images, 1 = buyers' show images
	public ImagePickerVM(int pickerType, long offerId, BuyerShowImagesResponse response){
		if(pickerType == 0){
			setModel(new GoodsImagePickerModel(response));
		}else if(pickerType == 1){
			setModel(new BuyerShowImagePickerModel(offerId));
		}
	}

	@Override
	public OBListField getOBListField() {
		return list;
	}

	@Override
	protected IPaging<String, BuyerShowImagesResponse> newPaging() {
		return new IPaging<String, BuyerShowImagesResponse>() {
			// Cursor for the next page, copied from each response's data offset; load-more sends
			// it as a string, and paging ends once the response carries -1.
			private long offset = 0l;

			@Override
			public void processItem(String data, String itemVM) {

			}

			@Override
			public void processData(BuyerShowImagesResponse buyerShowImagesResponse) {
				if(buyerShowImagesResponse != null && buyerShowImagesResponse.getData() != null) {
					// A null response or null data leaves the previous offset in place.
					offset = buyerShowImagesResponse.getData().offset;
				}
			}

			@Override
			public String getRefreshPage() {
				return "0l";
			}

			@Override
			public String getLoadMorePage() {
				return String.valueOf(offset);
			}

			@Override
			public boolean endPaging() {
				return offset == -1;
			}
		};
	}

	@Override
	public ImagePickerItemVM item2ItemVM(String item) {
		ImagePickerItemVM imagePickerItemVM = new ImagePickerItemVM(item);

		return imagePickerItemVM;
	}

	/**
	 * Changes only items whose path equals image, and every such item if paths repeat. Entries
	 * that aren't ViewModelPOJO wrappers of an ImagePickerItemVM, or whose path is empty, are
	 * skipped.
	 */
	public void setImageSelected(String image, boolean selected) {
		if (list.get() != null) {
			for (Object o : list.get()) {
				if (o instanceof ViewModelPOJO) {
					ViewModelPOJO viewModelPOJO = (ViewModelPOJO) o;
					if (viewModelPOJO.getPojo() != null && viewModelPOJO.getPojo() instanceof ImagePickerItemVM) {
						ImagePickerItemVM imagePickerItemVM = (ImagePickerItemVM) viewModelPOJO.getPojo();
						if (!TextUtils.isEmpty(imagePickerItemVM.getData()) && imagePickerItemVM.getData().equals(image)) {
							imagePickerItemVM.setSelected(selected);
						}
					}
				}
			}
		}
	}

	/**
	 * Sets each item from membership in images, so items not in the list become deselected, while
	 * items with an empty path keep their state. images must be non-null whenever the list holds
	 * such an item, since contains is called on it.
	 */
	public void setImageSelected(List<String> images) {
		if (list.get() != null) {
			for (Object o : list.get()) {
				if (o instanceof ViewModelPOJO) {
					ViewModelPOJO viewModelPOJO = (ViewModelPOJO) o;
					if (viewModelPOJO.getPojo() != null && viewModelPOJO.getPojo() instanceof ImagePickerItemVM) {
						ImagePickerItemVM imagePickerItemVM = (ImagePickerItemVM) viewModelPOJO.getPojo();
						String toSelectedITem = imagePickerItemVM.getData();
						if (!TextUtils.isEmpty(toSelectedITem)) {
							imagePickerItemVM.setSelected(images.contains(toSelectedITem));
						}
					}
				}
			}
		}
	}
}
