/*
 * Reports a question click with its position and the question's text.
 */
package com.garteren.ysy.callback;

public interface QuestionCallback {
     void quesClick(int posit, String quesContent);
}
