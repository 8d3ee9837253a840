/*
 * Builds intents that several screens share.
 */
package com.garteren.ysy.utils;

import android.content.Context;
import android.content.Intent;

import com.garteren.ysy.module.home.business.main.CardDetailTwoActivity;

/**
 * Intents the screens share.
 */
public class IntentUtil {

    /**
     * Another user's profile (CardDetailTwoActivity); the caller adds the user's uid as the "id"
     * extra.
     */
    public static Intent getOtherIntent(Context context) {
        // The intent carries no extras yet; the profile screen gets no uid unless the caller adds
        // "id".
        return new Intent(context, CardDetailTwoActivity.class);
    }
}
