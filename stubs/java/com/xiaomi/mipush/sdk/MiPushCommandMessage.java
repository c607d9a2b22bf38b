// Stand-in for Xiaomi push's command result (com.xiaomi.mipush.sdk.MiPushCommandMessage); no command is run
// here, so none is ever delivered.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
}
