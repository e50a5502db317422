/*
 * Holds the current search address for the process and mirrors user-chosen ones into private
 * preferences as Gson JSON. The singleton loads the stored address on first access and treats it
 * as kept. setAddress replaces the current address and, when keep is set, writes it through
 * setLastAddress. The kept flag is what isFromDevicePosition reads for SessionManager.
 */
package br.com.solvovia.ifood.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.parser.JsonParser;

import br.com.solvovia.ifood.IfoodApplication;

/**
 * The address the restaurants are searched for. An address the user chose is kept in the
 * preferences, so the next launch starts with it; one found from the device's position is not.
 */
public class AddressManager {

    private static final String PREFERENCES_NAME = "br.com.solvovia.ifood.address";
    private static final String KEY_ADDRESS = "address";

    private static AddressManager instance;

    private Address address;
    private boolean kept;

    public static synchronized AddressManager getInstance() {
        if (instance == null) {
            instance = new AddressManager();
            // A stored address counts as chosen, so after a restart isFromDevicePosition is false
            // until a device-found address replaces it.
            instance.address = instance.readAddress();
            instance.kept = instance.address != null;
        }
        return instance;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Makes the address the current one. With keep (an address the user chose, not one found from
     * the device's position) it is also kept as the last one used.
     */
    public void setAddress(Address address, boolean keep) {
        this.address = address;
        this.kept = keep;
        // Without keep the stored address is left alone, so the next launch still starts with the
        // last chosen one.
        if (keep) {
            setLastAddress(address, true);
        }
    }

    /**
     * With keep, keeps the address as the last one used, the one the next launch starts with.
     */
    public void setLastAddress(Address address, boolean keep) {
        if (keep) {
            SharedPreferences.Editor editor = getPreferences().edit();
            // A kept null clears the stored address, so the next launch starts with none.
            if (address == null) {
                editor.remove(KEY_ADDRESS);
            } else {
                editor.putString(KEY_ADDRESS, JsonParser.GSON.toJson(address));
            }
            editor.apply();
        }
    }

    /**
     * True when the current address was found from the device's position.
     */
    boolean isFromDevicePosition() {
        return address != null && !kept;
    }

    private Address readAddress() {
        String json = getPreferences().getString(KEY_ADDRESS, null);
        return json == null ? null : JsonParser.GSON.fromJson(json, Address.class);
    }

    private SharedPreferences getPreferences() {
        return IfoodApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
