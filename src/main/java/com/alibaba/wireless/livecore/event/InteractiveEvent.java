package com.alibaba.wireless.livecore.event;

/**
 * An event passed between the frames of a live room: a type code (50xx) and its data.
 */
public class InteractiveEvent<T> {

    private final int type;
    private final T data;

    public InteractiveEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
