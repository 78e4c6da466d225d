package com.norremex.maker.helpers.sync;

import b.a.c.s;
import b.a.c.x;

final class ErrorListenerAdapter implements s.a_2 {
    final RequestSender.ResponseCallback callback;
    final Object tag;

    ErrorListenerAdapter(RequestSender.ResponseCallback callback, Object tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void a(x error) {
        this.callback.onError(this.tag, error);
    }
}
