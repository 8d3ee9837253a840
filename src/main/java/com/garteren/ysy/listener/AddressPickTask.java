/*
 * Loads the province and city tree from a bundled JSON asset on a background thread, then builds
 * and shows an address picker on the main thread. The caller sets the callback, and optionally
 * hideCounty, then calls execute with up to three names to preselect. The callback must be set
 * before execute, since both a load failure and the user's pick are reported through it.
 */
package com.garteren.ysy.listener;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Loads the provinces and cities (assets/city.json) off the main thread, then shows the address
 * picker starting at the given province, city (and county).
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private final Activity activity;
    private Callback callback;
    private boolean hideCounty = false;
    /**
     * These stay empty unless execute passes values; they go to setSelectedItem unchanged.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Parameters are positional: execute("A", "B") sets only the province and city, leaves
        // county empty, and ignores anything past the third.
        if (params.length > 0) selectedProvince = params[0];
        if (params.length > 1) selectedCity = params[1];
        if (params.length > 2) selectedCounty = params[2];
        // try-with-resources closes the asset stream even when parsing throws; UTF-8 is given
        // explicitly rather than using the platform charset.
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            // Any exception, such as a missing asset or malformed JSON, becomes null, which
            // onPostExecute treats as a failure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // A null list and an empty list both count as failure, so the picker is shown only with at
        // least one province.
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnAddressPickListener(callback);
        picker.show();
    }
}
