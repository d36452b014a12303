/*
 * Pairs a subscriber object with one of its subscriber methods and an active flag that starts
 * true. Two subscriptions are equal only for the very same subscriber instance and equal methods.
 */
package de.greenrobot.event;

final class Subscription {
    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    /**
     * Volatile, so a change made on one thread is seen by other threads that read it.
     */
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.active = true;
    }

    public boolean equals(Object other) {
        if(other instanceof Subscription) {
            Subscription otherSubscription = (Subscription)other;
            return this.subscriber == otherSubscription.subscriber && this.subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Equal subscriptions share the same subscriber reference, so its hashCode matches; the
        // method part uses methodString.
        return this.subscriber.hashCode() + this.subscriberMethod.methodString.hashCode();
    }
}
