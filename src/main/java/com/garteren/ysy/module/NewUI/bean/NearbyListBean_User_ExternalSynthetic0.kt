/*
 * Declares an empty class with no fields, methods or state.
 */
package com.garteren.ysy.module.NewUI.bean

class NearbyListBean_User_ExternalSynthetic0
