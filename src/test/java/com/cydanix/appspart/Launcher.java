/*
 * Reuses HomeTest's proxyTo, start and list helpers, so the run fails like a test if any of the
 * three lists gets no rows in about ten seconds; without the mock.port property, proxyTo passes a
 * null port and System.setProperty throws NullPointerException.
 */
package com.cydanix.appspart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.appspart.UI.Main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start command (./start, not the test run): opens the launcher activity under
 * Robolectric with the HTTP proxy at the mock API stand-in, waits for the list pages, prints what the home
 * screen shows and saves it as target/home2.png or target/home3.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launcher {
    @Test
    public void start() throws Exception {
        HomeTest.proxyTo(System.getProperty("mock.port"));
        // Read from a system property, as -Dhome, defaulting to 2; only 3 picks Home3Fragment and
        // its tile ids, and the value also names the picture file.
        int home = Integer.getInteger("home", 2);
        MainActivity activity = HomeTest.start(home);
        ViewGroup tiles = (ViewGroup) activity.findViewById(home == 3 ? R.id.ll_1 : R.id.ll_1_home).getParent();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            System.out.println("Tile: " + ((TextView) tiles.getChildAt(i)).getText());
        }
        TabLayout tabs = activity.findViewById(R.id.tl_my_article_titles);
        for (int key = 0; key < 3; key++) {
            System.out.println("Tab: " + tabs.getTabAt(key).getText());
            RecyclerView list = HomeTest.list(activity, key);
            // getChildCount counts only rows laid out on screen, so items below the fold are not
            // printed.
            for (int row = 0; row < list.getChildCount(); row++) {
                View item = list.getChildAt(row);
                System.out.println("  Row: " + ((TextView) item.findViewById(R.id.tv_name)).getText() + " - "
                        + ((TextView) item.findViewById(R.id.tv_jianjie)).getText());
            }
        }
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw render real pixels, at the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path: the target folder must exist in the working directory, or
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home" + home + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home" + home + ".png");
    }
}
