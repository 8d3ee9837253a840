package com.garteren.ysy.module.home.business.main;

import com.garteren.ysy.module.home.adapter.HomeOtherListAdapter;

/**
 * The "about" tab's list of profile fields, shown as the profile page shows them.
 */
public class UserInfoAdapter extends HomeOtherListAdapter {
}
