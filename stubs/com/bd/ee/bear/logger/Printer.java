// Stands in for the maker's fork of the Logger library (com.orhanobut.logger) under com.bd.ee.bear.logger, with
// the short member names its callers use; it runs on the served Logger library (com.orhanobut:logger).
// a(Object): debug; b: info; a(String, Object...): warning; a(Throwable, ...): error; c: verbose.
package com.bd.ee.bear.logger;

public final class Printer {
    private final com.orhanobut.logger.Printer printer;

    Printer(com.orhanobut.logger.Printer printer) {
        this.printer = printer;
    }

    public void a(Object object) {
        printer.d(object);
    }

    public void b(String message, Object... args) {
        printer.i(message, args);
    }

    public void a(String message, Object... args) {
        printer.w(message, args);
    }

    public void a(Throwable throwable, String message, Object... args) {
        printer.e(throwable, message, args);
    }

    public void c(String message, Object... args) {
        printer.v(message, args);
    }
}
