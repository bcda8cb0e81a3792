package com.ss.android.lark.chat.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.service.dto.message.params.AudioMessageParams;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessageResendTest {

    /**
     * Sends as a user signed in as the program signs in: the started app takes the server's push of the
     * sent message, which it reads with its sender.
     */
    @Before
    public void signIn() throws Exception {
        com.ss.android.lark.app.SignedIn.as("3205", "Me");
    }

    /**
     * A text that failed to go out is sent again (the chat window's and the thread's retry): the
     * server keeps it in its chat under a server id, and the message is marked sent.
     */
    @Test
    public void failedTextIsSentAgainToTheServer() throws Exception {
        Message failed = new Message();
        failed.setcId("cid_retry_1");
        failed.setId("cid_retry_1");
        failed.setChatId("chat_retry");
        failed.setType(Message.Type.TEXT);
        failed.setSendStatus(SendStatus.FAIL);
        TextContent content = new TextContent();
        content.setRichText(RichTextCreator.createFromText("try again"));
        failed.setMessageContent(content);
        MessageService.getInstance().updateMessage(failed);

        String id = resend("cid_retry_1");

        com.bytedance.lark.pb.Message kept = ChatSdkHandlers.keptMessage(id);
        assertNotNull(kept);
        assertEquals("chat_retry", kept.chat_id);
        assertEquals("cid_retry_1", kept.cid);
        assertEquals(SendStatus.SUCCESS, failed.getSendStatus());
    }

    /**
     * A voice message whose recording could not be uploaded is held as failed; sent again (the failed
     * row's retry, by its client id) once the recording is there, the server keeps it with its file.
     */
    @Test
    public void failedVoiceMessageIsSentAgainWithItsRecording() throws Exception {
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "retry_voice.opus");
        recording.delete();
        CompletableFuture<Message> failed = new CompletableFuture<>();
        MessageService.getInstance().sendMessage(((AudioMessageParams.Builder) AudioMessageParams.builder()
                .withChatId("chat_retry").withClientId("cid_retry_voice")).setLocalFilePath(recording.getPath())
                .setDuration(1500).build(), new MonitorMessageSendCallback() {
            @Override
            public void onSendSuccess(MessageInfo messageInfo) {
                failed.completeExceptionally(new AssertionError("sent without its recording"));
            }

            @Override
            public void onSendFailed(ErrorResult errorResult, Message message) {
                failed.complete(message);
            }
        });
        assertEquals(SendStatus.FAIL, failed.get(10, TimeUnit.SECONDS).getSendStatus());

        Files.write(recording.toPath(), new byte[] {1, 2, 3, 4});
        com.bytedance.lark.pb.Message kept = ChatSdkHandlers.keptMessage(resend("cid_retry_voice"));
        assertEquals(com.bytedance.lark.pb.Message.Type.AUDIO, kept.type);
        assertEquals("cid_retry_voice", kept.cid);
        assertEquals(1500, (int) kept.content.duration);
        assertNotNull(kept.content.key);
    }

    /**
     * A picture whose upload failed (its file was not there) is held as failed; sent again once the file
     * is there, it is uploaded and the server keeps the message with the uploaded picture's key.
     */
    @Test
    public void failedPictureIsUploadedWhenSentAgain() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "retry_picture.png");
        picture.delete();
        CompletableFuture<Message> failed = new CompletableFuture<>();
        MessageService.getInstance().sendMessage(((com.ss.android.lark.chat.service.dto.message.params.ImageMessageParams.Builder)
                com.ss.android.lark.chat.service.dto.message.params.ImageMessageParams.builder().withChatId("chat_retry")
                        .withClientId("cid_retry_picture")).setImagePath(picture.getPath()).withWidth(2).withHeight(2).build(),
                new MonitorMessageSendCallback() {
                    @Override
                    public void onSendSuccess(MessageInfo messageInfo) {
                        failed.completeExceptionally(new AssertionError("sent without its picture"));
                    }

                    @Override
                    public void onSendFailed(ErrorResult errorResult, Message message) {
                        failed.complete(message);
                    }
                });
        assertEquals(SendStatus.FAIL, failed.get(10, TimeUnit.SECONDS).getSendStatus());

        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        com.bytedance.lark.pb.Message kept = ChatSdkHandlers.keptMessage(resend("cid_retry_picture"));
        assertEquals(com.bytedance.lark.pb.Message.Type.IMAGE, kept.type);
        assertEquals("cid_retry_picture", kept.cid);
        assertNotNull(kept.content.image.key);
    }

    /** Sends the held message with this client id again, as a failed row's retry does; the server's id of it. */
    private static String resend(String clientId) throws Exception {
        CompletableFuture<String> sent = new CompletableFuture<>();
        MessageService.getInstance().fetchMessageText(clientId, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String id) {
                sent.complete(id);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                sent.completeExceptionally(new AssertionError(errorResult.getErrorMsg()));
            }
        });
        return sent.get(10, TimeUnit.SECONDS);
    }
}
