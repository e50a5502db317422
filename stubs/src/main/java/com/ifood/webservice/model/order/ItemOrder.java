// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import com.ifood.webservice.model.menu.ItemMenu;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * One dish of an order. Option quantities (GarnishItemOrder.qty) are line totals: an option taken
 * once per unit on an item of quantity 3 has qty 3.
 */
public class ItemOrder implements Serializable {

    private String code;
    private String description;
    private String obs;
    private BigDecimal qty;
    private BigDecimal unitPrice;
    private List<GarnishOrder> choices;

    public ItemOrder() {
    }

    /** One unit of the menu item, with no options chosen yet. */
    public ItemOrder(ItemMenu item) {
        this.code = item.getCode();
        this.description = item.getDescription();
        this.unitPrice = item.getUnitPrice();
        this.qty = BigDecimal.ONE;
        this.choices = new ArrayList<GarnishOrder>();
    }

    /**
     * Sets the item quantity and rescales every option quantity with it, keeping the per-unit
     * amount of each option: 2 units with an option qty 4 become, for quantity 3, option qty 6.
     */
    public void updateQuantity(BigDecimal quantity) {
        if (choices != null) {
            for (GarnishOrder choice : choices) {
                if (choice.getGarnishItens() == null) {
                    continue;
                }
                for (GarnishItemOrder option : choice.getGarnishItens()) {
                    if (option.getQty() != null) {
                        option.setQty(option.getQty().multiply(quantity).divide(qty, RoundingMode.HALF_UP));
                    }
                }
            }
        }
        this.qty = quantity;
    }

    /** Price of the line: quantity x unit price plus each option's quantity x its unit price. */
    public BigDecimal getTotalValue() {
        BigDecimal total = unitPrice.multiply(qty);
        if (choices != null) {
            for (GarnishOrder choice : choices) {
                if (choice.getGarnishItens() == null) {
                    continue;
                }
                for (GarnishItemOrder option : choice.getGarnishItens()) {
                    if (option.getQty() != null && option.getUnitPrice() != null) {
                        total = total.add(option.getUnitPrice().multiply(option.getQty()));
                    }
                }
            }
        }
        return total;
    }

    public String getDescription() {
        return description;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public List<GarnishOrder> getChoices() {
        return choices;
    }

    public void setChoices(List<GarnishOrder> choices) {
        this.choices = choices;
    }
}
