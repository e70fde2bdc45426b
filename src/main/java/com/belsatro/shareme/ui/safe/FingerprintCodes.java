/*
 * Message codes that FingerprintHandlerCallback sends to a Handler, one for each fingerprint
 * authentication outcome.
 */
package com.belsatro.shareme.ui.safe;

public class FingerprintCodes {
    public static final int MSG_SUCCEEDED = 100; // 验证成功
    public static final int MSG_FAILED    = 101; // 验证失败（验证失败，不代表错误）
    public static final int MSG_ERROR     = 102; // 验证错误
    public static final int MSG_HELP      = 103; // 验证帮助
    public static final int MSG_CANCELLED = 104;
}
