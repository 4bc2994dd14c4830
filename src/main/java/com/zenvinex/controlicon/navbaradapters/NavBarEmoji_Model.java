/*
 * Serializable holder that carries either one Integer value or a nested list of further holders;
 * each constructor fills one field and leaves the other null, and plain getters and setters expose
 * both.
 */
package com.zenvinex.controlicon.navbaradapters;

import java.io.Serializable;
import java.util.List;

public class NavBarEmoji_Model implements Serializable {

    Integer  emojies;
    List<NavBarEmoji_Model> list;

    public NavBarEmoji_Model(List<NavBarEmoji_Model> list) {
        this.list = list;
    }

    public NavBarEmoji_Model(Integer emojies) {
        this.emojies = emojies;
    }

    public List<NavBarEmoji_Model> getList() {
        return list;
    }

    public void setList(List<NavBarEmoji_Model> list) {
        this.list = list;
    }



    public Integer getEmojies() {
        return emojies;
    }

    public void setEmojies(Integer emojies) {
        this.emojies = emojies;
    }
}
