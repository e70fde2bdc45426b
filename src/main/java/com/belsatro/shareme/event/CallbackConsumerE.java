package com.belsatro.shareme.event;

final class CallbackConsumerE implements b.a.f.g {
  private final RxBusHelper.RxCallback callback;

  private CallbackConsumerE(RxBusHelper.RxCallback callback) {
    this.callback = callback;
  }

  @Override public void accept(Object t) {
    callback.onNext(t);
  }

  static b.a.f.g create(RxBusHelper.RxCallback callback) {
    return new CallbackConsumerE(callback);
  }
}
