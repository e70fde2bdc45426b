package com.belsatro.shareme.event;

public class RxBusHelper {

    public static void post(Object o) {
        RxBus.getInstance().post(new ResponseBean<>(o));
    }

    public static <T> void subscribe(Class<T> cls, b.a.c.b_2 subscriptions, final RxCallback<T> callback) {
        subscriptions.c(RxBus.getInstance().toObservable(cls)
                .d(b.a.a.b.a_2.abV())
                .b(new b.a.f.g<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new b.a.f.g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                }));
    }

    public static <T> void subscribe(Class<T> cls, final RxCallback<T> callback) {
        RxBus.getInstance().toObservable(cls)
                .d(b.a.a.b.a_2.abV())
                .b(new b.a.f.g<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new b.a.f.g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                });
    }


    public static <T> void subscribeBackground(Class<T> cls, b.a.c.b_2 subscriptions, final RxCallback<T> callback) {
        subscriptions.c(RxBus.getInstance().toObservable(cls)
                .f(b.a.m.a_2.agy())
                .b(new b.a.f.g<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new b.a.f.g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                }));
    }


    public static  <T> void subscribeBackground(Class<T> cls, final RxCallback<T> callback) {
        RxBus.getInstance().toObservable(cls)
                .f(b.a.m.a_2.agy())
                .b(new b.a.f.g<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new b.a.f.g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                });
    }

    public interface RxCallback<T> {
        void onNext(T t);

        void onError(RxError rxError);
    }
}
