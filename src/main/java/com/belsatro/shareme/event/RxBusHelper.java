/*
 * Wraps the shared RxBus for callers: post packs each object in a ResponseBean before sending it,
 * and the subscribe methods deliver objects of a chosen class to an RxCallback, either on the
 * Android main thread or on RxJava's single background thread. The variants taking a
 * CompositeDisposable add their subscription to it, so disposing it ends delivery; the others keep
 * no handle.
 */
package com.belsatro.shareme.event;

public class RxBusHelper {

    public static void post(Object o) {
        // Because of this wrapping, a subscriber to ResponseBean receives these posts while one to
        // the raw object's class does not.
        RxBus.getInstance().post(new ResponseBean<>(o));
    }

    public static <T> void subscribe(Class<T> cls, io.reactivex.disposables.CompositeDisposable subscriptions, final RxCallback<T> callback) {
        subscriptions.add(RxBus.getInstance().toObservable(cls)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any stream error becomes the same fixed RxError from RxErrorCodes,
                        // whatever its cause; the subscription then ends, so no further events
                        // arrive.
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                }));
    }

    public static <T> void subscribe(Class<T> cls, final RxCallback<T> callback) {
        // The Disposable is discarded, so this subscription cannot be cancelled and lasts until
        // the stream errors.
        RxBus.getInstance().toObservable(cls)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                });
    }


    public static <T> void subscribeBackground(Class<T> cls, io.reactivex.disposables.CompositeDisposable subscriptions, final RxCallback<T> callback) {
        subscriptions.add(RxBus.getInstance().toObservable(cls)
                .observeOn(io.reactivex.schedulers.Schedulers.single())
                .subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                }));
    }


    public static  <T> void subscribeBackground(Class<T> cls, final RxCallback<T> callback) {
        RxBus.getInstance().toObservable(cls)
                .observeOn(io.reactivex.schedulers.Schedulers.single())
                .subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        callback.onNext(t);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(new RxError(RxErrorCodes.errorCode, RxErrorCodes.errorMessage));
                    }
                });
    }

    /**
     * Receives bus objects of type T, or one RxError if the subscription fails.
     */
    public interface RxCallback<T> {
        void onNext(T t);

        void onError(RxError rxError);
    }
}
