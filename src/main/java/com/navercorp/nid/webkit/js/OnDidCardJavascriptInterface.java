/*
 * Declares the methods exposed under the script name "nidapi", each tagged with NidAbsJSInterface
 * giving its script-side name. Both requestVp overloads share the name requestVp, one with no
 * argument and one with a nullable string. INTERFACE_NAME and Companion.interfaceName hold the
 * same value and must change together.
 */
package com.navercorp.nid.webkit.js;

import androidx.annotation.Keep;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface OnDidCardJavascriptInterface extends OnNidJavaScriptInterface {
    @NotNull
    public static final CompanionObject Companion = CompanionObject.instance;

    @NotNull
    public static final String INTERFACE_NAME = "nidapi";

    public static final class CompanionObject {

        @NotNull
        public static final String interfaceName = "nidapi";

        public static final CompanionObject instance = new CompanionObject();
    }

    @NidAbsJSInterface(name = "isDidCardInstalled")
    boolean isDidCardInstalled();

    @NidAbsJSInterface(name = "requestVp")
    void requestVp();

    @NidAbsJSInterface(name = "requestVp")
    void requestVp(@Nullable String param);
}
