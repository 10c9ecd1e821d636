package com.zenrario.icoder.bean;

/**
 * One day of the check-in challenge record. status: 0 failed, 1 checked in, 2 waiting for the
 * check-in, 3 checked in and waiting for the prize split.
 */
public class RecordData {
    public String date;
    public int status;
    public String cashNum;
}
