/*
 * Command under the REGISTER_LOGIN key that carries the account, password, custom data and sign as
 * four string params.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super(CommandKeys.REGISTER_LOGIN);
    }

    public void setCommandParams(String account, String password, String customData, String sign) {
        addParam("account", account);
        addParam("password", password);
        addParam("customData", customData);
        addParam("sign", sign);
    }
}
