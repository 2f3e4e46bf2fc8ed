/*
 * Mutable value holder for one keyed item: the constructor fills key, title, url, path,
 * description, icon and size, each with a getter and setter, while the enabled flag stays outside
 * the constructor.
 */
package com.bokecc.chatroom.ui.chat.item;

import com.bokecc.robust.ChangeQuickRedirect;

public class ChatItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts false for every new instance because no constructor parameter sets it; only
     * setEnabled(true) turns an item on.
     */
    private boolean enabled = false;
    private String title;
    private String description;
    private String icon;
    private String url;
    private String path;
    private String key;
    private int size;

    /**
     * Parameter order differs from the field order, so positional calls must follow this
     * signature; nothing is checked and null strings are stored as given.
     */
    public ChatItem(String key, String title, String url, String path, String description, String icon, int size) {
        this.key = key;
        this.title = title;
        this.url = url;
        this.path = path;
        this.description = description;
        this.icon = icon;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
