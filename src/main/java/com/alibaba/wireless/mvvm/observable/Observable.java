/*
 * Notifies two groups of observers: plain observers in a list that rejects null and duplicates,
 * and link observers in a set. notifyObservers(data) always calls the plain group first; the link
 * group is called only when the changed flag is set, and the flag is then cleared. setChanged and
 * clearChanged are protected, so a subclass must call setChanged before notifying for link
 * observers to run. Each group is copied under the lock, and update runs outside it.
 */
package com.alibaba.wireless.mvvm.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Help the object to notify its observers when it's modified.
 *
 */
public class Observable {

    List<Observer> observers = new ArrayList<Observer>();

    private Set<LinkObserver> linkObservers = new HashSet<LinkObserver>();

    /**
     * Set by setChanged and cleared after each link notification; read without the lock.
     */
    boolean changed = false;

    public synchronized void addLinkObserver(LinkObserver observer) {
        linkObservers.add(observer);
    }

    public void addObserver(Observer observer) {
        if (observer == null)
            throw new NullPointerException("observer == null");

        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    protected void clearChanged() {
        changed = false;
    }

    /**
     * Sums both groups, so a link observer counts once.
     */
    public int countObservers() {
        return observers.size() + linkObservers.size();
    }

    /**
     * Chooses the group by runtime type, so a LinkObserver is looked up only in the link set.
     */
    public synchronized void deleteObserver(Observer observer) {
        if (observer instanceof LinkObserver) {
            linkObservers.remove(observer);
        } else {
            observers.remove(observer);
        }
    }

    /**
     * Clears only plain observers; deleteLinkObservers clears the other group.
     */
    public synchronized void deleteObservers() {
        observers.clear();
    }

    public synchronized void deleteLinkObservers(){
        linkObservers.clear();
    }

    public boolean hasChanged() {
        return changed;
    }

    public void notifyObservers() {
        notifyObservers(null);
    }

    /**
     * The snapshot lets update calls add or remove observers without changing the array being
     * looped over.
     */
    public void notifyObservers(Collection<? extends Observer> list, Object data) {
        Observer copies[];
        synchronized (this) {
            copies = new Observer[list.size()];
            list.toArray(copies);
        }

        if (copies != null) {
            for (Observer observer : copies) {
                observer.update(this, data);
            }
        }
    }

    /**
     * With changed false only plain observers run; with it true both run, plain first, and changed
     * returns to false.
     */
    public void notifyObservers(Object data) {
        notifyObservers(observers, data);
        if (hasChanged()) {
            notifyObservers(linkObservers, data);
            clearChanged();
        }
    }

    /**
     * Skips plain observers and does nothing unless changed is set.
     */
    public void notifyLinkObservers(Object data) {
        if (hasChanged()) {
            notifyObservers(linkObservers, data);
            clearChanged();
        }
    }

    protected void setChanged() {
        changed = true;
    }

}
