// Stand-in for the sign-in SDK (not served): formats the text of an input box as it is typed.
package com.ali.user.mobile.ui.widget;

import android.text.Editable;

public interface AUFormatter {
    void format(Editable inputedStr);
}
