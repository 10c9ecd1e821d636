package com.zenrario.icoder.bean.found;

/**
 * One line of a ranking's introduction or rules list.
 */
public class RankInfoData {

    public String name;
    public String desc;
}
