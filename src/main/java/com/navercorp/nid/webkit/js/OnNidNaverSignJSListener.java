package com.navercorp.nid.webkit.js;

import androidx.annotation.Keep;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;

import wb0.l_2;
import wb0.m_2;

@Keep
public interface OnNidNaverSignJSListener extends OnNidJavaScriptInterface {
    @l_2
    public static final CompanionObject Companion = CompanionObject.instance;

    /**
     * Kept equal to CompanionObject.interfaceName, so changing one requires changing the other.
     */
    @l_2
    public static final String INTERFACE_NAME = "NaverSign";

    public static final class CompanionObject {

        @l_2
        public static final String interfaceName = "NaverSign";

        public static final CompanionObject instance = new CompanionObject();
    }

    /**
     * Each static method repeats the annotation name of an interface method and has a matching
     * parameter list, with the listener added first. The bodies are empty and never call the
     * listener, so calling them has no effect.
     */
    public static final class NaverSignJSBridge {
        @NidAbsJSInterface(name = "auth")
        public static void callAuth(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener) {
        }

        @NidAbsJSInterface(name = "cancel")
        public static void callCancel(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener) {
        }

        @NidAbsJSInterface(name = "certificateVerify")
        public static void callCertificateVerify(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener, @m_2 String str) {
        }

        @NidAbsJSInterface(name = "initAuth")
        public static void callInitAuth(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener, @m_2 String str) {
        }

        @NidAbsJSInterface(name = "initReg")
        public static void callInitReg(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener, @m_2 String str) {
        }

        @NidAbsJSInterface(name = "invoke")
        public static void callInvoke(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener, @m_2 String str) {
        }

        @NidAbsJSInterface(name = "isExistCertificates")
        public static void callIsExistCertificates(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener, @m_2 String str) {
        }

        @NidAbsJSInterface(name = "reg")
        public static void callReg(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener) {
        }

        @NidAbsJSInterface(name = "regAndAuth")
        public static void callRegAndAuth(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener, @m_2 String str) {
        }

        @NidAbsJSInterface(name = "singleSignAuth")
        public static void callSingleSignAuth(@l_2 OnNidNaverSignJSListener onNidNaverSignJSListener, @m_2 String str) {
        }
    }

    /**
     * These annotation names must stay identical to those in NaverSignJSBridge. reg, auth and
     * cancel take no argument, and every other method takes one string.
     */
    @NidAbsJSInterface(name = "initReg")
    void initReg(@m_2 String json);

    @NidAbsJSInterface(name = "initAuth")
    void initAuth(@m_2 String json);

    @NidAbsJSInterface(name = "isExistCertificates")
    void isExistCertificates(@m_2 String json);

    @NidAbsJSInterface(name = "reg")
    void reg();

    @NidAbsJSInterface(name = "regAndAuth")
    void regAndAuth(@m_2 String json);

    @NidAbsJSInterface(name = "auth")
    void auth();

    @NidAbsJSInterface(name = "singleSignAuth")
    void singleSignAuth(@m_2 String json);

    @NidAbsJSInterface(name = "cancel")
    void cancel();

    @NidAbsJSInterface(name = "certificateVerify")
    void certificateVerify(@m_2 String json);

    @NidAbsJSInterface(name = "invoke")
    void invoke(@m_2 String json);
}
