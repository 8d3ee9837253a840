/*
 * A click listener that captures ten values when it is built, and on each click passes them, with
 * the clicked view, to a DialogUtils method that does the work.
 */
package com.garteren.ysy.utils.commutils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import com.garteren.ysy.widget.OnOffView

import kotlin.jvm.internal.Ref

class DialogClickListener constructor(val context: Context, val firstText: String, val secondText: String, val firstValue: Int?, val secondValue: Int?, val textView: TextView, val intRef: Ref.IntRef, val activity: Activity, val onOffView: OnOffView, val booleanRef: Ref.BooleanRef) : View.OnClickListener {
    /**
     * The Ref holders are shared mutable boxes, so whoever built this listener sees any change
     * DialogUtils makes to intRef or booleanRef.
     */
    override fun onClick(v: View) = DialogUtils.`_lambda$VG0XzNkkUlCfJOpIeibJsSZ_wh0`(context, firstText, secondText, firstValue, secondValue, textView, intRef, activity, onOffView, booleanRef, v)

}
