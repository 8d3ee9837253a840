/*
 * Declares an empty class with no fields or behavior.
 */
package com.garteren.ysy.module.NewUI.bean

class BaseDataBean {

}
