/*
 * Keeps the lookup tables that map view classes to attribute and animation synchronizers and event
 * names to event binders, and fills them with the built-in set when constructed. The register
 * calls route each synchronizer object into a map by the interface it implements, while event
 * binders are stored under lowercased names. When fired, each built-in event binder builds an
 * event object from the bind context's xpath, plus the position when the view sits inside a list
 * item, and posts it to the view model's event bus. Callers look synchronizers up by exact class
 * or by lowercased event name.
 */
package com.alibaba.wireless.mvvm.binding;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.constant.MVVMConstant;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.event.TouchEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AnimateSync;
import com.alibaba.wireless.mvvm.sync.CheckBoxSync;
import com.alibaba.wireless.mvvm.sync.EditTextSync;
import com.alibaba.wireless.mvvm.sync.ImageViewSync;
import com.alibaba.wireless.mvvm.sync.NestListViewSync;
import com.alibaba.wireless.mvvm.sync.RatingBarSync;
import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.HashMap;
import java.util.Map;

public class SyncRegister {

    /**
     * Keyed by exact view class: HashMap lookups here do not fall back to a superclass, so a
     * subclass finds nothing unless it was registered itself.
     */
    private Map<Class,IAttributesSync> attributeSyncMap = new HashMap<Class,IAttributesSync>();
    private Map<Class,IAnimateSync> animateSyncMap = new HashMap<Class,IAnimateSync>();
    /**
     * Keys are always stored lowercased by register(String, IEventSync).
     */
    private Map<String,IEventSync> eventSyncMap = new HashMap<String,IEventSync>();

    public SyncRegister(){
        //动画同步器
        register(View.class,new AnimateSync());
        //属性同步器
        register(TextView.class, new TextViewSync());
        register(ImageView.class, new ImageViewSync());
        register(EditText.class, new EditTextSync());
        // This is the second registration under View.class. The two only coexist if the objects
        // land in different maps, since register picks the map from the object's interface and a
        // second put into the same map replaces the first.
        register(View.class, new ViewSync());
        register(CheckBox.class, new CheckBoxSync());
        register(RatingBar.class, new RatingBarSync());
        register(RecyclerView.class, new RecyclerViewSync());
        register(NestListView.class, new NestListViewSync());
        //事件同步器
        register(MVVMConstant.ON_CLICK, new IEventSync() {

            // setOnClickListener replaces any listener already on the view, so if onClick and
            // openUrl are both bound to one view, only the one bound last fires.
            public void bindEvent(final View view, final String event, final BindContext bindContext) {
                // 在视图上注册事件

                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ClickEvent clickEvent;
                        // A null position means the view is not inside a list item, so the event
                        // carries only the view, event name and xpath.
                        if (bindContext.position == null){
                            clickEvent = new ClickEvent(v,event,bindContext.currentXpath);
                        } else {
                    		// The position is read when the click happens, not when the binding
                    		// was made, so it reflects the item the view currently shows.
                    		int position = bindContext.position.get();
                            // The view model is cast to ViewModel and its data model is unwrapped
                            // from ViewModelPOJO, so handlers receive the plain item object.
                            Object itemData = ((ViewModel)bindContext.iViewModel).getDataModel();
                            if(itemData instanceof ViewModelPOJO){
                                itemData = ((ViewModelPOJO)itemData).getPojo();
                            }
                            clickEvent = new ClickEvent(v,event,bindContext.currentXpath, position,itemData);
                        }
                        bindContext.iViewModel.getEventBus().post(clickEvent);
                    }
                });
            }
        });

        register(MVVMConstant.ON_OPEN_URL_ACTION, new IEventSync() {

            public void bindEvent(final View view, final String event, final BindContext bindContext) {
                // 在视图上注册事件

                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // 发送一个事件到eventbus中去
                        OpenURLActionEvent openURLActionEvent;
                        if (bindContext.position == null){
                            openURLActionEvent = new OpenURLActionEvent(v,event,bindContext.currentXpath);
                        } else {
                        	int position = bindContext.position.get();
                            // Unlike the click event, this passes the whole view model rather than
                            // the unwrapped item data.
                            openURLActionEvent = new OpenURLActionEvent(v,event,bindContext.currentXpath, position,bindContext.iViewModel);
                        }
                        bindContext.iViewModel.getEventBus().post(openURLActionEvent);
                    }
                });
            }
        });

        register(MVVMConstant.ON_TOUCH, new IEventSync() {
        	public void bindEvent(final View view, final String event, final BindContext bindContext) {
                // 在视图上注册事件
        		
        		view.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent motionEvent) {
						// 发送一个触摸事件到eventbus中去
                        TouchEvent touchEvent;
                        if (bindContext.position == null){
                            touchEvent = new TouchEvent(v,event,bindContext.currentXpath,motionEvent);
                        } else {
                            touchEvent = new TouchEvent(v,event,bindContext.currentXpath, bindContext.position.get(),motionEvent);
                        }
                        bindContext.iViewModel.getEventBus().post(touchEvent);
                        // Returning true consumes the touch, so the view's own touch handling,
                        // including any click listener on it, does not run for these events.
                        return true;
					}
				});
        	}
        });

        register(MVVMConstant.ON_EDITOR_ACTION, new IEventSync() {
        	public void bindEvent(final View view, final String event, final BindContext bindContext) {
        		// Views other than EditText get no listener for this event, and no error is
        		// raised.
        		if(view instanceof EditText) {
        			((EditText) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {

						public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
							EditorActionEvent editorActionEvent;
                            if (bindContext.position == null){
                                editorActionEvent = new EditorActionEvent(v,event,bindContext.currentXpath,actionId);
                            } else {
                                Object itemData = ((ViewModel)bindContext.iViewModel).getDataModel();
                                if(itemData instanceof ViewModelPOJO){
                                    itemData = ((ViewModelPOJO)itemData).getPojo();
                                }
                                editorActionEvent = new EditorActionEvent(v,event,bindContext.currentXpath,bindContext.position.get(),actionId,itemData);
                            }
                            bindContext.iViewModel.getEventBus().post(editorActionEvent);
							// Returning true marks the action handled, so the field's default
							// editor action handling does not run.
							return true;
						}
					});
        		}
			}
		});
    }

    /**
     * IAttributesSync is checked first, so an object implementing both interfaces goes only into
     * the attribute map, and an object implementing neither is ignored without error. Registering
     * a class again replaces its earlier entry.
     */
    public void register(Class clazz,Object object){

        if(IAttributesSync.class.isAssignableFrom(object.getClass())){
            attributeSyncMap.put(clazz, (IAttributesSync) object);
        }else if(IAnimateSync.class.isAssignableFrom(object.getClass())){
            animateSyncMap.put(clazz,(IAnimateSync)object);
        }
    }

    public void register(String bind, IEventSync sync){
        // Lowercasing lets XML attribute names match in any case: "onClick" is stored as
        // "onclick". bind must be non-null.
        eventSyncMap.put(bind.toLowerCase(), sync);
    }

    /**
     * No lowercasing happens here, so callers must pass the lowercased name, as XmlAttributeParser
     * does.
     */
    public boolean containEventType(String eventType) {
        return eventSyncMap.containsKey(eventType);
    }

    public IAttributesSync getAttributeSync(Class clazz){
        return attributeSyncMap.get(clazz);
    }

    public IAnimateSync getAnimateSync(Class clazz){
        return animateSyncMap.get(clazz);
    }

    public IEventSync getEventSync(String bindKey){
        return eventSyncMap.get(bindKey);
    }

    /**
     * Same lookup as getAttributeSync, by exact class.
     */
    public IAttributesSync on(Class clazz){
        return attributeSyncMap.get(clazz);
    }
}
