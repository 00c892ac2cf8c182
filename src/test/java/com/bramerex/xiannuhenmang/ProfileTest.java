/*
 * Checks the profile screen against the stub server: showing the stored user, picking an avatar
 * through a system picker and uploading it, changing the nickname, and binding a phone number. The
 * nested Picker content provider stands in for the picker's media store, answering a file path
 * when Picker.file is set and only a display name otherwise. Tests start the real activities, feed
 * picker results through Robolectric's shadow activity, and check the userdata preferences and the
 * server's own answers.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramerex.xiannuhenmang.activity.ShopBindingActivity;
import com.bramerex.xiannuhenmang.activity.ShopModifyNameActivity;
import com.bramerex.xiannuhenmang.activity.ShopPersonalActivity;
import com.bramerex.xiannuhenmang.utils.SPUtil;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import shopstub.ShopServer;

/** Profile data, avatar picked through the system picker and uploaded, nickname, phone binding. */
public class ProfileTest extends ShopTestBase {

    /** The system picker's media provider: answers the DATA column of the picked file. */
    public static class Picker extends ContentProvider {
        /**
         * Shared between the test and the provider: set before a result is delivered, it decides
         * which column the query answers.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        /**
         * Answers one row whatever uri, projection or selection is asked for.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // with no file set, it answers no DATA column, as most pickers on newer systems
            MatrixCursor cursor = new MatrixCursor(new String[]{file != null ? MediaStore.Images.Media.DATA : MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{file != null ? file.getAbsolutePath() : "me.png"});
            return cursor;
        }
        /**
         * Every uri is reported as a PNG image; the write operations change nothing.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        ShopServer.reset();
        login("u1");
    }

    /**
     * Waits for either nickname because the nickname test opens the profile again after renaming
     * the user.
     */
    private static ShopPersonalActivity profile() {
        ShopPersonalActivity activity = start(ShopPersonalActivity.class);
        waitFor(() -> "小仙女".equals(text(activity, R.id.tv_name)) || "新昵称".equals(text(activity, R.id.tv_name)));
        return activity;
    }

    private static String stored(String key) {
        return SPUtil.getString(context(), "userdata", key, "");
    }

    /**
     * Clicks the title bar's third child, which these tests use as the save button of the nickname
     * screen.
     */
    private static void save(ShopModifyNameActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.title)).getChildAt(2).performClick();
    }

    @Test
    public void profileShowsTheUserAndUploadsThePickedAvatar() throws Exception {
        // A stored number of 13813813800 is shown masked, keeping the first three and last four
        // digits.
        SPUtil.putString(context(), "userdata", "tel", "13813813800");
        ShopPersonalActivity activity = profile();
        assertEquals("138****3800", text(activity, R.id.tv_phone));

        // Tapping the head row asks for any image through ACTION_PICK.
        activity.findViewById(R.id.relat_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The bytes go into a real file under the app's files directory so the provider can answer
        // its path.
        Picker.file = new File(context().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(Picker.file)) {
            out.write(png);
        }
        Robolectric.setupContentProvider(Picker.class, "picker");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/1")));
        waitFor(() -> "上传成功".equals(lastToast()));
        // The stored avatar becomes an absolute server address under upload/.
        waitFor(() -> stored("headImg").startsWith(System.getProperty("shop.api") + "upload/"));
        // Reading that address back and comparing with the written bytes shows the file's content
        // was uploaded unchanged.
        try (InputStream in = new URL(stored("headImg")).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) got.write(b);
            assertArrayEquals(png, got.toByteArray());
        }
    }

    @Test
    public void avatarWithoutAFilePathIsUploadedAndAUserWithoutOneIsShown() {
        ShopPersonalActivity activity = profile();
        activity.findViewById(R.id.relat_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // With no file, the provider answers only a display name, so the screen gets no path to
        // read.
        Picker.file = null;
        Robolectric.setupContentProvider(Picker.class, "picker");
        Uri picked = Uri.parse("content://picker/2");
        // The content is registered on the shadow resolver for this uri, so it can still be read
        // as a stream, and the upload succeeds from that.
        shadowOf(context().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> "上传成功".equals(lastToast()));
        waitFor(() -> stored("headImg").startsWith(System.getProperty("shop.api") + "upload/"));

        // Feeds a user answer with no headImg straight into the screen's success callback; the
        // nickname is still shown.
        activity.success(0, "{\"code\":200,\"data\":{\"userId\":\"u1\",\"nickname\":\"新用户\",\"tel\":\"13800138000\"}}");
        assertEquals("新用户", text(activity, R.id.tv_name));
    }

    @Test
    public void nicknameMustNotBeEmptyAndIsChangedOnTheServer() {
        ShopPersonalActivity activity = profile();
        activity.findViewById(R.id.relat_name).performClick();
        ShopModifyNameActivity modify = start(ShopModifyNameActivity.class, nextStarted(activity));
        // An untouched empty field is refused locally at once.
        save(modify);
        assertEquals("请输入修改后的昵称", lastToast());
        ((EditText) modify.findViewById(R.id.ed_name)).setText("  ");
        // Blank spaces pass the local check but the server refuses them, so the toast is waited
        // for and the screen stays open.
        save(modify);
        waitFor(() -> "昵称不能为空".equals(lastToast()));
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.ed_name)).setText("新昵称");
        // A real name is saved on the server, stored locally, and shown when the profile opens
        // again.
        save(modify);
        waitFor(modify::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals("新昵称", stored("nickname"));
        assertEquals("新昵称", text(profile(), R.id.tv_name));
    }

    @Test
    public void nicknameOfSomeoneNotLoggedInGetsTheServersMessage() {
        // An empty userId makes the server answer with its please-log-in message, and the screen
        // stays open.
        SPUtil.putString(context(), "userdata", "userId", "");
        ShopModifyNameActivity modify = start(ShopModifyNameActivity.class);
        ((EditText) modify.findViewById(R.id.ed_name)).setText("新昵称");
        save(modify);
        waitFor(() -> "请先登录".equals(lastToast()));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void phoneIsBoundOnTheServerAndBadNumbersAreRefused() {
        // Kept as a controller so the same profile can be paused and resumed after binding.
        ActivityController<ShopPersonalActivity> shown = Robolectric.buildActivity(ShopPersonalActivity.class).setup();
        ShopPersonalActivity activity = shown.get();
        activity.findViewById(R.id.relat_phone).performClick();
        ShopBindingActivity binding = start(ShopBindingActivity.class, nextStarted(activity));
        EditText phone = binding.findViewById(R.id.ed_phone);
        // Seven digits fail the local check at once.
        phone.setText("1380013");
        binding.findViewById(R.id.tv_bind).performClick();
        assertEquals("请输入正确的手机号", lastToast());
        // Eleven digits starting with 12 pass locally, but the server refuses the format.
        phone.setText("12345678901");
        binding.findViewById(R.id.tv_bind).performClick();
        waitFor(() -> "手机号格式不正确".equals(lastToast()));
        assertFalse(binding.isFinishing());

        phone.setText("13813813800");
        binding.findViewById(R.id.tv_bind).performClick();
        waitFor(binding::isFinishing);
        assertEquals("13813813800", stored("tel"));
        // Resuming shows the new number masked.
        shown.pause().resume();
        assertEquals("138****3800", text(activity, R.id.tv_phone));
        // Clearing the stored number and opening the profile again shows the server's copy being
        // written back.
        SPUtil.putString(context(), "userdata", "tel", "");
        profile();
        waitFor(() -> "13813813800".equals(stored("tel")));
    }
}
