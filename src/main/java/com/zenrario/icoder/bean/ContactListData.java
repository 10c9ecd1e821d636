/*
 * One page of contacts, with tab counts, totalPage and tips, held in public fields.
 */
package com.zenrario.icoder.bean;

import java.util.List;

public class ContactListData {
    public int isCanDivide;
    public int amount;
    public int totalPage;
    public String tips;
    public List<ContactTab> tabList;
    public List<ContactData> list;
}
