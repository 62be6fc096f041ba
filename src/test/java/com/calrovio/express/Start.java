/*
 * main records the deny flag as a system property and runs this class through JUnitCore, because
 * the runner, not main, creates the instance that run uses. run launches the app, then for every
 * input line performs the command, steps the host so started screens appear, and prints one status
 * line for the top screen; a failing command is printed and the loop goes on. The exit code is 0
 * only when the run succeeds.
 */
package com.calrovio.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrovio.express.send.R;
import com.calrovio.express.ui.activity.BaseH5Activity;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app inside Robolectric, its host here, then reads commands from standard input:
 * "back", "wait N" (ms), or "name [argument]" to call that method of the top screen's JavaScript
 * interface as page script would. Run with the argument "deny" to refuse the permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Writes straight to the process's standard output descriptor in UTF-8, flushing on each
     * println.
     */
    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    public static void main(String[] args) {
        // Example: the argument "deny" sets the property to "true", and run then builds
        // AppHost(false), which refuses every permission request.
        System.setProperty("start.deny", String.valueOf(args.length > 0 && args[0].equals("deny")));
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost(!Boolean.getBoolean("start.deny"));
        host.launch();
        show(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Splitting into at most two words keeps the rest as one argument, so "setTopBarText
            // Hello world" passes "Hello world", and only methods with zero or one parameter can
            // match.
            String[] words = line.trim().split("\\s+", 2);
            try {
                if (words[0].equals("back")) {
                    host.top().onBackPressed();
                } else if (words[0].equals("wait")) {
                    Thread.sleep(Long.parseLong(words[1]));
                    // The real sleep lets wall-clock delays pass, and idleFor advances the paused
                    // main looper by the same milliseconds so posted delayed work runs.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                } else {
                    call(host.top(), words);
                }
            } catch (Exception e) {
                // Reflection wraps the page method's exception, so the cause is shown when there
                // is one; a missing number after "wait" also lands here.
                out.println("error: " + line + ": " + (e.getCause() != null ? e.getCause() : e));
            }
            host.step();
            show(host);
        }
    }

    private void call(Activity screen, String[] words) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface(BaseH5Activity.JS_NAME);
        for (Method method : bridge.getClass().getMethods()) {
            // Arguments are passed as Strings, so a method with a non-String parameter fails at
            // invoke and is reported as an error.
            if (method.getName().equals(words[0]) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterCount() == words.length - 1) {
                Object result = method.invoke(bridge, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                if (method.getReturnType() != void.class) {
                    out.println("returned: " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException("no page call " + words[0] + " with " + (words.length - 1) + " argument(s)");
    }

    private void show(AppHost host) {
        host.leaving.forEach(intent -> out.println("leaves the app: " + intent.getAction() + " " + intent.getData()));
        host.leaving.clear();
        Activity screen = host.top();
        WebView web = screen.findViewById(R.id.webView);
        View bar = screen.findViewById(R.id.rlTitle);
        TextView title = screen.findViewById(R.id.tvTitleCenter);
        // On pages in home mode the centre title is hidden and the left one holds the text.
        if (title != null && title.getVisibility() != View.VISIBLE) {
            title = screen.findViewById(R.id.tvTitleLeft);
        }
        out.println(screen.getClass().getSimpleName()
                + " url=" + (web == null ? null : shadowOf(web).getLastLoadedUrl())
                + " title=" + (title == null ? null : "'" + title.getText() + "' " + color(title.getCurrentTextColor()))
                + " bar=" + (bar == null ? null : color(((ColorDrawable) bar.getBackground()).getColor())
                + (screen.findViewById(R.id.ivBack).isShown() ? " with back arrow" : ""))
                + " statusBar=" + color(screen.getWindow().getStatusBarColor())
                + " toast=" + ShadowToast.getTextOfLatestToast()
                + " finishing=" + screen.isFinishing());
    }

    private static String color(int color) {
        // Prints all eight ARGB hex digits; Color.WHITE, which is -1, prints #FFFFFFFF.
        return String.format("#%08X", color);
    }
}
