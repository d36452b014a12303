// Stand-in for the UIKit library (not served): the views and features that the app calls.
package com.taobao.uikit.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Dialogs of the UI kit: a pop-up menu of text items.
 */
public class DialogUtil {

    /**
     * Shows the items as a list; a tap closes the dialog and hands the item's position to the listener.
     */
    public static Dialog showPopUpDialog(Context context, List<String> items,
                                         final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
