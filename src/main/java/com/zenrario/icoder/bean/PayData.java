package com.zenrario.icoder.bean;

/**
 * One pay source offered in the pay dialogs (a balance the user can pay from). cash is that
 * balance as a numeric string, compared with the price by BigDecimal.
 */
public class PayData {
    private int id;
    private String name;
    private String cash;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCash() {
        return cash;
    }
}
