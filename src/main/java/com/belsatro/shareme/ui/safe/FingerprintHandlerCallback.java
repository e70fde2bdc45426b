/*
 * Turns fingerprint authentication callbacks into Handler messages, so whoever owns the Handler
 * gets each outcome on that Handler's thread. Each callback first calls the superclass, then sends
 * the matching FingerprintCodes value as the message's what.
 */
package com.belsatro.shareme.ui.safe;

import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 指纹识别回调
 */
public class FingerprintHandlerCallback extends FingerprintManagerCompat.AuthenticationCallback {
    /**
     * When this is null, every outcome is dropped and nothing is reported.
     */
    private Handler handler = null;

    public FingerprintHandlerCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        if (null != handler) {
            // The error id travels in arg1 and arg2 is always 0; the error text is not passed on.
            handler.obtainMessage(FingerprintCodes.MSG_ERROR, errMsgId, 0).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        if (null != handler) {
            handler.obtainMessage(FingerprintCodes.MSG_HELP, helpMsgId, 0).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (null != handler) {
            // No result goes with success, so the receiver never sees the authenticated
            // CryptoObject.
            handler.obtainMessage(FingerprintCodes.MSG_SUCCEEDED).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (null != handler) {
            handler.obtainMessage(FingerprintCodes.MSG_FAILED).sendToTarget();
        }
    }
}
