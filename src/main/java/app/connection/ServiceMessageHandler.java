/*
 * Acts on supervisor handler messages whose obj is a ConnectionKey. what 0 drops a connection that
 * has no clients left, and what 1 handles a bind that has not called back within the timeout. Both
 * paths hold the supervisor's connection map lock, which ConnectionState's callbacks also take.
 */
package app.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

/**
 * Handles unbind and timeout messages for service connections.
 */
public final class ServiceMessageHandler implements Handler.Callback {

    public final ClientSupervisor supervisor;

    public ServiceMessageHandler(ClientSupervisor supervisor, byte[] bytes) {
        this.supervisor = Objects.requireNonNull(supervisor);
    }

    /**
     * Message handling using its ConnectionKey.
     */
    @Override
    public final boolean handleMessage(Message message) {
        // Returning true marks the message as handled; any other what returns false, so the
        // Handler's own handleMessage receives it.
        switch (message.what) {
            case 0:
                // Unbinds and drops a connection that no longer has registered clients.
                ClientSupervisor supervisor = this.supervisor;
                synchronized (supervisor.getConnections()) {
                    ConnectionKey key = (ConnectionKey) message.obj;
                    ConnectionState connectionState = (ConnectionState) supervisor.getConnections().get(key);
                    if (connectionState != null) {
                        // A client may register again after the message was posted, so the entry
                        // is kept unless it is still empty.
                        if (connectionState.isEmpty()) {
                            if (connectionState.isBound()) {
                                connectionState.unbind("GmsClientSupervisor");
                            }

                            supervisor.getConnections().remove(key);
                        }
                    }
                }
                return true;
            case 1:
                // The bind is still pending after the timeout.
                ClientSupervisor supervisor2 = this.supervisor;
                synchronized (supervisor2.getConnections()) {
                    ConnectionKey key = (ConnectionKey) message.obj;
                    ConnectionState connectionState = (ConnectionState) supervisor2.getConnections().get(key);
                    // Only a bind still pending (state 3) counts as timed out; if a callback
                    // already arrived, the message is ignored.
                    if (connectionState != null && connectionState.getState() == 3) {
                        String key2 = String.valueOf(key);
                        int length = key2.length();
                        // 47 is the length of the fixed prefix, so the builder needs no resizing.
                        StringBuilder sb = new StringBuilder(length + 47);
                        sb.append("Timeout waiting for ServiceConnection callback ");
                        sb.append(key2);
                        Log.e("GmsClientSupervisor", sb.toString(), new Exception());

                        // The disconnect callback needs a component name. It uses the last one
                        // seen, then the key's own, then the key's package with class "unknown";
                        // action-based keys always carry a non-empty package.
                        ComponentName componentName = connectionState.getComponentName();
                        if (componentName == null) {
                            componentName = key.getComponentName();
                        }
                        if (componentName == null) {
                            String packageName2 = key.getPackageName();
                            Checks.checkNotNull(packageName2);
                            componentName = new ComponentName(packageName2, "unknown");
                        }

                        // Reporting a disconnect resets state to 2 and tells every registered
                        // client.
                        connectionState.onServiceDisconnected(componentName);
                    }
                    return true;
                }
            default:
                return false;
        }
    }
}
