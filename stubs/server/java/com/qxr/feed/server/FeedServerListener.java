/*
 * Part of the server stand-in (see FeedServer): starts it before a test run (surefire's JUnit listener, set in
 * pom.xml), so that every test that goes through the app's network code finds it.
 */
package com.qxr.feed.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class FeedServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        FeedServer.startForApp();
    }
}
