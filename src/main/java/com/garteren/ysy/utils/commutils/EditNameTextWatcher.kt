/*
 * Watches a name field: it strips spaces with a toast, shows the clear button rlClean only while
 * there is text, and caps the length at 8 by removing the character before the cursor. Only
 * afterTextChanged does any work.
 */
package com.garteren.ysy.utils.commutils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

class EditNameTextWatcher(
  private val etName: EditText,
  private val rlClean: RelativeLayout,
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
    // Any space is rejected. setText runs this watcher again on the text without spaces.
    if (java.lang.String.valueOf(s).contains(" ")) {
      ToastUtils.showSafe("暂不支持输入空格")
      etName.setText(java.lang.String.valueOf(s).replace(" ", ""))
      etName.setSelection(etName.text.toString().length)
    } else if (s == null || s.length == 0){
      // GONE means the clear button takes no layout space while the field is empty.
      rlClean.visibility =View.GONE
    } else {
      rlClean.visibility =View.VISIBLE
      val editStart = etName.selectionStart
      val editEnd = etName.selectionEnd
      if (s.length > 8) {
        // Example: with 8 characters, a ninth typed at the end leaves the cursor at 9, so
        // delete(8, 9) removes it; setText then runs this watcher again on the trimmed text.
        s.delete(editStart - 1, editEnd)
        etName.setText(s)
        etName.setSelection(etName.text.toString().length)
      }
    }
  }
}
