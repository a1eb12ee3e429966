/*
 * Holds the open ID, token and user name from one vivo account login as public fields.
 * AccountManager creates one per successful login and keeps it as the current account.
 */
package app.vivo.account;

import app.crypto.StringDecoder;
import app.message.dispatch.api.AdViewListener.ResultCallback.AdListener;

public class AccountInfo implements AdListener {
    public String openId;
    public String token;
    public String userName;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.userName = token;
    }

    public void setUserName(String nickName) {
        this.token = nickName;
    }

    @Override
    public String toString() {
        // Builds the text form from three decoded labels, each field followed by an apostrophe,
        // and a closing brace.
        return StringDecoder.decryptString(new byte[]{}, 63)
                + token + '\'' +
                StringDecoder.decryptString(new byte[]{}, 204)
                + openId + '\'' +
                StringDecoder.decryptString(new byte[]{}, 138)
                + userName + '\'' +
                '}';
    }
}
