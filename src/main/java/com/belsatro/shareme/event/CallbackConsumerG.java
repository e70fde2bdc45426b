/*
 * Adapts an RxBusHelper.RxCallback to an RxJava Consumer that passes each accepted item to onNext
 * unchecked; create is the only factory.
 */
package com.belsatro.shareme.event;

final class CallbackConsumerG implements io.reactivex.functions.Consumer {
  private final RxBusHelper.RxCallback callback;

  private CallbackConsumerG(RxBusHelper.RxCallback callback) {
    this.callback = callback;
  }

  @Override public void accept(Object t) {
    callback.onNext(t);
  }

  static io.reactivex.functions.Consumer create(RxBusHelper.RxCallback callback) {
    return new CallbackConsumerG(callback);
  }
}
