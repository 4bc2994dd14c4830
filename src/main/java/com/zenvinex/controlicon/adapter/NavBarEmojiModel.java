/*
 * Serializable holder carrying either a single Integer or a nested list of models. Each
 * constructor sets one field and leaves the other null until its setter is called.
 */
package com.zenvinex.controlicon.adapter;

import java.io.Serializable;
import java.util.List;

public class NavBarEmojiModel implements Serializable {
    Integer emojies;
    List<NavBarEmojiModel> list;

    public NavBarEmojiModel(Integer emojies) {
        this.emojies = emojies;
    }

    public NavBarEmojiModel(List<NavBarEmojiModel> list) {
        this.list = list;
    }

    public List<NavBarEmojiModel> getList() {
        return list;
    }

    public void setList(List<NavBarEmojiModel> list) {
        this.list = list;
    }

    public Integer getEmojies() {
        return emojies;
    }

    public void setEmojies(Integer emojies) {
        this.emojies = emojies;
    }
}
