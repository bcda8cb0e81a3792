package com.ss.android.lark.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.ding.service.PullOutDingConfirmResult;
import com.ss.android.lark.ding.service.UrgentType;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DingServiceTest {

    private static <T> IGetDataCallback<T> into(final CompletableFuture<T> future) {
        return new IGetDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                future.complete(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                future.completeExceptionally(new AssertionError(errorResult.getErrorMsg()));
            }
        };
    }

    /**
     * A message is dinged to Bob and Cy through the urgent module; both are reported notified, and
     * the message's ack status (what the read-state screen asks) lists both as not yet confirmed.
     */
    @Test
    public void urgentIsSentToTheChosenMembers() throws Exception {
        IDingService dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();

        CompletableFuture<DingStatus> sent = new CompletableFuture<>();
        dingService.createUrgent("msg_ding", Arrays.asList("u_bob", "u_cy"), UrgentType.SMS.getNumber(), into(sent));
        assertEquals(Arrays.asList("u_bob", "u_cy"), sent.get(5, TimeUnit.SECONDS).getUnconfirmedChatterIds());

        CompletableFuture<PullOutDingConfirmResult> status = new CompletableFuture<>();
        dingService.getAckStatus("msg_ding", into(status));
        PullOutDingConfirmResult result = status.get(5, TimeUnit.SECONDS);
        assertTrue(result.getConfirmedChatterIds().isEmpty());
        assertEquals(Arrays.asList("u_bob", "u_cy"), result.getUnconfirmedChatterIds());
    }
}
