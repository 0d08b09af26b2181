// The host's part of starting the app, which on a phone Android does: under Robolectric it starts
// the launcher activity against the content stand-in (ContentServer on 127.0.0.1, port from the
// setting content.port), starts each activity the app asks for, lets the app run, then prints the
// screen reached (activity, visible texts, list item counts) and writes a PNG of it to
// target/screen.png. Run by the README's start command; not one of the tests.
package contentstub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrozo.sarcasticimages.Fragments.FragmentActors;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/content"), Integer.getInteger("content.port", 8765));
        ProjectMethods.MainUrl = server.getBaseUrl() + "/sheet.json";
        FragmentActors.MainUrl = ProjectMethods.MainUrl;

        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 6);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            Thread.sleep(50);
        }

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream outputStream = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        System.out.println("Picture of the screen: target/screen.png");
        server.stop();
    }

    /**
     * Prints the texts and lists under view; those the user can't see now, such as a closed
     * drawer's, are marked hidden.
     */
    private static void print(View view) {
        String hidden = view.isShown() ? "" : " (hidden)";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text" + hidden + ": " + ((TextView) view).getText());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println("  list " + view.getResources().getResourceEntryName(view.getId()) + hidden + ": "
                    + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
