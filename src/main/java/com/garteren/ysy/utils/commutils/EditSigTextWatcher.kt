/*
 * Caps the etSig field at 150 characters and shows the running count as n/150 in tvCount; unlike
 * the 140 watcher it sets no flag.
 */
package com.garteren.ysy.utils.commutils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class EditSigTextWatcher(
  private val etSig: EditText,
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
    val editStart = etSig.selectionStart
    val editEnd = etSig.selectionEnd
    if (s!!.length <= 150) {
      tvCount.text = "${s.length}/150"
    } else {
      // Drops the character just before the cursor, then setText re-enters this watcher, which
      // refreshes the count for the shorter text.
      s.delete(editStart - 1, editEnd)
      etSig.setText(s)
      etSig.setSelection(etSig.text.toString().length)
    }
  }
}
