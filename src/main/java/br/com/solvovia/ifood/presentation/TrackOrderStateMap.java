/*
 * Lookup table from OrderStatus ordinals to the case numbers 1 to 4 used by switches over that
 * enum, filled once at class initialization.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.utils.OrderStatus;

// Maps the enum ordinals to the case indexes of switches over OrderStatus.
class TrackOrderStateMap {
    /**
     * Only REQUESTING, PREPARING, SENDING and ARRIVED get a case; every other slot stays 0 and
     * matches none.
     */
    static final int[] $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus = new int[OrderStatus.values().length];

    static {
        // Separate try blocks keep one NoSuchFieldError from stopping the remaining entries.
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.REQUESTING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.PREPARING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.SENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.ARRIVED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
