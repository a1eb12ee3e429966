/* Stand-in for the store client app's plugin service: the sign-in and billing host that the game-union
 * SDK binds to and sends its commands to. It answers a login with an account made on this machine, a
 * real-name query as verified and adult unless a setting says otherwise, a pay as unpaid (only a test may set it paid), a lost-order
 * query with the paid orders it holds until the game reports them complete, and a verify (the store's
 * licence check of the game) as refused, always, whatever its params. Its answers' hidden names are
 * written with the same hidden calls their readers use. */
package com.vivo.sdkplugin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandKeys;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ExitResultCallback;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.LoginResultCallback;
import com.vivo.unionsdk.cmd.OrderQueryResultCallback;
import com.vivo.unionsdk.cmd.PauseResultCallback;
import com.vivo.unionsdk.cmd.PayResultCallback;
import com.vivo.unionsdk.cmd.RealNameInfoCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class StoreClientService extends Service {
    /** Whether a pay succeeds: false (unpaid); only a test sets it. */
    public static volatile boolean paid = false;

    /** The run's settings (system properties) for the real-name answer: whether verified, and the age. */
    public static final String SETTING_REAL_NAME = "store.realName";
    public static final String SETTING_AGE = "store.age";

    private static final int VERSION = 6100;
    /** The verify's answer code: every verify is refused. */
    public static final int VERIFY_REFUSED = 100;
    private static final Map<String, String[]> ACCOUNTS = new HashMap<String, String[]>();
    private static final List<String[]> HELD_ORDERS = new ArrayList<String[]>();

    private static Context appContext;

    /** The version the stand-in store client app reports as installed. */
    public static int getVersionCode() {
        return VERSION;
    }

    /** The paid orders not yet reported complete: {transNo, cpOrderNumber, amount}. */
    public static synchronized List<String[]> heldOrders() {
        return new ArrayList<String[]>(HELD_ORDERS);
    }

    public static synchronized void reset() {
        paid = false;
        ACCOUNTS.clear();
        HELD_ORDERS.clear();
    }

    /** The binder a client gets when it binds the service. */
    public static ExecuteServiceAIDL.Stub newBinder(Context context) {
        appContext = context.getApplicationContext();
        return new ExecuteServiceAIDL.Stub() {
            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                         int orientation, ISinglePayCallBack singlePayCallBack) {
                // clients before version 600 are not served by this store client version
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int type, int sdkVersion) {
                CommandServer.getInstance(appContext).registerClient(packageName, type, client);
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) {
                // the client's process runs as long as this one here
            }

            @Override
            public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) {
                Command command = new Command(commandKey);
                command.parseJsonArg(jsonArg);
                handle(command, packageName);
            }

            @Override
            public boolean checkApkAbility(String packageName, String ability, String extra) {
                return true;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return newBinder(this);
    }

    private static final class Command extends BaseCommand {
        Command(int key) {
            super(key);
        }
    }

    private static void answer(String packageName, int key, Map<String, String> params) {
        Command command = new Command(key);
        command.addParams(params);
        CommandServer.getInstance(appContext).sendToClient(packageName, command);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static synchronized void handle(Command command, String packageName) {
        Map<String, String> out = new HashMap<String, String>();
        switch (command.getCommandKey()) {
            case CommandKeys.JUMP:
                handleJump(command, packageName, out);
                break;
            case CommandKeys.GET_REAL_NAME_INFO:
                // verified and adult unless the run's settings say otherwise
                out.put(RealNameInfoCallback.KEY_REAL_NAME, System.getProperty(SETTING_REAL_NAME, "true"));
                out.put(RealNameInfoCallback.KEY_AGE, System.getProperty(SETTING_AGE, "30"));
                answer(packageName, CommandKeys.REAL_NAME_INFO, out);
                break;
            case CommandKeys.QUERY_ORDER:
            case CommandKeys.MISS_ORDER_HANDLER:
                out.put(OrderQueryResultCallback.KEY_ORDERS, ordersJson());
                answer(packageName, CommandKeys.ORDER_QUERY_RESULT, out);
                break;
            case VerifyRequest.KEY:
                // a licence check: the stand-in refuses it, whatever its params
                out.put(StringDecryptor.decryptString(new byte[]{}, 44), "1");
                out.put(StringDecryptor.decryptString(new byte[]{}, 51), String.valueOf(VERIFY_REFUSED));
                answer(packageName, 50202, out);
                break;
            case CommandKeys.SEND_COMPLETE_ORDER:
                String done = command.getParam("transNos");
                for (int i = HELD_ORDERS.size() - 1; i >= 0; i--) {
                    if (done != null && done.contains(HELD_ORDERS.get(i)[0])) {
                        HELD_ORDERS.remove(i);
                    }
                }
                break;
            default:
                // the other commands (launch, role info, assist view, ...) need no answer
                break;
        }
    }

    private static void handleJump(Command command, String packageName, Map<String, String> out) {
        int type = Integer.parseInt(command.getParam(JumpCommand.KEY_JUMP_TYPE));
        switch (type) {
            case CommandKeys.JUMP_PAUSE_CHECK:
                out.put(PauseResultCallback.KEY_PAUSED, "false");
                out.put(PauseResultCallback.KEY_CANCELLED, "false");
                out.put(PauseResultCallback.KEY_CODE, "0");
                answer(packageName, CommandKeys.PAUSE_RESULT, out);
                break;
            case CommandKeys.JUMP_LOGIN:
                String[] account = ACCOUNTS.get(packageName);
                if (account == null) {
                    String openId = UUID.randomUUID().toString().replace("-", "");
                    account = new String[]{openId, randomHex(16), "player" + openId.substring(0, 6)};
                    ACCOUNTS.put(packageName, account);
                }
                out.put(LoginResultCallback.KEY_OPEN_ID, account[0]);
                out.put(LoginResultCallback.KEY_AUTH_TOKEN, account[1]);
                out.put(LoginResultCallback.KEY_USER_NAME, account[2]);
                out.put(LoginResultCallback.KEY_NICKNAME, account[2]);
                answer(packageName, CommandKeys.LOGIN_RESULT, out);
                break;
            case CommandKeys.JUMP_PAY:
            case CommandKeys.JUMP_PAY_NO_ACCOUNT_OLD:
            case CommandKeys.JUMP_PAY_NO_ACCOUNT:
            case CommandKeys.JUMP_PAY_WITH_TYPE:
            case CommandKeys.JUMP_WITHHOLD_PAY:
                String transNo = "T" + System.currentTimeMillis() + randomHex(2);
                String cpOrderNumber = command.getParam("cpOrderNumber");
                String amount = command.getParam("orderAmount");
                out.put(PayResultCallback.KEY_TRANS_NO, transNo);
                out.put(PayResultCallback.KEY_CP_ORDER_NUMBER, cpOrderNumber);
                out.put(PayResultCallback.KEY_PRODUCT_PRICE, amount);
                out.put(PayResultCallback.KEY_CP_NOTIFY, command.getParam("pushBySdk"));
                if (paid) {
                    HELD_ORDERS.add(new String[]{transNo, cpOrderNumber, amount});
                    out.put(PayResultCallback.KEY_RESULT_CODE, "0");
                } else {
                    out.put(PayResultCallback.KEY_RESULT_CODE, "-1");
                }
                answer(packageName, CommandKeys.PAY_RESULT, out);
                break;
            case CommandKeys.JUMP_EXIT:
                out.put(ExitResultCallback.KEY_CONFIRM, "true");
                answer(packageName, CommandKeys.EXIT_RESULT, out);
                break;
            default:
                // the store client's other pages (forum, secretary, ...) answer nothing
                break;
        }
    }

    /** The held orders in the SDK's order form: their names are the SDK's (hidden) names. */
    private static String ordersJson() {
        JSONArray array = new JSONArray();
        try {
            for (String[] order : HELD_ORDERS) {
                JSONObject item = new JSONObject();
                item.put(StringDecoder.decode(new byte[]{}, 203), order[1]);
                item.put(StringDecryptor.decryptString(new byte[]{}, 222), order[0]);
                item.put(StringDecryptor.decryptString(new byte[]{}, 173), order[0]);
                array.put(item);
            }
        } catch (JSONException e) {
            // a name is never null here
        }
        return array.toString();
    }
}
