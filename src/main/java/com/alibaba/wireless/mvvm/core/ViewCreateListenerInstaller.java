/*
 * installWith returns a clone of the given inflater. The clone's Factory2 first asks the factory
 * read from the given inflater, then builds the view itself, and passes each view it gets, with
 * its attributes, to the listener. Only views inflated through the returned clone are reported.
 */
package com.alibaba.wireless.mvvm.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Gives a LayoutInflater that tells the listener of every view it creates, with the view's
 * attributes from the layout.
 */
public class ViewCreateListenerInstaller {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit.", "android.app."};

    private final ViewCreationListener mListener;

    public ViewCreateListenerInstaller(ViewCreationListener listener) {
        mListener = listener;
    }

    public LayoutInflater installWith(LayoutInflater inflater) {
        // Read before cloning so the new factory can defer to it; views it creates are still
        // reported.
        final LayoutInflater.Factory2 original = inflater.getFactory2();
        final LayoutInflater clone = inflater.cloneInContext(inflater.getContext());
        clone.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = null;
                if (original != null) {
                    view = original.onCreateView(parent, name, context, attrs);
                }
                if (view == null) {
                    view = createView(clone, name, attrs);
                }
                // A null view is returned untouched, which leaves the tag to the inflater's own
                // creation.
                if (view != null && mListener != null) {
                    mListener.onViewCreated(view, attrs);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        return clone;
    }

    private static View createView(LayoutInflater inflater, String name, AttributeSet attrs) {
        // Tags the inflater handles itself get null, so the factory stays out of their way.
        if ("view".equals(name) || "merge".equals(name) || "include".equals(name) || "fragment".equals(name) || "blink".equals(name)) {
            return null;
        }
        try {
            // A dotted name is a full class name, such as a custom view, and gets no prefix.
            if (name.indexOf('.') >= 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException e) {
            // Only a full class name gets here, because misses on the prefixes are caught inside
            // the loop.
            throw new InflateException(name, e);
        }
        // None of the four packages had the class; null lets the inflater try its own lookup.
        return null;
    }
}
