/*
 * Renders the launcher screen to an image. It starts ShopStartActivity and advances the main
 * looper's clock by two seconds, so timed steps after launch have run. It then prints every
 * visible text of the window and, if a dialog is showing, of that dialog. Last, it draws the
 * window into a bitmap sized to the decor view, with the dialog drawn over a light shade.
 */
package com.bramerex.xiannuhenmang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bramerex.xiannuhenmang.activity.ShopStartActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches the launcher activity against the server stand-in, prints the
 * texts on screen and writes target/start.png. Its name keeps it out of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartHarness extends ShopTestBase {

    @Test
    public void start() throws Exception {
        ShopStartActivity activity = start(ShopStartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen texts:");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        // Native graphics mode makes draw() paint real pixels, and the w360dp-h720dp qualifier
        // gives the decor view a fixed, nonzero size for the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("Dialog texts:");
            for (String text : texts(top)) {
                System.out.println("  " + text);
            }
            // 0x1A000000 is black at alpha 26 of 255, about 10 %, which dims the screen behind the
            // dialog.
            canvas.drawColor(0x1A000000);
            top.draw(canvas);
        }
        // Fails if target/ does not exist, because FileOutputStream creates no directories.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
    }
}
