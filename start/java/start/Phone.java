/*
 * The class builds each started activity from its intent, taking the intents one by one from the
 * shadow application. It stops after a quiet spell and treats the last unfinished activity as the
 * screen shown. The top activity's window is measured, laid out and drawn into a screen-sized
 * bitmap. Each dialog that top shows is then drawn over it, centred on a dimmed background.
 * printTexts walks each drawn view tree for its visible texts, and the single server lives across
 * the class's setup and teardown.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/**
 * Plays the phone: starts the stand-in API server, launches the app's launcher activity, follows
 * the activities it starts, then prints the texts on the screen and saves it as target/phone.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before the application is created, so the app reads this host.
        server = new ApiServer(0, "stubs/server/data");
        // getPort() supplies the port put into the URL.
        System.setProperty("xiaoji.api.url", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Restricted to the app's package, so resolveActivity finds the app's own launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // An explicit component lets the loop load the activity class by name.
        launch.setClassName(app.getPackageName(), launcher.activityInfo.name);

        List<Activity> activities = new ArrayList<>();
        long begin = System.currentTimeMillis();
        long lastStart = begin;
        // The first pass uses the launch intent and each later pass takes the next started intent.
        // Null means no new screen has been asked for yet.
        for (Intent intent = launch; ; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent != null) {
                // An intent with no component cannot be built as a class here, so it is printed
                // and skipped, and the loop takes the next one.
                if (intent.getComponent() == null) {
                    System.out.println("started outside the app: " + intent);
                    continue;
                }
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // Robolectric's setup() runs create, start, postCreate and resume, then makes the
                // activity visible.
                activities.add(Robolectric.buildActivity(cls, intent).setup().get());
                // Each new screen restarts the quiet timer.
                lastStart = System.currentTimeMillis();
                continue;
            }
            // Quiet for 4 s since the last new screen, or 10 s in all: the screen has settled.
            long now = System.currentTimeMillis();
            // For example, if screens start at 1 s and 3 s, the loop ends just after 7 s; if
            // screens keep coming, it stops checking for them after 10 s.
            if (now - lastStart > 4000 || now - begin > 10000) {
                break;
            }
            // Advancing the main looper's clock runs posted and delayed work such as timers. The
            // real sleep gives background work, such as calls to the server, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        Activity top = null;
        // The last activity that is not finishing, in start order, is taken as the top screen.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                top = activity;
            }
        }
        DisplayMetrics metrics = top.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View decor = top.getWindow().getDecorView();
        // Measuring with EXACTLY forces the window to the full screen size; measure and layout
        // must come before draw so that views have their sizes.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        decor.draw(canvas);
        System.out.println("== " + top.getClass().getName());
        printTexts(decor);

        // Only dialogs still showing and owned by the top activity are drawn and printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == top) {
                View dialogDecor = dialog.getWindow().getDecorView();
                // AT_MOST lets the dialog take its own size, up to the size of the screen.
                dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
                int width = dialogDecor.getMeasuredWidth();
                int height = dialogDecor.getMeasuredHeight();
                dialogDecor.layout(0, 0, width, height);
                // Dims everything drawn so far with translucent black before the dialog goes on
                // top.
                canvas.drawColor(0x99000000);
                canvas.save();
                // Centres the dialog; for example, a 1080 px wide screen and an 800 px dialog
                // shift it by 140 px. save and restore keep the shift from carrying over to the
                // next dialog.
                canvas.translate((metrics.widthPixels - width) / 2f, (metrics.heightPixels - height) / 2f);
                dialogDecor.draw(canvas);
                canvas.restore();
                System.out.println("== dialog");
                printTexts(dialogDecor);
            }
        }

        File png = new File("target", "phone.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE, or that has no part on screen, is skipped together with all
        // of its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Texts print depth-first in view-tree order, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
