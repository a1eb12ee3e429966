package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.IClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The store client app's end of the command channel: the clients (apps) registered with it, their
 * app types, and the way back to each of them.
 */
public class CommandServer {
    private static CommandServer instance;

    private final Context context;
    private final Map<String, IClient> clients = new HashMap<String, IClient>();
    private final Map<String, Integer> appTypes = new HashMap<String, Integer>();

    private CommandServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void registerClient(String packageName, int appType, IClient client) {
        clients.put(packageName, client);
        appTypes.put(packageName, appType);
    }

    public synchronized void unregisterClient(String packageName) {
        clients.remove(packageName);
        appTypes.remove(packageName);
    }

    /** The registered app type of a client, -1 when it is not registered. */
    public synchronized int getAppType(String packageName) {
        Integer type = appTypes.get(packageName);
        return type == null ? -1 : type;
    }

    /** Sends a command back to a registered client; false when it is not registered or gone. */
    public boolean sendToClient(String packageName, BaseCommand command) {
        IClient client;
        synchronized (this) {
            client = clients.get(packageName);
        }
        if (client == null) {
            LOG.w("CommandServer", "no client " + packageName + " for " + command);
            return false;
        }
        try {
            client.doCommandCallback(command.getCommandKey(), command.getJsonArg());
            return true;
        } catch (RemoteException e) {
            unregisterClient(packageName);
            return false;
        }
    }
}
