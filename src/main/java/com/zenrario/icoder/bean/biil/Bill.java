package com.zenrario.icoder.bean.biil;

/**
 * One bill row. status is shown as text, and cash carries its sign ("+1.00" or "-1.00").
 */
public class Bill {
    public String name;
    public String status;
    public String iconUrl;
    public String cash;
    public String createdAt;
}
