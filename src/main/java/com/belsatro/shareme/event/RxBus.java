/*
 * Process-wide event bus: post pushes any object into one shared processor, and toObservable gives
 * each caller a stream of the posted objects of one class. Subscribers see only objects posted
 * after they subscribe.
 */
package com.belsatro.shareme.event;

import io.reactivex.Flowable;

public class RxBus {

    private static volatile RxBus instance;

    private final io.reactivex.processors.FlowableProcessor<Object> subject ;

    private RxBus() {
        // Serializing lets posts from several threads reach subscribers one at a time.
        subject = io.reactivex.processors.PublishProcessor.create().toSerialized();
    }

    public static synchronized RxBus getInstance(){
        if (instance == null){
            synchronized (RxBus.class){
                if (instance == null){
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o){
        new io.reactivex.subscribers.SerializedSubscriber<>(subject).onNext(o);
    }

    public <T>Flowable<T> toObservable(Class<T> cls) {
        // ofType drops objects of other classes and casts the rest.
        return subject.ofType(cls);
    }

    public boolean hasObservers() {
        return subject.hasSubscribers();
    }
}
