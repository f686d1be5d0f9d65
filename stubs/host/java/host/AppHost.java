/*
 * The device the app runs on here: Robolectric, with the stand-in backend and a mounted SD card.
 * It launches the manifest's launcher activity and follows every screen the app opens, as a phone would.
 * `mvn test -Dtest=AppHost` starts the app and prints each screen it reaches; the tests drive the
 * app through it.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private static final long WAIT_MILLIS = 10000;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private boolean printing;
    private Backend backend;

    /** Starts the backend afresh and the app from its launcher. */
    public static AppHost launch() throws Exception {
        AppHost host = new AppHost();
        host.backend = Backend.start();
        host.backend.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.onWifi(true);
        // The phone plays any media it is given; each lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each launch is a new process of the app: the image loader's singleton starts afresh.
        java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        host.readableResources();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        host.open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        return host;
    }

    /** Puts the phone on Wi-Fi, or on the mobile network. */
    public void onWifi(boolean wifi) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED,
                wifi ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /** The app's drawables can be read through the content resolver, as on a phone. */
    private void readableResources() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (java.lang.reflect.Field field : Class.forName(app.getPackageName() + ".R$drawable").getFields()) {
            final int id = field.getInt(null);
            android.net.Uri uri = android.net.Uri.parse("android.resource://" + app.getPackageName() + "/drawable/" + field.getName());
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> app.getResources().openRawResource(id));
        }
    }

    @Test
    public void run() throws Exception {
        printing = true;
        backend = Backend.start();
        readableResources();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        until(() -> false, 5000);
        close();
    }

    public Backend backend() {
        return backend;
    }

    /** The screen in front. */
    public Activity current() {
        follow();
        return screens.get(screens.size() - 1).get();
    }

    /** Runs the app until the screen in front is of this class. */
    public <T extends Activity> T waitFor(final Class<T> screen) {
        if (!until(() -> screen.isInstance(current()), WAIT_MILLIS)) {
            throw new AssertionError("waited for " + screen.getSimpleName() + ", in front: " + describe(current()) + ", last toast: " + toast());
        }
        return screen.cast(current());
    }

    /** Taps the view as a person would: once the answers asked for have come, a moment after the last tap. */
    public void click(View view) {
        until(() -> com.zhy.http.okhttp.OkHttpUtils.getInstance().pendingCalls().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        follow();
    }

    /** Types the text into the view with this id on the screen in front. */
    public void type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
    }

    /** Taps the view with this id on the screen in front. */
    public void click(int id) {
        click(current().findViewById(id));
    }

    /** Taps the text shown on the screen in front (on what is tappable around it). */
    public void clickText(String text) {
        clickText(current().getWindow().getDecorView(), text);
    }

    /** Taps the text shown within the view (on what is tappable around it). */
    public void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " on " + describe(current()));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The view with this id in the row (or other group) that shows the text. */
    public View near(String text, int id) {
        View view = find(current().getWindow().getDecorView(), text);
        while (view != null && view.findViewById(id) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no " + text + " on " + describe(current()));
        }
        return view.findViewById(id);
    }

    /** Whether the view shows the text. */
    public boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Whether the screen in front shows the text. */
    public boolean shows(String text) {
        return find(current().getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls the list down from its top, as a finger would. */
    public void pullDown(View list) {
        long time = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 100, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 200, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        follow();
    }

    /** The text of the last toast shown. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last code the backend sent by SMS to this phone. */
    public String smsCode(String tel) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(Backend.outbox())) {
            if (line.startsWith(tel + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Runs the app until the condition holds; false if it did not within ten seconds. */
    public boolean until(BooleanSupplier condition) {
        return until(condition, WAIT_MILLIS);
    }

    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            follow();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Closes every screen still open. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        intents.clear();
    }

    /** Opens the screens the app started and drops those that finished. */
    private void follow() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(started);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isFinishing() && screens.size() > 1) {
                screens.remove(i);
                Intent intent = intents.remove(i);
                screen.pause().stop().destroy();
                if (i > 0) {
                    deliverResult(screen.get(), intent, screens.get(i - 1).get());
                }
                if (i == screens.size()) {
                    screens.get(i - 1).restart().resume();
                    print(screens.get(i - 1).get());
                }
            }
        }
    }

    /** Hands what a finished screen returned to the screen that started it for a result. */
    private static void deliverResult(Activity finished, Intent intent, Activity caller) {
        try {
            shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
    }

    /** The intents the app handed to other apps (to view a file, say), newest last. */
    public final List<Intent> handedOn = new ArrayList<>();

    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            handedOn.add(intent);
            return;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
            screens.add(controller);
            intents.add(intent);
            controller.setup();
            print(controller.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(Activity activity) {
        if (printing) {
            System.out.println("screen: " + describe(activity));
        }
    }

    /** The activity's name and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName());
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
