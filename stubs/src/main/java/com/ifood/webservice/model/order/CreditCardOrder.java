// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.order;

import java.io.Serializable;

public class CreditCardOrder implements Serializable {

    /** Card brands told apart by the leading digits of the number. */
    public enum Type {
        ELO("^(401178|401179|431274|438935|451416|457393|457631|457632|504175|627780|636297|636368"
                + "|506699|5067[0-6]\\d|50677[0-8]|509\\d{3}|65003[1-3]|65003[5-9]|65004\\d|65005[01]"
                + "|6504(0[5-9]|[1-3]\\d)|6504(8[5-9]|9\\d)|6505([0-2]\\d|3[0-8])|6505(4[1-9]|[5-8]\\d|9[0-8])"
                + "|65070\\d|65071[0-8]|65072[0-7]|65090[1-9]|65091\\d|650920|65165[2-9]|6516[67]\\d"
                + "|6550[01]\\d|65502[1-9]|6550[34]\\d|65505[0-8])\\d*$"),
        HIPERCARD("^(606282|3841)\\d*$"),
        AMEX("^3[47]\\d*$"),
        DINERS("^3(0[0-5]|[68])\\d*$"),
        VISA("^4\\d*$"),
        MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720)\\d*$"),
        UNKNOWN(".*");

        private final String pattern;

        Type(String pattern) {
            this.pattern = pattern;
        }
    }

    private String number;
    private String holderName;
    private String holderDocument;
    private String expireDate;
    private String cvv;
    private String codeIfood;

    public CreditCardOrder() {
    }

    /** First brand, in declaration order, whose leading digits match the number; UNKNOWN otherwise. */
    public static Type getCreditCardTypeByNumber(String number) {
        String digits = number.replaceAll("\\D", "");
        for (Type type : Type.values()) {
            if (digits.matches(type.pattern)) {
                return type;
            }
        }
        return Type.UNKNOWN;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getHolderDocument() {
        return holderDocument;
    }

    public void setHolderDocument(String holderDocument) {
        this.holderDocument = holderDocument;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCodeIfood() {
        return codeIfood;
    }
}
