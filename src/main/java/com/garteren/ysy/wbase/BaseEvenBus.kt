/*
 * Event payload carrying one optional string, null by default; as a data class, two events with
 * equal strings are equal.
 */
package com.garteren.ysy.wbase

data class BaseEvenBus(val str: String? = null)
