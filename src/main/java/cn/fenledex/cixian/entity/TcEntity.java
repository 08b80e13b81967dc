/*
 * A teleprompter script row whose type field also serves as its list item type.
 */
package cn.fenledex.cixian.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 提词稿。服务器返回的为类型 1，列表头部一行为类型 2
 */
public class TcEntity implements MultiItemEntity {

    private int id;
    private String title;
    private String sub_title;
    private String content;
    /**
     * Starts at 1, so parsed scripts count as ordinary rows; setType(2) marks the list's header
     * row, and getItemType returns this value for a multi-item adapter.
     */
    private int type = 1;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
