/*
 * Runs small launch tasks through AppLauncherTaskScheduler, and each task appends a word to a
 * shared list. Each test then checks the order: launch before finish, a dependency before its
 * dependent, and a dependent still run after its dependency threw. Each test clears the list first
 * because it is static and so outlives a single test.
 */
package com.ss.android.lark.app.init.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTaskSchedulerTest {
    /**
     * The list accepts appends from several threads, since a task may write to it from a thread
     * other than the test's.
     */
    static final List<String> order = new CopyOnWriteArrayList<>();

    static class SlowAsyncTask extends AsyncLaunchTask {
        @Override
        public void launch(Context context) {
            try {
                // Without a wait the dependent would record first, so the 300 ms delay makes the
                // order "async" then "dependent" prove that it waited.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            order.add("async");
        }
    }

    static class FailingAsyncTask extends AsyncLaunchTask {
        @Override
        public void launch(Context context) {
            // Recording happens before the throw, so the list shows that the task did run.
            order.add("failing");
            throw new IllegalStateException("launch fails");
        }
    }

    static class DependentTask extends AbstractLaunchTask {
        private final Class<? extends ILaunchTask> dependency;

        DependentTask(Class<? extends ILaunchTask> dependency) {
            this.dependency = dependency;
        }

        @Override
        public List<Class<? extends ILaunchTask>> getDependencies() {
            // The dependency is named by class, not by instance, so it matches whichever added
            // task has that class.
            return Collections.<Class<? extends ILaunchTask>>singletonList(dependency);
        }

        @Override
        public void launch(Context context) {
            order.add("dependent");
        }
    }

    static class FinishingTask extends AbstractLaunchTask {
        @Override
        public void launch(Context context) {
            order.add("launch");
        }

        @Override
        public void onFinish() {
            order.add("finish");
        }
    }

    @Test
    public void aTaskFinishesOnlyAfterItLaunched() {
        order.clear();
        new AppLauncherTaskScheduler().addTask(new FinishingTask()).runAll(RuntimeEnvironment.getApplication());
        // onFinish must come after launch, and runAll must have called both before it returns.
        assertEquals(java.util.Arrays.asList("launch", "finish"), order);
    }

    @Test
    public void aTaskWaitsForTheTaskItDependsOn() {
        order.clear();
        new AppLauncherTaskScheduler().addTask(new SlowAsyncTask()).addTask(new DependentTask(SlowAsyncTask.class))
                .runAll(RuntimeEnvironment.getApplication());
        // The list is read as soon as runAll returns, so the slow async task and its dependent
        // must both have finished by then.
        assertEquals(java.util.Arrays.asList("async", "dependent"), order);
    }

    @Test
    public void aFailedDependencyStillLetsTheDependentRun() {
        order.clear();
        new AppLauncherTaskScheduler().addTask(new FailingAsyncTask()).addTask(new DependentTask(FailingAsyncTask.class))
                .runAll(RuntimeEnvironment.getApplication());
        // The dependent is expected to run even though the task it depends on threw.
        assertEquals(java.util.Arrays.asList("failing", "dependent"), order);
    }
}
