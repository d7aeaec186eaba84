package com.miui.newhome;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The self-update is queued as one unique work that waits for an unmetered, idle device; asking
 * again replaces it, so only one stays queued.
 */
@RunWith(RobolectricTestRunner.class)
public class NHUpdateWorkerTest {

    @Test
    public void updateIsQueuedOnceUntilTheDeviceIsIdle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        NHUpdateWorker.enqueueUpdateWork(context);
        NHUpdateWorker.enqueueUpdateWork(context);

        List<WorkInfo> works = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("com.miui.newhome.UPDATE_WORK").get();
        assertEquals(1, works.size());
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
    }
}
