package com.cyrelia.mallshop.discount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import com.cyrelia.mallshop.discount.server.MallServer;

/**
 * "Start the program" headless: finds the LAUNCHER activity in the manifest (or the activity named by
 * -Dapp.activity, with string extras from -Dapp.extras=key=value,key=value), starts it under Robolectric,
 * prints the view tree and writes target/run/screen.png; a dialog it opens is shown (dialog.png) and answered, and a
 * screen it hands on to is followed. Not matched by surefire's default includes: ./run
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The app's backend: the server stand-in on the port of the base_url setting, unless one runs already.
        try {
            MallServer.start(18080);
        } catch (java.io.IOException e) {
            System.out.println("server: using the one already on 127.0.0.1:18080");
        }
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        String name = System.getProperty("app.activity");
        if (name == null) {
            assertTrue("no LAUNCHER activity in the manifest yet", !found.isEmpty());
            name = found.get(0).activityInfo.name;
        } else if (!name.startsWith(ctx.getPackageName())) {
            name = ctx.getPackageName() + (name.startsWith(".") ? "" : ".") + name;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(ctx, name);
        for (String kv : System.getProperty("app.extras", "").split(",")) {
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        System.out.println("launcher activity: " + name);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle(activity);

        File out = new File(System.getProperty("app.run.dir", "target/run"));
        out.mkdirs();
        // A dialog the screen opens (the first-run agreement) is shown, then answered by tapping the view
        // named by -Dapp.tap (default tv_agree) when it has one, as the user would.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            View view = dialog.getWindow().getDecorView();
            save(view, out, "dialog");
            int tap = ctx.getResources().getIdentifier(System.getProperty("app.tap", "tv_agree"), "id", ctx.getPackageName());
            View button = tap == 0 ? null : view.findViewById(tap);
            if (button != null) {
                System.out.println("tap: " + ctx.getResources().getResourceEntryName(tap));
                button.performClick();
                idle(activity);
            }
        }
        // A screen that hands on to another one (the launcher to the main screen) is followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && activity.isFinishing() && next.getComponent() != null) {
            String nextName = next.getComponent().getClassName();
            System.out.println("next activity: " + nextName);
            try {
                cls = (Class<? extends Activity>) Class.forName(nextName);
            } catch (ClassNotFoundException e) {
                System.out.println(nextName + " is not in the build yet");
                break;
            }
            activity = Robolectric.buildActivity(cls, next).setup().visible().get();
            idle(activity);
            next = shadowOf(activity).getNextStartedActivity();
        }
        save(activity.getWindow().getDecorView(), out, "screen");
    }

    /** Runs the main looper for a while, so answers from network threads land (the splash loads its ad setup). */
    private static void idle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("app.idle.ms", 3000L);
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void save(View root, File out, String base) throws Exception {
        StringWriter tree = new StringWriter();
        dump(root, 0, new PrintWriter(tree, true));
        System.out.print(tree);
        try (PrintWriter w = new PrintWriter(new File(out, base.equals("screen") ? "view-tree.txt" : base + "-view-tree.txt"), "UTF-8")) {
            w.print(tree);
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(out, base + ".png");
        try (FileOutputStream fos = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static void dump(View v, int depth, PrintWriter w) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(" visibility=").append(v.getVisibility());
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        w.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, w);
        }
    }
}
