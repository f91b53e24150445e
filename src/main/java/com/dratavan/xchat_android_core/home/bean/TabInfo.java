package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A home tab (`/room/tag/v2/top`) or any titled tab: id is the server's tag id, type picks the
 * page (4 recommend, 5 hot, otherwise the rooms of tag id).
 */
public class TabInfo implements Serializable {
    private int id;
    private String name;
    private int type;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private TabInfo(int id, String name, int type) {
        this(id, name);
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The tabs shown while the server's list hasn't been loaded. */
    public static ArrayList<TabInfo> getMsTabDefaultList() {
        ArrayList<TabInfo> tabs = getTabCheckVersion();
        tabs.add(0, new TabInfo(0, "热门", 5));
        tabs.add(0, new TabInfo(0, "推荐", 4));
        return tabs;
    }

    /** Review mode (BasicConfig.isCheck): the room tags only, without rankings and headlines. */
    public static ArrayList<TabInfo> getTabCheckVersion() {
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(3, "交友"));
        tabs.add(new TabInfo(5, "点唱"));
        tabs.add(new TabInfo(6, "电台"));
        return tabs;
    }
}
