/*
 * Tests the "附近" tab of the home screen. Accounts.register places accounts at given longitudes and
 * latitudes. openNearby then logs in through HomeScreen.login, grants the location permission,
 * turns GPS on, taps the tab and feeds a position through LocationUtils until the grid fills.
 * Tests check the order by distance, who is left out or masked, and the prompts for VIP, photos or
 * head-photo verification.
 */
package com.garteren.ysy.module.NewUI.fragment;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.module.home.business.HomeScreen.login;
import static com.garteren.ysy.module.home.business.HomeScreen.pass;
import static com.garteren.ysy.module.home.business.HomeScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.mine.business.updatevideo.UpdateActivity;
import com.garteren.ysy.utils.LocationUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The nearby tab of the home screen, and the upload screen it sends a woman without photos to.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** The home screen's "附近" tab, with the device's position at lon/lat. */
    private static HomeActivity openNearby(String phone, double lon, double lat) {
        HomeActivity home = login(phone, "abc12345");
        // Permission and GPS are set before the tab is tapped, so its location request finds both
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ViewGroup tabs = home.findViewById(R.id.mSlidingTabLayout);
        // find returns the container of the "附近" label, and that container is what gets tapped.
        click(find(tabs, "附近"));
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setCity("苏州市");
        // the device answers the location request
        await(() -> {
            // The same position is sent again on every poll, so one delivered before the tab
            // listens is not lost; polling ends once the grid has an adapter and an item view.
            LocationUtils.getInstance().onLocationChanged(fix);
            pass(100);
            RecyclerView grid = home.findViewById(R.id.mRecyclerView);
            return grid.getAdapter() != null && grid.getChildCount() > 0;
        });
        return home;
    }

    /** The view, under root, that holds a TextView showing this text. */
    private static View find(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                // A child is compared itself before its own subtree is searched.
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return root;
                View found = find(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String nickname(View item) {
        return ((TextView) item.findViewById(R.id.tvNickname)).getText().toString();
    }

    @Test
    public void theNearbyTabListsTheUsersByDistanceFromTheDevicesPosition() throws Exception {
        // around (100.0, 30.0): 5 km east, 1 km north, 12 km west
        Accounts.register(SERVER.server, "13510000001", "abc12345", "五公里", "2", "1996-01-01", "100.052", "30.0", true);
        // The arguments are phone, password, nickname, gender, birth date, longitude, latitude,
        // and a flag that is false where a test needs an account without a head photo. One degree
        // of latitude is about 111 km, so 0.009° is about 1 km. At latitude 30 a degree of
        // longitude is about 111 × 0.866 ≈ 96 km, so 0.052° is about 5 km and 0.125° about 12 km.
        Accounts.register(SERVER.server, "13510000002", "abc12345", "一公里", "2", "1993-01-01", "100.0", "30.009", true);
        Accounts.register(SERVER.server, "13510000003", "abc12345", "十二公里", "2", "1985-01-01", "99.875", "30.0", true);
        // Registered with gender "1" like the viewer, this account is the nearest at about 0.1 km
        // yet must not be listed.
        Accounts.register(SERVER.server, "13510000004", "abc12345", "男邻居", "1", "1985-01-01", "100.0", "30.001", true);
        // The viewer has no stored position; the one fed to the tab is saved for him, so his
        // longitude reads "100.0" afterwards.
        Accounts.register(SERVER.server, "13510000000", "abc12345", "阿强", "1", "1990-06-06", null, null, true);

        HomeActivity home = openNearby("13510000000", 100.0, 30.0);
        RecyclerView grid = home.findViewById(R.id.mRecyclerView);
        assertEquals("一公里", nickname(grid.getChildAt(0)));
        assertEquals("五公里", nickname(grid.getChildAt(1)));
        assertEquals("十二公里", nickname(grid.getChildAt(2)));
        // Born in 1993, the nearest user is labelled "90后".
        assertTrue(texts(grid.getChildAt(0)).contains("90后"));
        assertTrue(!texts(grid).contains("男邻居"));
        // a man who is no VIP is offered VIP for the rest
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlVip).getVisibility());
        JsonObject me = SERVER.server.user("13510000000");
        assertEquals("100.0", me.get("longitude").getAsString());
    }

    @Test
    public void aWomanWithoutPhotosUploadsTwoAndTheServerKeepsThem() throws Exception {
        // The only other account is about 0.7 km away: 0.01° of longitude at latitude 50 is about
        // 111 × 0.643 ≈ 0.71 km.
        Accounts.register(SERVER.server, "13520000001", "abc12345", "远方", "1", "1990-01-01", "10.0", "50.0", true);
        Accounts.register(SERVER.server, "13520000000", "abc12345", "小美", "2", "1996-06-06", null, null, true);
        HomeActivity home = openNearby("13520000000", 10.01, 50.0);
        View upload = home.findViewById(R.id.cvGirl);
        assertEquals(View.VISIBLE, upload.getVisibility());
        click(upload);
        UpdateActivity update = next(home, UpdateActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update.findViewById(R.id.tv_photo));
        // The photo tap started the picker; the result below answers it with both files at once.
        Intent pick = shadowOf(update).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"beach.jpg", "hill.jpg"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file is five bytes; the length and the third byte are checked again on the
                // server's copy.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 'j', 'p', 'g'});
            }
            paths.add(photo.getPath());
        }
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT_PATHS, paths));

        // both photos, picked at once, show in the album
        ViewGroup album = update.findViewById(R.id.lay_photos);
        // Waits for both photos in the album and for SERVER.server.answering() to be 0 before the
        // user record is read.
        await(() -> album.getChildCount() == 2 && SERVER.server.answering() == 0);
        JsonObject me = SERVER.server.user("13520000000");
        assertEquals(2, me.getAsJsonArray("image").size());
        // The name after the last '/' of the first image's URL is the key of the server's stored
        // file.
        String url = me.getAsJsonArray("image").get(0).getAsJsonObject().get("img").getAsString();
        byte[] stored = SERVER.server.file(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(5, stored.length);
        assertEquals('j', stored[2]);
    }

    @Test
    public void pastTheNearestSixAManWithoutVipSeesTheNamesMasked() throws Exception {
        // Seven women at steps of 0.01° east of the viewer, about 1.05 km apart at latitude 20
        // (111 × 0.940 ≈ 104.6 km per degree), so the seventh lies about 7.3 km off, past the
        // nearest six.
        for (int i = 1; i <= 7; i++) {
            Accounts.register(SERVER.server, "1353000000" + i, "abc12345", "邻居" + i, "2", "1995-01-01",
                    String.valueOf(40.0 + i * 0.01), "20.0", true);
        }
        Accounts.register(SERVER.server, "13530000000", "abc12345", "阿明", "1", "1990-06-06", null, null, true);
        HomeActivity home = openNearby("13530000000", 40.0, 20.0);
        RecyclerView grid = home.findViewById(R.id.mRecyclerView);
        assertEquals("邻居1", nickname(grid.getChildAt(0)));
        // Users past the nearest six go into a separate list, which fills later and is therefore
        // polled.
        RecyclerView rest = home.findViewById(R.id.vipRecyclerView);
        await(() -> {
            pass(100);
            return rest.getChildCount() >= 1;
        });
        // A man without VIP sees the name there as "***", and tapping the item opens the dialog
        // reserved for members.
        assertEquals("***", nickname(rest.getChildAt(0)));
        click(rest.getChildAt(0));
        assertEquals("以下内容仅对诚意会员可见～", ((TextView) com.garteren.ysy.Ui.dialog().findViewById(R.id.tvContext)).getText().toString());
    }

    @Test
    public void withoutAHeadPhotoTheNearbyTabAsksForOne() throws Exception {
        // The false flag registers this account without a head photo.
        Accounts.register(SERVER.server, "13540000000", "abc12345", "无头像", "1", "1990-06-06", null, null, false);
        HomeActivity home = login("13540000000", "abc12345");
        click(find(home.findViewById(R.id.mSlidingTabLayout), "附近"));
        // Waits for a dialog holding cvVip, which appears only after the tab is tapped.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cvVip) != null);
        // Its first text, before the first '|', asks for head-photo verification, and the grid
        // stays empty.
        assertEquals("完成真人头像认证", texts(com.garteren.ysy.Ui.dialog().getWindow().getDecorView()).split("\\|")[0]);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getChildCount());
    }
}
