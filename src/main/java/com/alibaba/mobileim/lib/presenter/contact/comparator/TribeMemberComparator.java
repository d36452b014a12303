/*
 * Orders tribe members by casting both arguments to IWxContact and passing them to the typed
 * overload. That overload returns 0 for every pair, so a stable sort such as Collections.sort
 * keeps the input order.
 */
package com.alibaba.mobileim.lib.presenter.contact.comparator;

import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;

import java.text.Collator;
import java.util.Comparator;

import pnf.this_.object.does.not.Exist;

public class TribeMemberComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(Object object1, Object object2) {
        Exist.mark(Exist.check() ? 1 : 0);
        return compare((IWxContact) object1, (IWxContact) object2);
    }

    public int compare(IWxContact contact1, IWxContact contact2) {
        Exist.mark(Exist.check() ? 1 : 0);
        return 0;
    }
}
