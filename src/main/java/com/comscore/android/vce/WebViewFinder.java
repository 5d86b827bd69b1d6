/*
 * Static helpers that find WebView instances inside an activity's view tree, with an optional
 * filter set through two static arrays. collectWebViews walks ViewGroups depth-first, adds
 * matching WebViews to the caller's set and does not descend into WebViews or ViewStubs. When
 * classNames is set it alone decides inclusion; otherwise simpleClassNames is used, and with
 * neither set every WebView found is added. The filter arrays are shared static state, so setting
 * one affects every later search.
 */
package com.comscore.android.vce;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;

import java.util.HashSet;

/**
 * This class is responsible to locate any applicable sub-views of a given root view.
 */
class WebViewFinder {

    private static final String discoverTag = "VCEDiscover";
    private static final String webViewClassName = "WebView";

    /**
     * Null means that filter is off; set through setClassNames and setSimpleClassNames.
     */
    private static String[] classNames;
    private static String[] simpleClassNames;

    private WebViewFinder() {
        // Prevent instantiation outside class.
    }

    /**
     * Climbs from the window's decor view to its root so the search covers the whole attached
     * hierarchy.
     */
    static View getDecorRootView(Activity activity) {
        Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        final View rootDecorView = decorView.getRootView();
        return rootDecorView;
    }

    /**
     * Only children are tested, so a WebView passed in as v itself is never added; the set keeps
     * one entry per view.
     */
    static void collectWebViews(HashSet<View> views, View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;

            int children = vg.getChildCount();

            for (int i = 0; i < children; i++) {

                View child = vg.getChildAt(i);

                if (child instanceof WebView) {
                    boolean includeWebView;
                    if (classNames != null) {
                        includeWebView = matchesClassNames(child);
                    } else {
                        if (simpleClassNames == null) {
                            includeWebView = true;
                        } else {
                            includeWebView = matchesSimpleName(child);
                        }
                    }

                    if (includeWebView) {
                        views.add(child);
                    }
                } else if (child instanceof ViewGroup && !(child instanceof ViewStub)) {
                    // ViewStubs are not descended into.
                    collectWebViews(views, child);
                }
            }
        }
    }

    static void setSimpleClassNames(String[] simpleClassNames) {
        WebViewFinder.simpleClassNames = simpleClassNames;
    }

    private static boolean matchesClassNames(View webView) {

        for (String className : classNames) {
            try {
                // Each name is loaded by reflection on every check, and names that cannot be
                // loaded are skipped.
                Class<?> klass = Class.forName(className);
                if (klass.isInstance(webView)) {
                    return true;
                }
            } catch (ClassNotFoundException ex) {
            }
        }

        return false;
    }

    static void setClassNames(String[] classNames) {
        WebViewFinder.classNames = classNames;
    }

    static boolean isMraidVideoPlayerActivity(Activity activity) {
        boolean result = false;

        String name = activity.getLocalClassName();

        // Substring match on the class name relative to the package, so any name containing that
        // text counts.
        if (name.contains("MraidVideoPlayerActivity")) {
            result = true;
        }

        return result;
    }

    private static boolean matchesSimpleName(View child) {
        for (String className : simpleClassNames) {
            // A plain "WebView" entry accepts any WebView at once.
            if (className.equals(webViewClassName)) {
                return true;
            }

            Class<?> test = child.getClass();
            // Walks from the child's own class up the superclasses, stopping at the first class
            // whose simple name is WebView; e.g. a class MyWebView extending WebView matches the
            // entry "MyWebView".
            while (!test.getSimpleName().equals(webViewClassName)) {
                if (test.getSimpleName().equals(className)) {
                    return true;
                }

                test = test.getSuperclass();
            }
        }

        return false;
    }

}
