/*
 * Caps a text field at 140 characters and shows the running count as n/140 in tvCount.
 */
package com.garteren.ysy.utils.commutils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class EditNatureViewTextWatcher(
  private val etName: EditText,
  private val etStart: Ref.BooleanRef,
  private val tvCount: TextView,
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
    val editStart = etName.selectionStart
    val editEnd = etName.selectionEnd
    if (s!!.length <= 140) {
      // The Ref.BooleanRef is shared with whoever built this watcher, so they see this change; it
      // is set on every edit within the limit and never reset here.
      etStart.element = true
      tvCount.text = "${s.length}/140"
    } else {
      // Over the limit the counter is left as is; setText runs the watcher again, and the shorter
      // text refreshes it.
      s.delete(editStart - 1, editEnd)
      etName.setText(s)
      etName.setSelection(etName.text.toString().length)
    }
  }
}
