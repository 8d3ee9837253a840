/*
 * Gives a view a drawn shadow background built from a ShadowConfig builder, rendering that view in
 * a software layer.
 */
package com.garteren.ysy.widget.shadow;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 卡片视图工具类
 */
public class ShadowHelper {

    public static void setShadowBgForView(View view, ShadowConfig.Builder configBuilder){
        // 使用软件渲染图层绘制阴影背景
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ViewCompat.setBackground(view, configBuilder.builder());
    }
}
