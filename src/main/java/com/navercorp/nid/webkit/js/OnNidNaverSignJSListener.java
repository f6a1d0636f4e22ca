/*
 * Declares ten listener methods exposed under the script name "NaverSign", each tagged with
 * NidAbsJSInterface giving its script-side name. NaverSignJSBridge holds one static method per
 * name, carrying the same annotation. Each receives the listener plus, where the listener method
 * takes a string, that same nullable string. INTERFACE_NAME and Companion.interfaceName repeat one
 * value.
 */
package com.navercorp.nid.webkit.js;

import androidx.annotation.Keep;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface OnNidNaverSignJSListener extends OnNidJavaScriptInterface {
    @NotNull
    public static final CompanionObject Companion = CompanionObject.instance;

    /**
     * Must stay equal to Companion.interfaceName, which repeats the same string.
     */
    @NotNull
    public static final String INTERFACE_NAME = "NaverSign";

    /**
     * Holds a second copy of the interface name and the one shared instance referenced by
     * Companion.
     */
    public static final class CompanionObject {

        @NotNull
        public static final String interfaceName = "NaverSign";

        public static final CompanionObject instance = new CompanionObject();
    }

    /**
     * Bridge methods pair with listener methods by annotation name, not by method name. For
     * example, callInitReg carries "initReg" and matches initReg(String), while callReg carries
     * "reg" and matches reg(), which takes no string.
     */
    public static final class NaverSignJSBridge {
        @NidAbsJSInterface(name = "auth")
        public static void callAuth(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener) {
        }

        @NidAbsJSInterface(name = "cancel")
        public static void callCancel(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener) {
        }

        @NidAbsJSInterface(name = "certificateVerify")
        public static void callCertificateVerify(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener, @Nullable String str) {
        }

        @NidAbsJSInterface(name = "initAuth")
        public static void callInitAuth(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener, @Nullable String str) {
        }

        @NidAbsJSInterface(name = "initReg")
        public static void callInitReg(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener, @Nullable String str) {
        }

        @NidAbsJSInterface(name = "invoke")
        public static void callInvoke(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener, @Nullable String str) {
        }

        @NidAbsJSInterface(name = "isExistCertificates")
        public static void callIsExistCertificates(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener, @Nullable String str) {
        }

        @NidAbsJSInterface(name = "reg")
        public static void callReg(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener) {
        }

        @NidAbsJSInterface(name = "regAndAuth")
        public static void callRegAndAuth(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener, @Nullable String str) {
        }

        @NidAbsJSInterface(name = "singleSignAuth")
        public static void callSingleSignAuth(@NotNull OnNidNaverSignJSListener onNidNaverSignJSListener, @Nullable String str) {
        }
    }

    /**
     * Seven of the listener methods take one nullable string, so implementations must handle null.
     */
    @NidAbsJSInterface(name = "initReg")
    void initReg(@Nullable String json);

    @NidAbsJSInterface(name = "initAuth")
    void initAuth(@Nullable String json);

    @NidAbsJSInterface(name = "isExistCertificates")
    void isExistCertificates(@Nullable String json);

    /**
     * reg, auth and cancel take no argument, matching the bridge methods that take only the
     * listener.
     */
    @NidAbsJSInterface(name = "reg")
    void reg();

    @NidAbsJSInterface(name = "regAndAuth")
    void regAndAuth(@Nullable String json);

    @NidAbsJSInterface(name = "auth")
    void auth();

    @NidAbsJSInterface(name = "singleSignAuth")
    void singleSignAuth(@Nullable String json);

    @NidAbsJSInterface(name = "cancel")
    void cancel();

    @NidAbsJSInterface(name = "certificateVerify")
    void certificateVerify(@Nullable String json);

    /**
     * invoke pairs with callInvoke, and both take one nullable string.
     */
    @NidAbsJSInterface(name = "invoke")
    void invoke(@Nullable String json);
}
