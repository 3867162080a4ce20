/*
 * A Handler with no behaviour of its own.
 */
package com.meldelia.zhaoqin.message;

import android.os.Handler;

public class ErrorMsgHandler extends Handler {
}
