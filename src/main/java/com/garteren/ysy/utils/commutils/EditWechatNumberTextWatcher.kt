/*
 * Shows rlClean only while the field holds text, and trims input longer than 20 characters by
 * removing the character before the cursor.
 */
package com.garteren.ysy.utils.commutils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

class EditWechatNumberTextWatcher(
  private val rlClean: RelativeLayout,
  private val etName: EditText,
) : TextWatcher {
  override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) {
  }

  override fun onTextChanged(
    s: CharSequence?,
    start: Int,
    before: Int,
    count: Int
  ) {
  }

  override fun afterTextChanged(s: Editable?) {
    if (s == null || s.length == 0){
      // INVISIBLE keeps the button's layout space, unlike the GONE used by the name watcher.
      rlClean.visibility =View.INVISIBLE
    } else {
      rlClean.visibility =View.VISIBLE
    }
    // The length check runs after the visibility update on every call, so an over-length edit
    // still shows the button.
    if (s!!.length > 20) {
      val editStart = etName.selectionStart
      val editEnd = etName.selectionEnd
      s.delete(editStart - 1, editEnd)
      etName.setText(s)
      etName.setSelection(etName.text.toString().length)
    }
  }
}
