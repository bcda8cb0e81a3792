/*
 * Connects a web view to its editor toolbar and builds that toolbar's actions. bindToolbar must
 * come first: it points the toolbar at the web view and keeps the toolbar weakly. setToolbars,
 * called through SetToolBarHandler, turns each ToolbarItem into a DocActionModel with a
 * pressed/normal icon decoded from base64 on the io scheduler. It then installs the collected
 * models on the toolbar on the main thread. Each pipeline is tracked in disposables so
 * clearDisposables can cancel work still in flight.
 */
package com.bytedance.ee.bear.doceditor.toolbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;

import com.bytedance.ee.bear.doceditor.editor.WebEditorToolbar;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.doceditor.keyboard.KeyBoardUtils;
import com.bytedance.ee.bear.doceditor.util.Log;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ToolbarHolder implements JsSetToolbarCallback {
    /**
     * The toolbar is held weakly so this holder does not keep a detached toolbar alive.
     */
    private WeakReference<WebEditorToolbar> toolbarRef;
    private BridgeWebView webView;
    /**
     * Holds one subscription per setToolbars call until it is cleared.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public ToolbarHolder(BridgeWebView webView) {
        this.webView = webView;
    }

    public void bindToolbar(WebEditorToolbar toolbar) {
        // The old reference is cleared first, so passing null leaves nothing bound and later
        // setToolbars calls return early until a toolbar is bound again.
        if (toolbarRef != null) {
            toolbarRef.clear();
        }
        if (toolbar != null) {
            toolbar.setCurrentWebView(webView);
            toolbarRef = new WeakReference<>(toolbar);
        }
    }

    @Override
    public void setToolbars(final List<ToolbarModel.ToolbarItem> items, final ToolbarCallback callback) {
        // This is checked before the item list so nothing is decoded when there is no toolbar to
        // show the result.
        if (toolbarRef == null || toolbarRef.get() == null) {
            Log.logInfo("ToolbarHolder", "setToolbar: toolbar is null");
            return;
        }

        if (items == null || items.size() == 0) {
            Log.logDebug("ToolbarHolder", "setToolbar: menus is empty in setToolbar()");
            return;
        }
        Log.logDebug("ToolbarHolder", "show menus in setToolbars");
        // The toolbar is held strongly for the life of the pipeline, which needs its resources for
        // decoding and its methods on completion.
        final WebEditorToolbar toolbar = toolbarRef.get();
        // Each item becomes an action model paired with its decoded icon; items without an icon are dropped
        Disposable disposable = Flowable.fromIterable(items)
                .subscribeOn(Schedulers.io())
                .flatMap(item -> {
                    // This stream produces a model only if the image stream below also emits,
                    // because zip pairs one value from each.
                    Flowable<DocActionModel> actionFlowable = Flowable.just(item)
                            .map(toolbarItem -> {
                                DocActionModel bean = new DocActionModel();
                                bean.setId(toolbarItem.getId());
                                bean.setText(toolbarItem.getText());
                                bean.setToolbarCallback(callback);
                                return bean;
                            });

                    if (item.getImageBase64() == null) {
                        return Flowable.<DocActionModel>empty();
                    }
                    Flowable<Drawable> imgFlowable = Flowable.just(item.getImageBase64())
                            .flatMap(base64 -> {
                                try {
                                    // Strips a PNG data-URL prefix so only the base64 payload is
                                    // decoded; malformed base64 throws IllegalArgumentException,
                                    // which is caught below.
                                    byte[] bytes = Base64.decode(base64.replaceAll("data:image/png;base64,", ""), Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    BitmapDrawable normalDrawable = new BitmapDrawable(toolbar.getResources(), bitmap);
                                    // Two drawables share one bitmap so that the pressed alpha
                                    // leaves the normal state unchanged.
                                    BitmapDrawable pressedDrawable = new BitmapDrawable(toolbar.getResources(), bitmap);
                                    // The pressed state shows the same icon semi-transparent
                                    pressedDrawable.setAlpha(0x7a);
                                    StateListDrawable listDrawable = new StateListDrawable();
                                    listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                                    // The negated attribute matches every state that is not
                                    // pressed.
                                    listDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                                    return Flowable.<Drawable>just(listDrawable);
                                } catch (IllegalArgumentException ex) {
                                    Log.logThrowable("ToolbarHolder", "base46 transform to bitmap", ex);
                                }
                                // An empty image stream makes the zip below emit nothing, so an
                                // item whose icon fails to decode is dropped rather than shown
                                // blank.
                                return Flowable.<Drawable>empty();
                            });
                    // Zip attaches the decoded drawable to the model built above.
                    return Flowable.zip(actionFlowable, imgFlowable, (model, drawable) -> {
                        model.setDrawable(drawable);
                        return model;
                    });
                })
                .filter((Predicate<DocActionModel>) bean -> bean != null && bean.getDrawable() != null)
                .collect((Callable<ArrayList<DocActionModel>>) ArrayList::new,
                        (BiConsumer<ArrayList<DocActionModel>, DocActionModel>) ArrayList::add)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    // Runs on the main thread because it changes views; if every item was dropped,
                    // the toolbar receives an empty list.
                    toolbar.setActionModels(beans);
                    // The bottom container follows the keyboard: it is shown while the keyboard is
                    // up and hidden otherwise.
                    if (KeyBoardUtils.isKeyboardShowing(toolbar)) {
                        Log.logDebug("ToolbarHolder", "show bottom container");
                        toolbar.showBottomContainer();
                    } else {
                        Log.logDebug("ToolbarHolder", "hide bottom container");
                        toolbar.hideBottomContainer();
                    }
                }, throwable -> Log.logThrowable("ToolbarHolder", "setToolbars", throwable));
        // Errors in the pipeline are only logged, so the toolbar keeps its previous actions.
        disposables.add(disposable);
    }

    public void clearDisposables() {
        // Disposes every tracked pipeline so pending decodes never reach the toolbar; the
        // container stays usable for later calls.
        disposables.clear();
    }
}
