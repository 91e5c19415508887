// Stand-in for Google Analytics' ExceptionReporter: sends an uncaught exception through its tracker,
// then hands it on to the handler that it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler wrapped;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler wrapped, Context context) {
        this.tracker = tracker;
        this.wrapped = wrapped;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("type", "exception");
        hit.put("description", throwable.toString());
        hit.put("fatal", "1");
        tracker.send(hit);
        if (wrapped != null) wrapped.uncaughtException(thread, throwable);
    }
}
