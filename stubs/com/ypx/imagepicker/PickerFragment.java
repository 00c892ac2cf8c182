// Part of the com.ypx.imagepicker stand-in: a headless, retained fragment that runs the system's image picker.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PickerFragment extends Fragment {

    private static final String TAG = "com.ypx.imagepicker.PickerFragment";
    private static final int REQUEST_PICK = 0x1A1;

    private int maxCount;
    private final List<String> mimeTypes = new ArrayList<>();
    private OnImagePickCompleteListener listener;

    public static void start(FragmentActivity activity, int maxCount, Set<MimeType> types, OnImagePickCompleteListener listener) {
        PickerFragment fragment = new PickerFragment();
        fragment.maxCount = Math.max(1, maxCount);
        for (MimeType type : types) {
            fragment.mimeTypes.add(type.getMimeType());
        }
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.launch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    private void launch() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_PICK);
            } catch (ActivityNotFoundException e2) {
                remove();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        final OnImagePickCompleteListener answer = listener;
        final Context context = getContext() == null ? null : getContext().getApplicationContext();
        remove();
        if (uris.isEmpty() || answer == null || context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageItem> items = new ArrayList<>();
                // The system picker cannot cap how many images are chosen, so any beyond maxCount
                // are dropped here without notice; the ImagePicker library's own grid stops the
                // user at maxCount instead.
                for (int i = 0; i < uris.size() && items.size() < maxCount; i++) {
                    try {
                        File file = copy(context, uris.get(i), i);
                        if (file != null) {
                            items.add(new ImageItem(file.getAbsolutePath(), uris.get(i)));
                        }
                    } catch (IOException | SecurityException ignored) {
                        // an unreadable item is left out
                    }
                }
                if (!items.isEmpty()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onImagePickComplete(items);
                        }
                    });
                }
            }
        }, "image-pick-copy").start();
    }

    /** Copies the picked content into the app's cache dir; null when it is of a type filtered out (e.g. GIF). */
    private File copy(Context context, Uri uri, int index) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        for (MimeType known : MimeType.values()) {
            if (known.getMimeType().equals(type) && !mimeTypes.contains(type)) {
                return null;
            }
        }
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private void remove() {
        listener = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
