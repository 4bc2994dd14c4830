/*
 * Serializable holder for four integer app states and a list of integers, with a getter and a
 * setter for each. The constructor and setList keep the caller's list reference as is, so later
 * changes to that list show through the model. Serialization succeeds only if the list's own
 * concrete type is serializable.
 */
package com.zenvinex.controlicon.selectedappnavbar;

import java.io.Serializable;
import java.util.List;

public class NavBarSelectedAppModel implements Serializable {

    int whatsapp,skype, msg,phone;
    List<Integer> list;
    /**
     * Parameters come in the order whatsapp, skype, msg, phone.
     */
    public NavBarSelectedAppModel(int whatsapp, int skype,int msg, int phone,  List<Integer> list) {
        this.whatsapp = whatsapp;
        this.skype = skype;
        this.msg = msg;
        this.phone= phone;
        this.list = list;
    }

    public int getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(int whatsapp) {
        this.whatsapp = whatsapp;
    }

    public int getSkype() {
        return skype;
    }

    public void setSkype(int skype) {
        this.skype = skype;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
