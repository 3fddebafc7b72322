/*
 * The start command's runner, not a test: under Robolectric (the phone here) it starts the stand-in portal, launches
 * SplashActivity from the launcher, follows it to MainActivity's Home tab, prints the texts on the screen and writes
 * a picture of it to target/start.png. Surefire does not pick it up by name; run it with
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false
 */
package com.caldanor.shanxi.portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Portal portal = Portal.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            // The splash asks for the access token as it opens the hub; on a phone it is there by the time the
            // home page asks for data.
            idle(5000, () -> !MyApplication.get().getAccessToken().isEmpty());
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            View screen = main.getWindow().getDecorView();
            // Until the notices are in (the last answer of the Home tab), then a while for the banner images.
            String notice = (String) ((List<Map<String, Object>>) ((Map<String, Object>) portal.seed.get("contents"))
                    .get("通知公告")).get(0).get("NAME");
            idle(5000, () -> {
                StringBuilder texts = new StringBuilder();
                collect(screen, texts);
                return texts.indexOf(notice) >= 0;
            });
            idle(1000, () -> false);
            StringBuilder texts = new StringBuilder();
            collect(screen, texts);
            System.out.println("portal: " + System.getProperty("shanxi.server"));
            System.out.println("screen: " + main.getClass().getSimpleName());
            System.out.print(texts);

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        } finally {
            portal.stop();
        }
    }

    /** Idles the main looper until done holds, for at most ms milliseconds. */
    private static void idle(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The texts of the TextViews under view, one a line; those not shown are marked. */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(view.isShown() ? "  " : "  (hidden) ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
