/*
 * Inflates a layout and binds its views to a view model in one pass. Every bind overload ends in
 * the four-argument form. That form stores the view model and a fresh SyncManager on the context
 * and registers the host on the model's event bus. It then inflates through a wrapped
 * LayoutInflater that hands each created view and its attributes to an XmlAttributeParser. The
 * sync manager is notified only after inflation has finished.
 */
package com.alibaba.wireless.mvvm.support;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.binding.XmlAttributeParser;
import com.alibaba.wireless.mvvm.core.ViewCreateListenerInstaller;
import com.alibaba.wireless.mvvm.core.ViewCreationListener;

import de.greenrobot.event.EventBusException;

public class BindSupport {

    private BindSupport(){

    }
    private static BindSupport instance = new BindSupport();
    public static BindSupport instance(){
        return instance;
    }

    public View bind(Activity activity,int layoutId,IViewModel viewModel){
        return bind(new BindContext(activity), layoutId, viewModel);
    }

    public View bind(Fragment fragment,int layoutId,IViewModel viewModel){
        return bind(new BindContext(fragment,fragment.getActivity()),layoutId,viewModel);
    }
    public View bind(BindContext bindContext,int layoutId,IViewModel viewModel){
        return bind(bindContext, layoutId, viewModel, true);
    }
    public View bind(BindContext bindContext,int layoutId,IViewModel viewModel,boolean needParent){
        bindContext.iViewModel = viewModel;
        bindContext.syncManager = new SyncManager(viewModel);

        try{
            viewModel.getEventBus().register(bindContext.viewHost);
        }catch (EventBusException e){
            //如果view里面没有注册事件的话，该项会抛错
        }

        // The parser gets the same context object after viewModel and syncManager have been set on
        // it.
        final XmlAttributeParser parser = new XmlAttributeParser(bindContext);

        final LayoutInflater layoutInflater = LayoutInflater.from(bindContext.context);
        ViewCreateListenerInstaller listenerInstaller = new ViewCreateListenerInstaller(new ViewCreationListener() {
            @Override
            public void onViewCreated(View view, AttributeSet attrs) {
                parser.performBinding(view, attrs);
            }
        });

        LayoutInflater inflater = listenerInstaller.installWith(layoutInflater);
        // needParent is the attachToRoot flag. With a non-null parentView and true, the view is
        // added to that parent and the parent is returned. With a null parentView the flag has no
        // effect and the layout's root view is returned.
        View rootView = inflater.inflate(layoutId, bindContext.parentView,needParent);

        // This runs after inflate returns, so every inflated view has already gone through
        // performBinding.
        bindContext.syncManager.onViewCreated();

        return rootView;
    }
}
