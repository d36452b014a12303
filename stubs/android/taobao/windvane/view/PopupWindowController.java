// Stand-in for the WindVane web container SDK (not served): a popup menu at the bottom of the web view, one entry per tag.
package android.taobao.windvane.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupWindowController {
    private final View parent;
    private final PopupWindow popupWindow;

    public PopupWindowController(Context context, View parent, String[] tags, View.OnClickListener listener) {
        this.parent = parent;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        if (tags != null) {
            for (String tag : tags) {
                TextView item = new TextView(context);
                item.setText(tag);
                item.setTag(tag);
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 30, 0, 30);
                item.setOnClickListener(listener);
                layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        popupWindow.dismiss();
    }
}
