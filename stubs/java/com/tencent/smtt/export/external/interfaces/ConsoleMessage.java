// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.export.external.interfaces.ConsoleMessage): a
// message the page wrote to its console.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();

    String sourceId();

    int lineNumber();
}
