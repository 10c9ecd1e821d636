/*
 * Holds two invite counts, total and valid, as public ints.
 */
package com.zenrario.icoder.bean;

public class ContactTab {
    public int inviteTotalCount;
    public int inviteValidCount;
}
