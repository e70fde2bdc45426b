package com.belsatro.shareme.event;

import b.a.k_2;

public class RxBus {

    private static volatile RxBus instance;

    private final b.a.l.c_2<Object> subject ;

    private RxBus() {
        subject = b.a.l.d_2.agn().agm();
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
        new b.a.o.e<>(subject).cM(o);
    }

    public <T>k_2<T> toObservable(Class<T> cls) {
        return subject.w(cls);
    }

    public boolean hasObservers() {
        return subject.Pn();
    }
}
