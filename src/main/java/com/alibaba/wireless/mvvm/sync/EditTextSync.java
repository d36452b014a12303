/*
 * Extends TextView attribute syncing with a model-bound "text" handler that copies every edit of
 * an EditText into its bound view-model field.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;

public class EditTextSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("text", new ISyncToModel() {

            @Override
            public void bind(View view,String xpath, IViewModel vm) {
                final IObserableField object = vm.getValue(xpath);
                // An unresolvable path binds nothing and leaves any earlier watcher in place.
                if (object == null) {
                    return;
                }

                final EditText editText = (EditText) view;

                // The view's tag holds the watcher added by the previous bind, so rebinding the
                // same EditText drops it first; without this, every earlier watcher would keep
                // writing into its old field.
                Object oldTag = editText.getTag();

                if( oldTag != null && oldTag instanceof TextWatcher){
                    editText.removeTextChangedListener((TextWatcher) oldTag);
                }

                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after each change, so every keystroke stores the full current text.
                        object.set(editText.getText().toString(), "SyncToModel");
                    }
                };

                editText.addTextChangedListener(textWatcher);
                editText.setTag(textWatcher);//tag 记录，用于remove;
            }
        });
    }
}
