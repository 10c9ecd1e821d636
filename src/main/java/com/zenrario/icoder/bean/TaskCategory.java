/*
 * A task category with id, name and icon, and with price, count and rates held as strings.
 */
package com.zenrario.icoder.bean;

public class TaskCategory {

    public int id;
    public String name;
    public String iconUrl;
    public String price;
    public String count;
    public String commonRate;
    public String memberRate;
}
