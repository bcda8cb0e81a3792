/*
 * JS bridge handler that turns a navigation menu message into title-bar actions on the document
 * host. After checking that the host is alive and allows JS title control, it builds one
 * DocActionModel per item on the io scheduler, decoding a Base64 image when one is present, drops
 * entries without text, collects the rest into one list and hands it to the host on the main
 * thread. Each model uses this handler as its click callback. Only the newest non-empty request
 * stays subscribed, because each one clears the subscriptions left by the previous call.
 */
package com.bytedance.ee.bear.doc.titlebar;

import android.graphics.drawable.Drawable;

import com.bytedance.ee.bear.doc.Base64ToDrawableFun;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.toolbar.DocActionModel;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.reactivestreams.Publisher;

public class SetTitleMenuHandler extends MenuCallback {
    /**
     * Holds the running menu pipeline so the next call can cancel it before starting a new one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private TitleBarPlugin plugin;

    public SetTitleMenuHandler(TitleBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(NavigationMenu navigationMenu, CallBackFunction callBackFunction) {
        super.handle(navigationMenu, callBackFunction);
        // Checked before any work; the subscriber below checks again because the host can change
        // while the list is built.
        if (!isTitleJsControlEnabled()) {
            Log.i("SetTitleMenuHandler", "handle: not enabled");
            return;
        }
        FeatureDocHost host = plugin.getHost();
        if (host == null || !host.isAlive()) {
            Log.i("SetTitleMenuHandler", "handle: doc host is not active");
            return;
        }

        // A null message is not guarded and fails here.
        List<NavigationMenu.MenuItem> items = navigationMenu.getItems();
        if (items == null || items.size() == 0) {
            Log.i("SetTitleMenuHandler", "menus is empty in setMenus");
            // Null or empty items clear the title actions at once, without touching any pipeline
            // still running.
            host.setTitleActions(null);
            return;
        }

        // Cancels a pipeline still running from an earlier call, so its older list cannot
        // overwrite the one built now.
        disposables.clear();
        Log.i("SetTitleMenuHandler", "set menus");
        // Runs on the io scheduler; image decoding can be slow, so it stays off the main thread
        // until observeOn below.
        Disposable disposable = Flowable.fromIterable(items)
                .subscribeOn(BearSchedulers.io())
                .flatMap(new Function<NavigationMenu.MenuItem, Publisher<DocActionModel>>() {
                    @Override
                    public Publisher<DocActionModel> apply(final NavigationMenu.MenuItem menuItem) throws Exception {
                        Flowable<DocActionModel> actionModel = Flowable.just(menuItem)
                                .map(new Function<NavigationMenu.MenuItem, DocActionModel>() {
                                    @Override
                                    public DocActionModel apply(NavigationMenu.MenuItem menuItem) {
                                        DocActionModel actionModel = new DocActionModel();

                                        actionModel.setId(menuItem.getId());
                                        actionModel.setText(menuItem.getText());
                                        actionModel.setCallback(SetTitleMenuHandler.this);

                                        return actionModel;
                                    }
                                });

                        // Items without an image pass through with only id, text and callback set.
                        if (menuItem.getImageBase64() == null) {
                            return actionModel;
                        }

                        Flowable<Drawable> drawableFlowable = Flowable.just(menuItem.getImageBase64())
                                .map(new Base64ToDrawableFun(host.getContext()));

                        // Pairs the single model with the single decoded drawable; if decoding
                        // throws, the error ends the whole pipeline, goes to the error consumer
                        // and no actions are set.
                        return Flowable.zip(actionModel, drawableFlowable, new BiFunction<DocActionModel, Drawable, DocActionModel>() {
                            @Override
                            public DocActionModel apply(DocActionModel actionModel, Drawable drawable) {
                                actionModel.setDrawable(drawable);
                                return actionModel;
                            }
                        });
                    }
                })
                .filter(new Predicate<DocActionModel>() {
                    @Override
                    public boolean test(DocActionModel actionModel) {
                        // Drops entries without text: three items where one has a null text give a
                        // list of two.
                        return actionModel != null && actionModel.getText() != null;
                    }
                })
                .collect(new Callable<ArrayList<DocActionModel>>() {
                    @Override
                    public ArrayList<DocActionModel> call() {
                        return new ArrayList<>();
                    }
                }, new BiConsumer<ArrayList<DocActionModel>, DocActionModel>() {
                    @Override
                    public void accept(ArrayList<DocActionModel> actionModels,
                                       DocActionModel actionModel) throws Exception {
                        Log.i("SetTitleMenuHandler", "BiConsumer-" + actionModel.getId());
                        actionModels.add(actionModel);
                    }
                })
                .observeOn(BearSchedulers.main())
                .subscribe(
                        new Consumer<ArrayList<DocActionModel>>() {
                            @Override
                            public void accept(ArrayList<DocActionModel> actionModels) throws Exception {
                                // Re-checks since the host may have died or turned off JS control
                                // while the io work ran.
                                if (!isTitleJsControlEnabled()) {
                                    Log.i("SetTitleMenuHandler", "accept: not enabled");
                                    return;
                                }
                                Log.i("SetTitleMenuHandler", "ConsumerAccept-" + Thread.currentThread().getName() +
                                        ",size:" + actionModels.size());
                                host.setTitleActions(actionModels);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("SetTitleMenuHandler", "setMenus", throwable);
                            }
                        }
                );

        // Stored so a later call can dispose it through clear.
        disposables.add(disposable);
    }

    /**
     * True only when the plugin has a host, the host is alive and it allows title control from JS;
     * each failed check is logged.
     */
    private boolean isTitleJsControlEnabled() {
        FeatureDocHost host = plugin.getHost();
        if (host == null || !host.isAlive()) {
            Log.i("SetTitleMenuHandler", "handle: doc host is null or is not alive");
            return false;
        }

        // if host do not support js control.
        if (!host.enableTitleJsControl()) {
            Log.i("SetTitleMenuHandler", "handle: you have disabled title bar js control");
            return false;
        }
        return true;
    }
}
