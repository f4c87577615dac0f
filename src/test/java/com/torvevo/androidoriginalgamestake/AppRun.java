package com.torvevo.androidoriginalgamestake;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import R.JsBridge;
import site.SiteServer;

/**
 * The start: the site stand-in on 127.0.0.1 (port: -Dport, default 8443) and MainActivity as
 * Robolectric starts it, driven as its page drives it by the calls file (-Dcalls): one call a line,
 * "invoke CHANNEL JSON", "send CHANNEL JSON" or "wait MS". Prints each answer, each page URL loaded
 * and each script handed to the page, in order. Left out of the test run; see the README.
 */
public class AppRun extends Harness {
    @Override
    void shown(String line) {
        System.out.println("page   " + line);
    }

    @Test
    public void run() throws Exception {
        site = SiteServer.start(Integer.getInteger("port", 8443));
        shown("load " + shadowOf(activity.webView).getLastLoadedUrl());
        JsBridge pageBridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidBridge");
        record();
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls", "stubs/site/session.txt")))) {
            String[] call = line.trim().split("\\s+", 3);
            if (call[0].isEmpty() || call[0].startsWith("#")) continue;
            System.out.println("call   " + line.trim());
            String data = call.length > 2 ? call[2] : "{}";
            if (call[0].equals("invoke")) {
                System.out.println("answer " + pageBridge.invoke(call[1], data));
            } else if (call[0].equals("send")) {
                pageBridge.send(call[1], data);
            } else if (call[0].equals("wait")) {
                for (long end = System.currentTimeMillis() + Long.parseLong(call[1]); System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } else {
                throw new IllegalArgumentException("not a call: " + line);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
