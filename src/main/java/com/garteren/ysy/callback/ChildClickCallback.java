/*
 * Reports a click on a HoleCommentBean sub-comment together with its list position.
 */
package com.garteren.ysy.callback;

import com.garteren.ysy.module.circletwo.bean.HoleCommentBean;

public interface ChildClickCallback {
    void childClick(HoleCommentBean.DataBean.CommentSubBean commentSubBean, int position);
}
