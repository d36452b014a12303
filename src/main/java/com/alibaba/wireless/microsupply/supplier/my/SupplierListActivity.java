/*
 * Screen that hosts the followed-supplier list. On a fresh create it inflates its layout and adds
 * a non-search SupplierListFrag into fragment_container under the tag "supplierList". When
 * recreated from saved state it adds nothing, because the fragment manager restores the fragment.
 * getSimpleActivityName reports "HomeSupplier", the same page name the fragment logs.
 */
package com.alibaba.wireless.microsupply.supplier.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.supplier.R;

/**
 * 我的供应商
 */

public class SupplierListActivity extends AlibabaBaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_list);
        // Adding only on a fresh create prevents a second copy of the fragment stacking on the
        // restored one.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {
        SupplierListFrag frag = SupplierListFrag.newInstance(false);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.fragment_container, frag, "supplierList");
        // Commits even if the activity's state has already been saved, without throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getSimpleActivityName() {
        return "HomeSupplier";
    }
}
