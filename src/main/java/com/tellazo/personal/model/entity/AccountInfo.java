/*
 * Adds display rows to the inherited editable fields; with no setter here, showList stays null
 * unless the response fills it.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

/**
 * 个人信息 as userStore/getAccountInfo answers it: the editable fields and the rows the settings list shows.
 */
public class AccountInfo extends AccountInfoUpdate {
    private List<ShowList> showList;

    public List<ShowList> getShowList() {
        return showList;
    }
}
