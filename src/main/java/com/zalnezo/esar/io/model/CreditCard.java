/*
 * A card number kept as text, and whether it is the primary card.
 */
package com.zalnezo.esar.io.model;

public class CreditCard {

    private String cardNumber;
    private boolean primary;

    public String getCardNumber() {
        return cardNumber;
    }

    public boolean isPrimary() {
        return primary;
    }
}
