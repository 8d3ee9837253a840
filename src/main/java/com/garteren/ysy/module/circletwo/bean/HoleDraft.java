/*
 * Stores one unsent tree-hole post as a LitePal row. Because it extends LitePalSupport, it can be
 * saved, queried and deleted as a table record once uid, title and content are set.
 */
package com.garteren.ysy.module.circletwo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A tree-hole post kept on the device (LitePal) to publish later: its author, title and text.
 */
public class HoleDraft extends LitePalSupport {
    /**
     * LitePal fills this key when the row is saved. There is no setter, so on a draft that was
     * never saved it keeps the default 0.
     */
    private long id;
    private String uid;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
