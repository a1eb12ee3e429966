/*
 * Routes commands between the app and the store client app. An outgoing command is sent only when
 * the current session is a live PluginConnector: if its service is bound, the key and JSON go at
 * once; otherwise the connector is given the command to send later. An incoming command is looked
 * up by key in a static table of factories, becomes a fresh Callback that parses its JSON, and
 * runs on the main thread. Before init, incoming callbacks run on the caller's thread with a null
 * context.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.callback.ResultCallback2;
import com.vivo.unionsdk.login.PluginConnector;
import com.vivo.unionsdk.login.Session;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's end of the command channel: sends commands to the store client app through the current
 * session, and runs the commands it sends back.
 */
public class CommandClient {
    /**
     * Sent with every outgoing command as the caller's SDK version.
     */
    public static final int SDK_VERSION = 4771;
    private static final String TAG = "CommandClient";

    private interface Factory {
        Callback create();
    }

    /**
     * Filled once in the static block. A factory per key gives each incoming command a new
     * callback, because parseJsonArg adds to a callback's params and a shared instance would pile
     * them up.
     */
    private static final Map<Integer, Factory> CALLBACKS = new HashMap<Integer, Factory>();

    static {
        CALLBACKS.put(CommandKeys.LOGIN_RESULT, new Factory() {
            public Callback create() {
                return new LoginResultCallback();
            }
        });
        CALLBACKS.put(CommandKeys.PAY_RESULT, new Factory() {
            public Callback create() {
                return new PayResultCallback();
            }
        });
        CALLBACKS.put(CommandKeys.REAL_NAME_INFO, new Factory() {
            public Callback create() {
                return new RealNameInfoCallback();
            }
        });
        CALLBACKS.put(CommandKeys.EXIT_RESULT, new Factory() {
            public Callback create() {
                return new ExitResultCallback();
            }
        });
        CALLBACKS.put(CommandKeys.ORDER_QUERY_RESULT, new Factory() {
            public Callback create() {
                return new OrderQueryResultCallback();
            }
        });
        CALLBACKS.put(CommandKeys.PAUSE_RESULT, new Factory() {
            public Callback create() {
                return new PauseResultCallback();
            }
        });
        CALLBACKS.put(50202, new Factory() {
            public Callback create() {
                return new ResultCallback2();
            }
        });
        CALLBACKS.put(50203, new Factory() {
            public Callback create() {
                return new PayCallback();
            }
        });
    }

    private static CommandClient instance;

    /**
     * Stays null until init; after that it holds the application context passed to every callback.
     */
    private Context context;
    private Handler mainHandler;
    /**
     * Set by onInvokerChanged. Each method copies it into a local first, so the check and the use
     * see the same session.
     */
    private Session invoker;

    private CommandClient() {
    }

    public static synchronized CommandClient getInstance() {
        if (instance == null) {
            instance = new CommandClient();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first call takes effect; later contexts are ignored.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void onInvokerChanged(Session session) {
        this.invoker = session;
    }

    private ExecuteServiceAIDL service() {
        Session session = invoker;
        // A released session, or one of another kind, gives null, which callers treat as no
        // service.
        if (session instanceof PluginConnector && !session.isReleased()) {
            return ((PluginConnector) session).getExecuteService();
        }
        return null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        Session session = invoker;
        // With no session, a session of another kind, or a released one, the command is dropped
        // with a warning and not retried.
        if (!(session instanceof PluginConnector) || session.isReleased()) {
            LOG.w(TAG, "no connection to the store client app, dropped " + command);
            return;
        }
        PluginConnector connector = (PluginConnector) session;
        ExecuteServiceAIDL service = connector.getExecuteService();
        if (service == null) {
            // not bound (yet, or any more): bind again and send it then
            connector.sendCommand(command);
            return;
        }
        try {
            // The params travel as one JSON string, with the package name and SDK version beside
            // it.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
        } catch (RemoteException e) {
            LOG.e(TAG, "sending " + command + " failed", e);
            // After a remote failure the connector is given the command again, the same as when
            // unbound.
            connector.sendCommand(command);
        }
    }

    public boolean checkApkAbility(String packageName) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            // The two trailing arguments are passed as null, and any remote failure counts as no
            // ability.
            return service.checkApkAbility(packageName, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** A command from the store client app: made into its callback and run on the main thread. */
    public void onReceiveServerCommand(int commandId, String params, boolean fromRemote) {
        // An unknown key is logged and ignored, and nothing is parsed.
        Factory factory = CALLBACKS.get(commandId);
        if (factory == null) {
            LOG.w(TAG, "unknown command " + commandId);
            return;
        }
        final Callback callback = factory.create();
        // Parsing runs on the calling thread. Null or malformed params give succ false, but doExec
        // still runs with that flag.
        final boolean succ = callback.parseJsonArg(params);
        final Context ctx = context;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                callback.doExec(ctx, succ);
            }
        };
        // an answer comes in after the call that asked for it returned, as across processes
        if (mainHandler == null) {
            // Before init there is no handler, so the callback runs at once on the current thread
            // with a null context.
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
