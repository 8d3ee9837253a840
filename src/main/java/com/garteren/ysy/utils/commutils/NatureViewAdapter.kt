/*
 * Feeds PersonalDataListBean items to a FlowLayout as tags; tapping a tag copies its name into
 * etName and puts the cursor at the end.
 */
package com.garteren.ysy.utils.commutils

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.PersonalDataListBean
import com.garteren.ysy.widget.shadow.FlowLayout
import com.garteren.ysy.widget.shadow.TagAdapter

class NatureViewAdapter(
  private val context: Context,
  private val etName: EditText,
  data: List<PersonalDataListBean>?,
) : TagAdapter<PersonalDataListBean>(data) {
  override fun getView(
    parent: FlowLayout?,
    position: Int,
    t: PersonalDataListBean?
  ): View {
    // A fresh view is inflated for every position; no view is reused.
    val view = View.inflate(context, R.layout.dialog_item_natureview, null)
    val tvText = view.findViewById<TextView>(R.id.tvText)
    // A null item shows as an empty label, and tapping it clears etName.
    tvText.text = t?.name
    tvText.setOnClickListener {
      etName.setText(t?.name)
      etName.setSelection(etName.text.toString().length)
    }
    return view
  }
}
