/*
 * Callback contract for OkHttp WebSocket events: opening with the handshake response, text and
 * binary messages, closing and closed notices that carry an int and a string, and failures.
 */
package com.navercorp.nid.core.network.client;

import androidx.annotation.Keep;

import okio.ByteString;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface WebSocketAction {
    /**
     * The two onMessage overloads differ only by payload type: ByteString for binary data and
     * String for text.
     */
    void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString byteString);

    void onMessage(@NotNull WebSocket webSocket, @NotNull String str);

    /**
     * The response may be null, so implementations must check it before reading it.
     */
    void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable th, @Nullable Response response);

    void onOpen(@NotNull WebSocket webSocket, @NotNull Response response);

    void onClosed(@NotNull WebSocket webSocket, int i, @NotNull String str);

    void onClosing(@NotNull WebSocket webSocket, int i, @NotNull String str);
}
