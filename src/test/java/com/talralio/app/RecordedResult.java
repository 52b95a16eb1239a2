package com.talralio.app;

import io.flutter.plugin.common.MethodChannel;

/** A channel result that keeps its one answer, as the Dart side would receive it. */
public final class RecordedResult implements MethodChannel.Result {
    public int answers;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    @Override
    public void success(Object result) {
        answers++;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answers++;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        answers++;
        notImplemented = true;
    }
}
