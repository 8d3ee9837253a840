/*
 * Reports a click on a ChildCommentBean child comment along with its position.
 */
package com.garteren.ysy.callback;

import com.garteren.ysy.module.circletwo.bean.ChildCommentBean;

public interface DyChildClickCallback {
    void childClick(ChildCommentBean childCommentBean, int position);
}
