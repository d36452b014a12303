/*
 * Orders contacts for sorting. Contacts whose first character is English go first, then contacts
 * are ordered by first character with a locale-aware collator, and ties are broken by show name.
 */
package com.alibaba.mobileim.gingko.model.contact;

import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;

import java.text.Collator;

public abstract class AbstractContact implements IWxContact {
    /**
     * One collator for the default locale is shared by all instances, so comparisons follow local
     * alphabet rules.
     */
    private static final Collator collator = Collator.getInstance();

    public AbstractContact() {
    }

    public int compareTo(IWxContact that) {
        int ret = 0;
        // A null contact compares as greater, so non-null contacts sort before it.
        if(that == null) {
            ret = -1;
        } else {
            // contacts starting with an English letter sort before the others
            boolean ret1 = this.isFirstCharEnglish();
            boolean isEn2 = that.isFirstCharEnglish();
            if(!ret1) {
                if(isEn2) {
                    ret = 1;
                    return ret;
                }
            } else if(!isEn2) {
                ret = -1;
                return ret;
            }

            ret = collator.compare(this.getFirstChar(), that.getFirstChar());
            // With equal first characters, a null show name sorts after a non-null one, and two
            // null names are equal.
            if(ret == 0) {
                if(this.getShowName() == null) {
                    if(that.getShowName() == null) {
                        ret = 0;
                    } else {
                        ret = 1;
                    }
                } else if(that.getShowName() == null) {
                    ret = -1;
                } else {
                    ret = collator.compare(this.getShowName(), that.getShowName());
                }
            }
        }

        return ret;
    }
}
