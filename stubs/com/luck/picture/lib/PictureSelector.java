// Stand-in for PictureSelector 2.x's PictureSelector. There is no gallery or camera screen here:
// picking comes back as an activity result.
//
// Contract of the started intent and its result:
// - PictureSelectionModel.forResult(requestCode) calls startActivityForResult(intent, requestCode)
//   on the Activity (or Fragment) given to create(). For openGallery the intent is Intent.ACTION_GET_CONTENT of
//   type "image/*" (category OPENABLE, EXTRA_ALLOW_MULTIPLE when more than one may be picked); for
//   openCamera it is MediaStore.ACTION_IMAGE_CAPTURE. Both carry the int extras
//   EXTRA_MAX_SELECT_NUM ("picture.max_select_num") and EXTRA_MIN_SELECT_NUM
//   ("picture.min_select_num") and the boolean extra EXTRA_ENABLE_CROP ("picture.enable_crop").
// - The answer (the user's picker app, or a test playing the user, e.g. with Robolectric's
//   shadowOf(activity).receiveResult(startedIntent, Activity.RESULT_OK, result)) puts the absolute
//   paths of the picked files in the result Intent under
//       EXTRA_RESULT_PATHS = "picture.result_paths"
//   as a String ArrayList (putStringArrayListExtra; a String[] is read too). Without that extra,
//   file: Uris (or plain paths) in getData() / getClipData() are read instead.
// - obtainMultipleResult(data) turns them into LocalMedia: path set to the file's path, cutPath
//   also set to it when the request asked for a crop, at most the request's maxSelectNum items,
//   and an empty list for a null intent or one without paths. The crop setting and the maximum are
//   those of the last forResult call, as the real selector keeps one selection config. With
//   compress(true) compressPath is the file's path too (nothing is compressed here), and mimeType
//   is guessed from the file's name.
// - The preview calls (openExternalPreview, externalPictureVideo,
//   externalPictureAudio) start Intent.ACTION_VIEW of the file, for whatever viewer is there.
package com.luck.picture.lib;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PictureSelector {
    /** Result extra: the picked files' absolute paths (String ArrayList or String[]). */
    public static final String EXTRA_RESULT_PATHS = "picture.result_paths";
    /** Request extra (int): the most files that may be picked. */
    public static final String EXTRA_MAX_SELECT_NUM = "picture.max_select_num";
    /** Request extra (int): the fewest files that may be picked. */
    public static final String EXTRA_MIN_SELECT_NUM = "picture.min_select_num";
    /** Request extra (boolean): whether the picked images are to be cropped. */
    public static final String EXTRA_ENABLE_CROP = "picture.enable_crop";

    private static volatile PictureSelectionModel lastRequest;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result comes back to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** The look of the selector's screens, for the preview that follows. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, 0, false);
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    void view(String path, String type) {
        Activity a = activity.get();
        if (a == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type);
        try {
            a.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Log.w("PictureSelector", "no app shows " + path, e);
        }
    }

    /** Picks from the gallery; chooseMode is a PictureMimeType value such as ofImage(). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, false);
    }

    /** Takes a photo with the camera; chooseMode is a PictureMimeType value such as ofImage(). */
    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, true);
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }

    static void setLastRequest(PictureSelectionModel request) {
        lastRequest = request;
    }

    /** The picked files in the result intent (see the contract at the top of this file). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        PictureSelectionModel request = lastRequest;
        boolean crop = request != null && request.isCropAsked();
        int max = request == null ? Integer.MAX_VALUE : request.getMaxSelectNum();
        for (String path : resultPaths(data)) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            if (request != null && request.isCompressAsked()) {
                media.setCompressPath(path);
            }
            String mimeType = URLConnection.guessContentTypeFromName(path);
            // A name the JDK's table does not know, or one with no extension, is reported as
            // image/jpeg even when it is a video, where the library gives the file's real type.
            media.setMimeType(mimeType == null ? "image/jpeg" : mimeType);
            if (crop) {
                media.setCutPath(path);
            }
            result.add(media);
        }
        return result;
    }

    private static List<String> resultPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        ArrayList<String> list = data.getStringArrayListExtra(EXTRA_RESULT_PATHS);
        String[] array = list == null ? data.getStringArrayExtra(EXTRA_RESULT_PATHS) : null;
        if (list != null) {
            paths.addAll(list);
        } else if (array != null) {
            Collections.addAll(paths, array);
        } else {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addUriPath(paths, clip.getItemAt(i).getUri());
                }
            } else {
                addUriPath(paths, data.getData());
            }
        }
        paths.removeAll(Collections.singleton(null));
        paths.removeAll(Collections.singleton(""));
        return paths;
    }

    private static void addUriPath(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        // content: Uris, which picker apps commonly return for ACTION_GET_CONTENT, are skipped, so
        // such a pick yields an empty list, while the library returns a path for every picked
        // file.
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
        } else if (uri.getScheme() == null) {
            paths.add(uri.toString());
        }
    }
}
