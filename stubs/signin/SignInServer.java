// Stand-in for the account server (a sign-in service, not rebuilt): registers and logs in
// against the accounts it keeps in the app's private storage.
package signin;

import android.content.Context;
import android.content.SharedPreferences;

public final class SignInServer {
    private SignInServer() {
    }

    private static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("signin_accounts", Context.MODE_PRIVATE);
    }

    /** Returns null once the account is made, else why it was refused. */
    public static String register(Context context, String name, String password) {
        if (accounts(context).contains(name)) {
            return "用户名已被注册";
        }
        accounts(context).edit().putString(name, password).apply();
        return null;
    }

    /** Returns null when the name and password match an account, else why it was refused. */
    public static String login(Context context, String name, String password) {
        if (!password.equals(accounts(context).getString(name, null))) {
            return "用户名或密码错误";
        }
        return null;
    }
}
