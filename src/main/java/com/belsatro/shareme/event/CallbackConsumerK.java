package com.belsatro.shareme.event;

final class CallbackConsumerK implements b.a.f.g {
  private final RxBusHelper.RxCallback callback;

  private CallbackConsumerK(RxBusHelper.RxCallback callback) {
    this.callback = callback;
  }

  @Override public void accept(Object t) {
    callback.onNext(t);
  }

  static b.a.f.g create(RxBusHelper.RxCallback callback) {
    return new CallbackConsumerK(callback);
  }
}
