/*
 * Tracks one shared binding to a service for a ConnectionKey and passes its connect and disconnect
 * callbacks on to every registered client connection. bind starts the binding and posts a what-1
 * timeout message on the supervisor's handler. onServiceConnected or onServiceDisconnected cancels
 * that message, and unbind cancels it and releases the binding. state is 3 while a bind is
 * pending, 1 once connected and 2 otherwise. The callbacks lock the supervisor's connection map,
 * the same lock ServiceMessageHandler takes, so callback delivery and timeout or cleanup handling
 * do not interleave.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import androidx.annotation.Nullable;
import tracking.ServiceBinder;
import util.StrictModeHelper;

/**
 * Proxy for ServiceConnection which contains the list of
 * ServiceConnection and manages the callback from service via
 * ClientSupervisor.
 */
public final class ConnectionState implements ServiceConnection, ConnectionCallbacks {
    public final ConnectionKey key;
    /**
     * Maps each registered client connection to the connection that receives the forwarded
     * callbacks; only the values are notified.
     */
    public final Map connections = new HashMap();
    public final ClientSupervisor owner;

    public int state = 2;
    public boolean bound;
    @Nullable
    public IBinder binder;
    public ComponentName componentName;

    public ConnectionState(ClientSupervisor owner, ConnectionKey key) {
        this.owner = Objects.requireNonNull(owner);
        this.key = key;
    }

    public final void unbind(String str) {
        ConnectionKey connectionKey = this.key;
        ClientSupervisor supervisor = this.owner;
        // Cancels any pending bind timeout for this key before unbinding, so a later timeout
        // message cannot act on a released binding.
        supervisor.getHandler().removeMessages(1, connectionKey);
        supervisor.getServiceBinder().unbindService(supervisor.getContext(), this);
        this.bound = false;
        this.state = 2;
    }

    public final void register(ServiceConnection serviceConnection, ServiceConnection serviceConnection2, String str) {
        // Registering the same key again replaces its callback target instead of adding a second
        // entry.
        this.connections.put(serviceConnection, serviceConnection2);
    }

    public final void unregister(ServiceConnection serviceConnection, String str) {
        this.connections.remove(serviceConnection);
    }

    public final boolean isBound() {
        return this.bound;
    }

    public final int getState() {
        return this.state;
    }

    public final boolean isRegistered(ServiceConnection serviceConnection) {
        return this.connections.containsKey(serviceConnection);
    }

    public final boolean isEmpty() {
        return this.connections.isEmpty();
    }


    @Nullable
    public final IBinder getBinder() {
        return this.binder;
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    // Binds to the service for this key and schedules a timeout message while waiting for the callback.
    public final ConnectionResult bind(String tag, Executor executor) {
        Intent intent;
        try {
            // If no intent can be built, the exception's result is returned and state is left
            // unchanged.
            intent = ServiceIntents.createIntent(this.owner.getContext(), this.key);
        } catch (ServiceIntentException e) {
            return e.result;
        }
        // The bind is marked pending before bindService is called, because the timeout handler
        // only acts in state 3.
        this.state = 3;
        // The VM policy returned here is put back in the finally block on every exit path,
        // including when bindService throws.
        android.os.StrictMode.VmPolicy prev = StrictModeHelper.relaxVmPolicy();
        try {
            ClientSupervisor supervisor = this.owner;
            ServiceBinder serviceBinder = supervisor.getServiceBinder();
            Context context2 = supervisor.getContext();
            ConnectionKey connectionKey = this.key;
            boolean success = serviceBinder.bindService(context2, tag, intent, this, 4225, executor);
            this.bound = success;
            if (success) {
                Message message = supervisor.getHandler().obtainMessage(1, connectionKey);
                // The timeout fires after getBindTimeout unless a connect or disconnect callback
                // removes it first.
                supervisor.getHandler().sendMessageDelayed(message, supervisor.getBindTimeout());
                return ConnectionResult.D0;
            }
            // On a failed bind, state returns to 2 and an unbind is still attempted. An
            // IllegalArgumentException from that unbind is swallowed, so ConnectionResult(16) is
            // still returned.
            this.state = 2;
            try {
                ClientSupervisor supervisor2 = this.owner;
                supervisor2.getServiceBinder().unbindService(supervisor2.getContext(), this);
            } catch (IllegalArgumentException illegalArgumentException) {
            }
            return new ConnectionResult(16);
        } finally {
            StrictMode.setVmPolicy(prev);
        }
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // A dead binding is reported to clients as an ordinary disconnect, with state reset to 2.
        onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ClientSupervisor supervisor = this.owner;
        synchronized (supervisor.getConnections()) {
            supervisor.getHandler().removeMessages(1, this.key);
            this.binder = iBinder;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceConnected(componentName, iBinder);
            }
            // state becomes 1 only after every client has been notified, while the lock is still
            // held.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ClientSupervisor supervisor = this.owner;
        synchronized (supervisor.getConnections()) {
            supervisor.getHandler().removeMessages(1, this.key);
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
