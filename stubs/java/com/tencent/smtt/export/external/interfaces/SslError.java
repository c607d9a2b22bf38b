// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.export.external.interfaces.SslError), which no
// registry serves: a certificate error on a page.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
