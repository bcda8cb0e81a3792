/*
 * Fills a sticker grid: each cell loads one sticker image, or, for an entry with no file path,
 * shows an add button that opens a single-image photo picker. A spinning mask covers each image
 * until the image loader calls back. Holding a sticker for 500 ms shows a preview pop-up through
 * previewHandler, and releasing dismisses it; a plain tap instead looks up the sticker's file info
 * through execInIO and hands it to the operation listener. previewTriggered is shared by the
 * handler and the touch listener to tell a long press from a tap.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.RequestListener;
import com.ss.android.lark.image.api.Target;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.IStickerService;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.sticker.service.UISticker;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.EmojiPreviewPopWindow;
import com.ss.android.lark.widget.photo_picker.PhotoPicker;
import com.ss.android.lark.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    /**
     * Filled from the constructor's list, so later additions or removals in the caller's list do
     * not reach the grid.
     */
    private List<UISticker> stickers = new ArrayList<>();
    private GridView gridView;
    private EmojiPreviewPopWindow previewPopWindow;
    /**
     * Set once the preview is shown for the current press; it tells the touch listener to consume
     * the release.
     */
    private boolean previewTriggered = false;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the adapter; each
     * message carries the pressed view in obj and the sticker key under "PATH".
     */
    Handler previewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            Bundle bundle = msg.getData();
            String path = (String) bundle.get("PATH");
            previewPopWindow.show(view, path);
            previewTriggered = true;
        }
    };

    private OnOperationListener operationListener;
    private IStickerService stickerService = LarkModuleManager.getModule(IStickerModule.class).getStickerService();

    public FaceAdapter(Context context, Fragment fragment, GridView gridView, List<UISticker> stickers) {
        this.gridView = gridView;
        this.stickers.addAll(stickers);
        this.context = context;
        previewPopWindow = new EmojiPreviewPopWindow(context);
        this.fragment = fragment;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.operationListener = onOperationListener;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells get a holder whose mask animator rotates to 1000 degrees over 1000 ms and
        // repeats forever; recycled cells reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_tool_box_face_gridview_item, null);
            holder = new ViewHolder();
            holder.itemImage = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.maskImage = (ImageView) convertView.findViewById(R.id.mask_iv);
            holder.rotateAnimator = ObjectAnimator.ofFloat(holder.maskImage ,"rotation",1000);
            holder.rotateAnimator.setDuration(1000);
            holder.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty file path marks the add entry.
        if (TextUtils.isEmpty(stickers.get(position).getFilePath())) {
            holder.itemImage.setImageDrawable(UIHelper.getDrawable(R.drawable.add_emoji));
            // Hidden here because a recycled cell may still show the mask from a sticker.
            holder.maskImage.setVisibility(View.GONE);
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPicker.builder()
                            .setShowCamera(false)
                            .setSingleMode(true)
                            .setPreviewEnabled(false)
                            .setShowVideo(false)
                            .setEditEnabled(false)
                            .start(context, fragment, 233);
                }
            });
        } else {
            holder.maskImage.setVisibility(View.VISIBLE);
            // The mask spins from here until either loader callback ends it.
            holder.rotateAnimator.start();
            ImageLoader.createRequestCreator(context)
                    .load(stickers.get(position).getFilePath())
                    .dontAnimate()
                    .placeholderRes(R.drawable.emoji_load_holder)
                    .listener(new RequestListener() {
                        @Override
                        public boolean a(Exception e, Object url, Target target, boolean isFirstResource) {
                            holder.maskImage.setVisibility(View.GONE);
                            holder.rotateAnimator.cancel();
                            return false;
                        }

                        @Override
                        public boolean a(Object resource, Object url, Target target, boolean isFromMemoryCache, boolean isFirstRes) {
                            holder.maskImage.setVisibility(View.GONE);
                            holder.rotateAnimator.cancel();
                            return false;
                        }
                    })
                    .into(holder.itemImage);

            holder.itemImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Resets the flag for the new press, then schedules the preview 500 ms
                            // later; a release before then removes message what=1, so a short tap
                            // never shows it.
                            previewTriggered = false;
                            Message message = new Message();
                            message.what = 1;
                            Bundle data = new Bundle();
                            // The preview receives the sticker's key, not the file path used to
                            // load the cell.
                            data.putString("PATH", stickers.get(position).getSticker().getKey());
                            message.setData(data);
                            message.obj = holder.itemImage;
                            previewHandler.sendMessageDelayed(message, 500);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            previewHandler.removeMessages(1);
                            // After a shown preview, returning true consumes the release, so the
                            // click listener does not fire and no sticker is sent; otherwise false
                            // lets the normal click through.
                            if (previewTriggered) {
                                previewPopWindow.dismiss();
                                previewTriggered = false;
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener a tap does nothing; stickers.get(position) is read inside
                    // the producer when it runs, not when the tap happens.
                    if (operationListener != null) {
                        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<StickerFileInfo>() {
                            @Override
                            public StickerFileInfo produce() {
                                UISticker uiSticker = stickers.get(position);
                                return stickerService.getStickerFileInfo(uiSticker.getSticker().getKey());
                            }
                        }, new RxScheduledExecutor.Consumer<StickerFileInfo>() {
                            @Override
                            public void consume(StickerFileInfo stickerInfo) {
                                operationListener.onStickerSelected(stickerInfo);
                            }
                        });
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Stored as the cell view's tag; its animator belongs to that cell's mask.
     */
    public class ViewHolder {
        public ImageView itemImage;
        public ImageView maskImage;
        public ObjectAnimator rotateAnimator;

        protected ViewHolder() {
        }
    }
}
