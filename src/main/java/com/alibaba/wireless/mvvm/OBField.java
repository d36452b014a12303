/*
 * Observable value holder used by the binding layer. set stores a value; when it differs from the
 * current one, set marks the field changed and notifies observers with a snapshot copy. The tag
 * decides the audience: a SyncToModel tag reaches link observers only, any other tag reaches
 * regular observers, and resetTag turns SyncToModel back into DEFAULT after each set. The
 * linkField methods make this field derived, recomputing it when a source notifies its link
 * observers.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.transfer.ITypeTransfer;

import java.util.List;

public class OBField<T> extends Observable implements IObserableField<T> {

    protected T value;
    public  String tag = "DEFAULT";
    /**
     * Stays false until the first set, which only stores the value and sends no notification; the
     * value constructor sets it so that even its first set can notify.
     */
    private boolean isInit = false;
    private ITypeTransfer typeTransfer;
    private boolean isDoubbleBinding = false;

    public OBField() {

    }
    public OBField(T value) {
        this.value = value;
        isInit = true;
    }
    
    public OBField(ITypeTransfer typeTransfer){
        this.typeTransfer = typeTransfer;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (!isInit) {
            this.value = value;
            isInit = true;
            resetTag();
            return;
        }
        // A null current value always notifies, even when the new value is also null; an equal
        // non-null value only resets the tag. Example: "a" to "a" sends nothing, while null to
        // null sends a notification.
        if (this.value == null || !this.value.equals(value)) {
            this.value = value;
            this.setChanged();
            notifyDataChange();
            resetTag();
        } else {
            resetTag();
        }

    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void set(Object value, String tag) {
        // The tag is stored before delegating so notifyDataChange routes by it; set then resets a
        // SyncToModel tag to DEFAULT.
        this.tag = tag;
        set(transfer(value));
    }
    
    public T transfer(Object origin){
        // Without a typeTransfer the object is passed through with an unchecked cast.
        return typeTransfer != null ? (T)typeTransfer.transfer(origin) : (T)origin;
    }

    /**
     * Sets the initial value from getValue at once, then recomputes it each time linkField
     * notifies its link observers; the source's own value is not read.
     */
    public void linkField(final OBField linkField, final IGetValue getValue) {
        //初始化取值
        set((T) getValue.get());
        linkField.addLinkObserver(new LinkObserver() {

            @Override
            public void update(Observable observable, Object data) {
                OBField.this.set((T) getValue.get());
            }
        });
    }

    /**
     * Mirrors the source directly: this field copies linkField's current value now and on every
     * link notification.
     */
    public void linkField(final OBField linkField) {
        //初始化取值
        set((T) linkField.get());
        linkField.addLinkObserver(new LinkObserver() {

            @Override
            public void update(Observable observable, Object data) {
                OBField.this.set((T) linkField.get());
            }
        });
    }
    
    /**
     * Adds one observer per source, so a change in any listed field recomputes this one; an empty
     * list only sets the initial value.
     */
    public void linkFields(final List<OBField> linkFields, final IGetValue getValue) {
        //初始化取值
        set((T) getValue.get());
        for(final OBField linkField : linkFields){
            linkField.addLinkObserver(new LinkObserver() {

                @Override
                public void update(Observable observable, Object data) {
                    OBField.this.set((T) getValue.get());
                }
            });
        }
    }

    @Override
    public void notifyDataChange() {
        // Both branches send a copy from cloneData rather than this field, so observers see the
        // tag and value as they were at notification time.
        if ("SyncToModel".equals(tag)) {
            this.notifyLinkObservers(cloneData());
        } else this.notifyObservers(cloneData());
    }

    public void resetTag() {
        if ("SyncToModel".equals(tag))
            tag = "DEFAULT";
    }

    /**
     * The copy carries only the tag and the value reference; it has no observers, transfer or
     * binding flag, and the value object itself is shared.
     */
    public OBField cloneData() {
        OBField result = new OBField();
        result.tag = this.tag;
        result.value = this.value;
        return result;
    }
    
    @Override
    public boolean isDoubbleBinding() {
        return isDoubbleBinding;
    }

 
    public void setDoubbleBinding(boolean isDoubbleBinding) {
        this.isDoubbleBinding = isDoubbleBinding;
    }

}
