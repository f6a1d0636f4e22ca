package com.navercorp.nid.webkit.js;

import androidx.annotation.Keep;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;

import wb0.l_2;
import wb0.m_2;

@Keep
public interface OnDidCardJavascriptInterface extends OnNidJavaScriptInterface {
    @l_2
    public static final CompanionObject Companion = CompanionObject.instance;

    /**
     * Kept equal to CompanionObject.interfaceName, so changing one requires changing the other.
     */
    @l_2
    public static final String INTERFACE_NAME = "nidapi";

    public static final class CompanionObject {

        @l_2
        public static final String interfaceName = "nidapi";

        public static final CompanionObject instance = new CompanionObject();
    }

    @NidAbsJSInterface(name = "isDidCardInstalled")
    boolean isDidCardInstalled();

    @NidAbsJSInterface(name = "requestVp")
    void requestVp();

    /**
     * This overload shares the name "requestVp" with the no-argument one and differs only by
     * taking a string.
     */
    @NidAbsJSInterface(name = "requestVp")
    void requestVp(@m_2 String param);
}
