/*
 * Drives NotifyMediator's table notices into a BitableStateMachine that starts on base "base1"
 * with table "t1", and checks what the handlers registered with that machine hear. Each test makes
 * one mediator call. It then polls the shared `heard` list, and sometimes the machine's current
 * state, while advancing Robolectric's main looper, because the handlers are reached
 * asynchronously. Adding another table must only announce a tables change. Deleting the current
 * table must move the machine to the abnormal state and clear its table id.
 */
package com.bytedance.ee.bitable.business.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.EntityWrapper;
import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyTableHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUISynergyAbnormalHandler;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bitable.protobuf.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The page's notifications of changes to the base, as the main page hands them to its state
 * machine: the screens registered with the machine hear them on the main thread, and the table
 * the user is on going away shows the abnormal view.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyMediatorTest {
    /**
     * The handlers write to this list and the polling loop reads it, possibly from different
     * threads; the copy-on-write list lets both happen without a lock.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private BitableStateMachine machine;
    private NotifyMediator mediator;

    @Before
    public void setUp() {
        // onTablesChanged reports this base token back, which is why the first test waits for
        // "tables base1".
        machine = new BitableStateMachine("base1");
        // The deletion test deletes exactly this id, so the mediator treats it as the table the
        // user is on.
        machine.setTableId("t1");
        machine.getHandlerManager().register(new INotifyTableHandler() {
            @Override
            public void onTablesChanged(String baseToken) {
                heard.add("tables " + baseToken);
            }
        });
        // Only the type passed to showAbnormalView is recorded; closing the view is ignored
        // because neither test checks it.
        machine.getHandlerManager().register(new IUISynergyAbnormalHandler() {
            @Override
            public void showAbnormalView(int type, AbnormalInfo abnormalInfo) {
                heard.add("abnormal " + type);
            }

            @Override
            public void closeAbnormalView(int type) {
            }
        });
        // The other collaborators are null; the two notices under test use only the machine and
        // the application context.
        mediator = new NotifyMediator(machine, null, null, null, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the machine so that its thread does not outlive the test.
        machine.quit();
    }

    /**
     * Builds a notice entity whose only content is a table with the given id.
     */
    private static EntityWrapper table(String tableId) {
        return new EntityWrapper(DataOuterClass.NotifyType.Entity.newBuilder()
                .setTable(Model.Table.newBuilder().setId(tableId)).build());
    }

    private void waitFor(String what) throws InterruptedException {
        waitFor(what, null);
    }

    /** Waits until the screens heard {@code what} and, if given, the machine's thread is in {@code state}. */
    private void waitFor(String what, String state) throws InterruptedException {
        // Runs up to 300 rounds of a 10 ms real sleep plus 10 ms of main looper time, so about 3
        // seconds at most. Sleeping lets the machine's own thread run, and idling runs the work it
        // posted to the main thread. The loop ends early once the text is heard and, when a state
        // is given, the machine reports that state.
        for (int i = 0; i < 300 && !(heard.contains(what) && (state == null || state.equals(machine.getCurrentState()))); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        // Only the heard text is asserted here, and callers assert the state themselves. The list
        // is printed on failure to show what was heard instead.
        assertTrue(heard.toString(), heard.contains(what));
    }

    @Test
    public void anotherTableAddedReachesTheScreens() throws Exception {
        mediator.onTableAdded(table("t2"));

        waitFor("tables base1");
        // Adding a table other than the current one leaves the selected table unchanged.
        assertEquals("t1", machine.getCurrentTableId());
    }

    @Test
    public void currentTableDeletedShowsTheAbnormalView() throws Exception {
        mediator.onTableDeleted(table("t1"));

        // Waits for the handler's call and the state change together, so the assertions below do
        // not race the machine's thread.
        waitFor("abnormal 6", "synergy_abnormal_state");
        assertEquals("synergy_abnormal_state", machine.getCurrentState());
        // Deleting the current table sets the machine's table id to an empty string.
        assertEquals("", machine.getCurrentTableId());
        // A deleted current table takes only the abnormal path; no tables change is announced.
        assertTrue(heard.toString(), !heard.contains("tables base1"));
    }
}
