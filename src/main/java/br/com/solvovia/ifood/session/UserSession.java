/*
 * Holds the logged-in Account in memory and mirrors every change to the named preferences as Gson
 * JSON. The constructor restores the stored account, setAccount writes or removes it, and restore
 * reads it again.
 */
package br.com.solvovia.ifood.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.ifood.webservice.model.account.Account;
import com.ifood.webservice.parser.JsonParser;

/**
 * The logged-in user. The account is kept in the preferences as JSON, so the login survives a
 * restart of the app.
 */
public class UserSession {

    private static final String KEY_ACCOUNT = "account";

    private final Context context;
    private final String preferencesName;
    private Account account;

    public UserSession(Context context, String preferencesName) {
        // Keeping the application context means an activity passed in is not held after it closes.
        this.context = context.getApplicationContext();
        this.preferencesName = preferencesName;
        restore();
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * The account kept in the preferences, or null when none is kept.
     */
    public Account getDefaultAccount() {
        // Reads from storage on each call, not from the field, so it shows what the last
        // setAccount wrote.
        String json = getPreferences().getString(KEY_ACCOUNT, null);
        return json == null ? null : JsonParser.GSON.fromJson(json, Account.class);
    }

    /**
     * Logs the account in (and keeps it), or logs out with null.
     */
    public void setAccount(Account account) {
        this.account = account;
        SharedPreferences.Editor editor = getPreferences().edit();
        if (account == null) {
            editor.remove(KEY_ACCOUNT);
        } else {
            editor.putString(KEY_ACCOUNT, JsonParser.GSON.toJson(account));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public String getPreferencesName() {
        return preferencesName;
    }

    public void restore() {
        account = getDefaultAccount();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
}
