package com.sybenex.community;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcLoginDialogFragment;
import com.sybenex.android.mop.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import standin.ApiGateServer;


/**
 * The README's start command: starts the app under Robolectric from its Application and its launcher
 * activity, prints the texts its first screen shows and saves the screen as target/start-screen.png.
 * While the launcher is still left out of the build (see the README), it shows the sign-in picker
 * that the launcher leads to, from the platform SDK against the API gate stand-in.
 * Not a test of its own (its name ends in no "Test"); run with -Dtest=StartScreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        View root;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
            root = activity.getWindow().getDecorView();
        } catch (ClassNotFoundException leftOut) {
            System.out.println("The launcher " + launch.getComponent().getClassName()
                    + " is still left out of the build; showing the sign-in it leads to");
            ApiGateServer server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NcAuth.showLogin(host, Arrays.asList("plaync", "guest"), true, result -> { });
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            DialogFragment picker = (DialogFragment) host.getFragmentManager()
                    .findFragmentByTag(NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
            System.out.println("Screen: " + picker.getClass().getName());
            root = picker.getDialog().getWindow().getDecorView();
            server.stop();
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
