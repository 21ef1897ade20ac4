package com.renvolio.energy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.onboarding.OnboardingActivity;
import app.bills.ids.ResourceIds;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: it starts the launcher as Android does (the
 * manifest's EONApplication is already created by Robolectric), gives the intro video a surface and a
 * playing media file, runs the main looper while the app's own background calls reach the backend
 * stand-in, and starts the activities the app asks for (delivering their results back). It creates
 * no app class by hand.
 */
public final class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the app from its launcher intent (or a deep link) and lets the intro video play to its end. */
    public static AppHost start(Intent intent) {
        AppHost host = new AppHost();
        Intent launch = intent != null ? intent : launcherIntent();
        host.stack.add(Robolectric.buildActivity(AuthenticationActivity.class, launch).setup());
        VideoView view = host.top().findViewById(R.id.activity_authentication_video_view);
        if (view != null && shadowOf(view).getOnPreparedListener() != null) {
            // The device's player: it has the video ready and, once playing, moves past position 0.
            Uri video = Uri.parse("android.resource://" + host.top().getPackageName() + "/" + R.raw.eon_texture_video);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.top(), video), new ShadowMediaPlayer.MediaInfo(6000, 0));
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(host.top(), video);
                player.prepare();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            player.start();
            shadowOf(player).setCurrentPosition(1);
            shadowOf(view).getOnPreparedListener().onPrepared(player);
            host.run(6000);
            if (shadowOf(view).getOnCompletionListener() != null && !((Activity) view.getContext()).isFinishing()) {
                shadowOf(view).getOnCompletionListener().onCompletion(player);
            }
        }
        host.run(1000);
        return host;
    }

    /**
     * Starts the app and logs in through its own screens: the onboarding's last page (push opt-out),
     * then the log-in card with the user name and password. Returns when the app has left the log-in.
     */
    public static AppHost logIn(String username, String password) {
        AppHost app = start();
        if (app.top() instanceof OnboardingActivity) {
            app.finishOnboarding(false);
        }
        app.click(R.id.card_login_register_login_buton)
                .type(R.id.card_login_email_input, username)
                .click(R.id.card_login_email_next_button)
                .type(R.id.card_login_password_input, password)
                .click(R.id.card_login_password_next_button);
        app.until(() -> !(app.top() instanceof AuthenticationActivity) || app.shows(R.id.card_biometric_no_btn));
        if (app.top() instanceof AuthenticationActivity) {
            app.click(R.id.card_biometric_no_btn); // the fingerprint offer: no thanks
        }
        return app.until(() -> !(app.top() instanceof AuthenticationActivity));
    }

    /** Whether a view with this id is shown now. */
    public boolean shows(int id) {
        for (View root : roots()) {
            if (findShown(root, id) != null) {
                return true;
            }
        }
        return false;
    }

    /** On the onboarding: goes to its last page and answers the push question. */
    public AppHost finishOnboarding(boolean pushNotifications) {
        ViewPager pager = findView(top().getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        run(500);
        return click(pushNotifications ? ResourceIds.fragment_onboarding_notifications_yes : ResourceIds.fragment_onboarding_notifications_no);
    }

    public static AppHost start() {
        return start(null);
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), AuthenticationActivity.class);
        return intent;
    }

    public static Intent deepLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClass(RuntimeEnvironment.getApplication(), AuthenticationActivity.class);
        return intent;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity activity = top();
        if (!type.isInstance(activity)) {
            throw new AssertionError("on " + activity.getClass().getSimpleName() + ", expected " + type.getSimpleName() + "; shows: " + texts());
        }
        return (T) activity;
    }

    /**
     * Runs the app for the given time of its clock: the main looper in small steps, waiting for the
     * app's background threads (the stand-in's answers), and the activities the app starts or finishes.
     */
    public AppHost run(long millis) {
        long step = 100;
        for (long t = 0; t <= millis; t += step) {
            settle();
            awaitBackground();
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        settle();
        return this;
    }

    /** RxJava tasks of the app that are running now (its calls to the stand-in among them). */
    private static final java.util.concurrent.atomic.AtomicInteger background = new java.util.concurrent.atomic.AtomicInteger();

    static {
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(task -> () -> {
            background.incrementAndGet();
            try {
                task.run();
            } finally {
                background.decrementAndGet();
            }
        });
    }

    /**
     * Waits (real time) while the app's background tasks run, 300 ms at the most, and 10 ms at the least, so that
     * the app's other threads (the chat's) get a tenth of the app's time.
     */
    private static void awaitBackground() {
        sleep(10);
        for (int i = 0; i < 100 && background.get() > 0; i++) {
            sleep(3);
        }
    }

    /** Runs the app until the condition holds (at most 20 s of its clock and 10 s of real time). */
    public AppHost until(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i < 100) {
                run(100);
            } else if (System.currentTimeMillis() - start < 10_000) {
                // the clock stands while what the app's other threads (the chat's) bring arrives
                sleep(10);
                settle();
            } else {
                break;
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached; " + top().getClass().getSimpleName() + " shows: " + texts());
        }
        return this;
    }

    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) {
                return;
            }
        }
    }

    /** Starts the activity the top one asked for, or closes the top one when it has finished. */
    private boolean follow() {
        Activity top = top();
        Intent next = shadowOf(top).peekNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            // an implicit intent that the app's own manifest answers (e.g. its deep link) starts that activity
            android.content.pm.ResolveInfo info = top.getPackageManager().resolveActivity(next, 0);
            if (info != null && info.activityInfo.packageName.equals(top.getPackageName())) {
                next.setComponent(new android.content.ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(top.getPackageName())) {
            shadowOf(top).getNextStartedActivity();
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // singleTop/singleTask hubs: a new intent for the activity already on top, or below a finished one
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity existing = stack.get(i).get();
                if (existing.getClass() == type && !existing.isFinishing()
                        && (next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
                    while (stack.size() - 1 > i) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).newIntent(next);
                    return true;
                }
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
            } else if (!top.isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, next).setup());
            return true;
        }
        if (next != null) {
            return false; // another app's screen (browser, dialler, viewer): the test reads it
        }
        if (top.isFinishing() && stack.size() > 1) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Activity below = top();
            if (below.isFinishing()) {
                done.pause().stop().destroy();
                return true;
            }
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            done.pause().stop().destroy();
            stack.get(stack.size() - 1).restart().resume();
            return true;
        }
        int finished = -1;
        for (int i = 0; i < stack.size() - 1; i++) {
            if (stack.get(i).get().isFinishing()) {
                finished = i;
            }
        }
        if (finished >= 0) {
            stack.remove(finished).destroy();
            return true;
        }
        return false;
    }

    /** The next intent the app sent to another app (browser, dialler, viewer), or null. */
    public Intent nextOutsideIntent() {
        return shadowOf(top()).getNextStartedActivity();
    }

    /** Presses the system back button on the top activity. */
    public AppHost back() {
        top().onBackPressed();
        return run(500);
    }

    public AppHost click(int id) {
        View view = find(id);
        if (!view.performClick()) {
            throw new AssertionError("view " + top().getResources().getResourceEntryName(id) + " has no click handler");
        }
        return run(500).slideDrawers(false);
    }

    public AppHost type(int id, String text) {
        ((TextView) find(id)).setText(text);
        return run(100);
    }

    /** The shown view with this id, in the top activity or a dialog above it. */
    public <V extends View> V find(int id) {
        for (View root : roots()) {
            V view = findShown(root, id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no shown view " + top().getResources().getResourceEntryName(id) + " on " + top().getClass().getSimpleName() + "; shows: " + texts());
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i);
            if (view != null && view.isAttachedToWindow() && view != top().getWindow().getDecorView()
                    && view.getContext() != null && windowOf(view) == top()) {
                roots.add(view);
            }
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private static Activity windowOf(View view) {
        android.content.Context context = view.getContext();
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The texts the screen shows now (dialogs first), as a user reads them. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            collect(root, out);
        }
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim().replace('\n', ' ')).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the top activity's window under target/ and returns its file. */
    public File screenshot(String name) throws IOException {
        View root = top().getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps the toolbar's navigation button (the drawer's menu icon), or swipes the drawer in where there is none. */
    public AppHost openDrawer() {
        androidx.appcompat.widget.Toolbar toolbar = findToolbar(top().getWindow().getDecorView());
        for (int i = 0; toolbar != null && i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton && ((android.widget.ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
                return slideDrawers(true);
            }
        }
        // no menu button: the user swipes the drawer in from the start edge (an unlocked drawer follows)
        androidx.drawerlayout.widget.DrawerLayout drawer = findView(top().getWindow().getDecorView(), androidx.drawerlayout.widget.DrawerLayout.class);
        if (drawer != null && drawer.getDrawerLockMode(android.view.Gravity.START) == androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED) {
            drawer.openDrawer(android.view.Gravity.START);
            return slideDrawers(true);
        }
        throw new AssertionError("the toolbar has no navigation button; shows: " + texts());
    }

    /** A drawer slides in or out as it is drawn (its drag helper settles in computeScroll): draws frames while one is shown. */
    private AppHost slideDrawers(boolean opening) {
        View root = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20 && (opening || drawerShown(root)); frame++) {
            root.draw(canvas);
            run(50);
        }
        return this;
    }

    private static boolean drawerShown(View view) {
        androidx.drawerlayout.widget.DrawerLayout layout = findView(view, androidx.drawerlayout.widget.DrawerLayout.class);
        return layout != null && (layout.isDrawerVisible(android.view.Gravity.START) || layout.isDrawerVisible(android.view.Gravity.END));
    }

    private static androidx.appcompat.widget.Toolbar findToolbar(View view) {
        if (view instanceof androidx.appcompat.widget.Toolbar && view.isShown()) {
            return (androidx.appcompat.widget.Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar toolbar = findToolbar(((ViewGroup) view).getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    /** Taps the first shown text that reads exactly so (a label, row or link), through its clickable parent. */
    public AppHost clickText(String text) {
        for (View root : roots()) {
            View view = findText(root, text);
            while (view != null && !view.hasOnClickListeners() && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                view.performClick();
                return run(500).slideDrawers(false);
            }
        }
        throw new AssertionError("no shown, tappable text \"" + text + "\"; shows: " + texts());
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type under the given view (depth first), or null. */
    public static <V> V findView(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the top activity's drawer, taps the item with this id and lets the drawer close. */
    public AppHost drawer(int item) {
        return openDrawer().click(item).slideDrawers(false);
    }

    /** The user leaves the app (home key) for this long on its clock, then comes back to it. */
    public AppHost background(long millis) {
        stack.get(stack.size() - 1).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        stack.get(stack.size() - 1).restart().resume();
        return run(500);
    }

    /** Taps the link with this text inside a shown text (a ClickableSpan), as a user taps a link in an article. */
    public AppHost clickLink(String linkText) {
        for (View root : roots()) {
            for (TextView view : textViews(root, new ArrayList<>())) {
                if (view.getText() instanceof android.text.Spanned) {
                    android.text.Spanned text = (android.text.Spanned) view.getText();
                    for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                        if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(linkText)) {
                            span.onClick(view);
                            return run(500);
                        }
                    }
                }
            }
        }
        throw new AssertionError("no link '" + linkText + "' on " + top().getClass().getSimpleName() + "; shows: " + texts());
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    textViews(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
