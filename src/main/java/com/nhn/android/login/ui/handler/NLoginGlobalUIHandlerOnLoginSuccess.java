package com.nhn.android.login.ui.handler;

/**
 * The host app's handler for a successful sign-in, as NLoginManager takes it and
 * NLoginGlobalStatus keeps it. Nothing in the tree calls a member of it.
 */
public interface NLoginGlobalUIHandlerOnLoginSuccess {
}
