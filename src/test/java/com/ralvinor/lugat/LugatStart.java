/*
 * Uses no assertions, only console output and an image, for looking at the screen without a
 * device. The main looper is idled before the row tap so the search has settled and the checked
 * position is current. The looper is idled again afterwards so the tap's delayed work shows up in
 * the output.
 */
package com.ralvinor.lugat;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as its host: opens LugatNewActivity, types the word given as
 * -Dkelime (if any) and taps the checked row, then prints what the screen shows and saves it to
 * target/lugat.png. Run: mvn -q test -Dtest=LugatStart -Dkelime=katib
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LugatStart {
    @Test
    public void start() throws Exception {
        LugatNewActivity activity = Robolectric.buildActivity(LugatNewActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        EditText ed = activity.findViewById(R.id.ed_lugatListFragment);
        // With the default empty value, typing and tapping are skipped, so the start screen is
        // reported.
        String kelime = System.getProperty("kelime", "");
        if (!kelime.isEmpty()) {
            ed.setText(kelime);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(list).performItemClick(list.getCheckedItemPosition());
        }
        // Runs main-thread work posted up to 200 ms ahead, the same wait the activity tests use
        // after a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        System.out.println("Arama: " + ed.getText());
        for (int i = 0; i < list.getCount(); i++)
            System.out.println((i == list.getCheckedItemPosition() ? " > " : "   ") + list.getItemAtPosition(i));
        // Meaning lines are printed only while the panel is visible, and within it only visible
        // lines, so a hidden written form is skipped.
        if (activity.findViewById(R.id.ll_lugatManaPanel).getVisibility() == View.VISIBLE) {
            for (int id : new int[]{R.id.TextViewLugatMana1, R.id.TextViewLugatMana2, R.id.TextViewLugatMana3}) {
                TextView tv = activity.findViewById(id);
                if (tv.getVisibility() == View.VISIBLE) System.out.println(tv.getText());
            }
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's size after layout. NATIVE graphics mode makes draw() produce real
        // pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Fails with an exception if the target directory does not exist; PNG is lossless and
        // ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/lugat.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
