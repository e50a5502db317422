/*
 * Table from each OrderStatus ordinal to a fixed number, 1 to 8 in the order listed below.
 * Statuses not listed keep the default 0.
 */
package br.com.solvovia.ifood.presentation.view;

import br.com.solvovia.ifood.utils.OrderStatus;

class OrderStatusSwitchMap
{
    /**
     * Sized from the enum's own constant count, so every ordinal is a valid index.
     */
    static final int[] $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus = new int[OrderStatus.values().length];

    static {
        // Each assignment has its own try, so if a named constant is missing from OrderStatus,
        // only that slot stays 0 and the other slots are still filled.
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.APPROVED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.APPROVED_NOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.REQUESTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.PREPARING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.CANCELED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.SENDING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$br$com$solvovia$ifood$utils$OrderStatus[OrderStatus.ARRIVED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
