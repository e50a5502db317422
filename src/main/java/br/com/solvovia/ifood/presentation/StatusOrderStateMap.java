/*
 * Lookup table from StatusOrderState ordinals to the case numbers 1 to 9 used by switches over
 * that enum, filled once when the class initializes.
 */
package br.com.solvovia.ifood.presentation;

// Maps the enum ordinals to the case indexes of switches over StatusOrderState.
class StatusOrderStateMap {
    /**
     * Sized to the enum's constant count, which is 10. Slots that are never assigned stay 0 and
     * match no case, so NO_ORDER (ordinal 3) maps to 0. For example, WAITING (ordinal 0) maps to 1
     * and APPROVED_NOW (ordinal 9) maps to 8.
     */
    static final int[] $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState = new int[StatusOrderState.values().length];

    static {
        // Each entry has its own try, so a NoSuchFieldError on one constant leaves only that slot
        // at 0 while the rest still fill.
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.WAITING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.APPROVED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.CANCELED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.REQUESTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.AGENDED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.PREPARING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.SENDING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.APPROVED_NOW.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$presentation$StatusOrderState[StatusOrderState.ARRIVED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
