/*
 * Tests SheetTask, which takes a numeric kind and a target object, on three targets: a
 * ProcessLifecycleOwner's registry (kind 5), a ReportFullyDrawnExecutor (kind 2) and a font
 * metadata loader (kind 4). Each test sets the target's fields directly and runs the task at once
 * through run(). It then asserts on the events, counters or fields the task left behind.
 * pauseProcess holds the lifecycle setup: it raises the registry to RESUMED before attaching a
 * recording observer, so the returned list holds only events the task itself sends.
 */
package app.sidesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.activity.ReportFullyDrawnExecutor;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.SheetDelegate;

@RunWith(RobolectricTestRunner.class)
public class SheetTaskTest {

    /** Runs kind 5 on a resumed process owner with the given counts; gives the events sent. */
    private static List<Lifecycle.Event> pauseProcess(ProcessLifecycleOwner owner, int started, int resumed) {
        // Starting from RESUMED gives the task a process that is fully in the foreground to step
        // down from.
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        List<Lifecycle.Event> events = new ArrayList<>();
        // The cast makes the lambda a LifecycleEventObserver, so it receives every event the
        // registry sends, in order.
        owner.registry.addObserver((LifecycleEventObserver) (source, event) -> events.add(event));
        events.clear(); // drops the catch-up events up to ON_RESUME
        // The task reads these counts when it runs. With both at 0 it sends ON_PAUSE then ON_STOP,
        // and with both at 1 it sends nothing.
        owner.startedCounter = started;
        owner.resumedCounter = resumed;
        new SheetTask(5, owner).run();
        return events;
    }

    @Test
    public void processWithNothingResumedOrStartedPausesThenStops() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        assertEquals(Arrays.asList(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), pauseProcess(owner, 0, 0));
        // ON_PAUSE and ON_STOP step the registry down from RESUMED through STARTED to CREATED.
        assertEquals(Lifecycle.State.CREATED, owner.registry.getCurrentState());
    }

    @Test
    public void processWithOneActivityResumedSendsNothing() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        // With one started and one resumed, the registry is left exactly as it was.
        assertTrue(pauseProcess(owner, 1, 1).isEmpty());
        assertEquals(Lifecycle.State.RESUMED, owner.registry.getCurrentState());
    }

    @Test
    public void reporterRunsPendingRunnableOnce() {
        // A one-element array lets the lambda count its runs, since a lambda may capture only
        // effectively final locals.
        int[] runs = new int[1];
        ReportFullyDrawnExecutor reporter = new ReportFullyDrawnExecutor();
        reporter.currentRunnable = () -> runs[0]++;
        // Running twice shows the pending runnable is used up: the first run calls it and sets
        // currentRunnable to null, so the second finds nothing to call.
        new SheetTask(2, reporter).run();
        new SheetTask(2, reporter).run();
        assertEquals(1, runs[0]);
        assertNull(reporter.currentRunnable);
    }

    @Test
    public void failedFontFetchReportsFailureAndCleansUp() {
        FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader =
                new FontRequestEmojiCompatConfig.FontRequestMetadataLoader(RuntimeEnvironment.getApplication(), null) {
                    @Override
                    public FontsContractCompat.FontInfo retrieveFontInfo() {
                        // The last argument is result code 1, which is not FontsContractCompat's
                        // OK code 0, so the fetch counts as failed without any font provider.
                        return new FontsContractCompat.FontInfo(Uri.EMPTY, 0, 400, false, 1);
                    }
                };
        // The loader's callback type is the merged sheet delegate; any of its kinds serves.
        SheetDelegate callback = new SideSheetDragCallback(new SideSheetBehavior(), 0);
        // The task reports to whatever callback the loader holds at the moment it runs.
        loader.callback = callback;
        new SheetTask(4, loader).run();
        // The message carries the result code 1 that was given to FontInfo.
        assertEquals("fetchFonts result is not OK. (1)", callback.failure.getMessage());
        assertNull(callback.repo);
        // Besides reporting the failure, the task clears loader.callback, and the callback's repo
        // is still null.
        assertNull(loader.callback);
    }
}
