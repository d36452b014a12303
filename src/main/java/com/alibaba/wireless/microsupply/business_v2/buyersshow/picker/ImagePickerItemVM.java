/*
 * View model for one image path in the picker grid: the path is bound as "image", and selection
 * lives only in which checkbox drawable the observable checkboxBackground holds, so setSelected
 * and isSelected both work through that one field.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.picker;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class ImagePickerItemVM extends AItemVM<String> {

	@UIField(bindKey = "image")
	public String image;

	public OBField<Integer> checkboxBackground = new OBField<Integer>(R.drawable.ic_buyer_checkbox_nol);

	public ImagePickerItemVM(String data) {
		super(data);
	}

	@Override
	public void buildObservableFields() {
		this.image = getData();
	}

	@UIField(bindKey = "itemLayout")
	public int itemLayout() {
		return R.layout.v2_buyer_picker_item;
	}

	public void setSelected(boolean selected) {
		// Writes the field only when the requested state differs from the drawable currently held.
		if (selected && isSelected() || !selected && !isSelected()) {
			//already set
		} else {
			checkboxBackground.set(selected ? R.drawable.ic_buyer_checkbox_sel : R.drawable.ic_buyer_checkbox_nol);
		}
	}

	public boolean isSelected() {
		return checkboxBackground.get() == R.drawable.ic_buyer_checkbox_sel;
	}
}
