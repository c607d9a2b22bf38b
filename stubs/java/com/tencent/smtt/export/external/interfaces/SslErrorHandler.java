// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.export.external.interfaces.SslErrorHandler):
// decides whether a page with a certificate error goes on loading.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
