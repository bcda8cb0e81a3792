/*
 * Receives list-change callbacks over binder and forwards each to a ListFragment or its presenter,
 * held only through a WeakReference. Move, delete, rename and add are handed to
 * UICallbackExecutor. Refresh-home, pin, unpin, star and unstar emit one dummy item through RxJava
 * and run on BearSchedulers' default scheduler. updateDocFolderItem calls the presenter directly
 * on the calling thread. Each forward checks the reference when it runs and does nothing once the
 * fragment has been collected.
 */
package com.bytedance.ee.bear.list;

import android.annotation.SuppressLint;

import com.bytedance.ee.bear.contract.BinderListDataChangeCallback;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.UICallbackExecutor;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

public class ListDataMoveChangeListener extends BinderListDataChangeCallback.Stub {

    /**
     * Weak, so this callback does not keep the fragment from garbage collection. Each use calls
     * get() again because the result can turn null at any time.
     */
    private WeakReference<ListFragment> mRef;
    /**
     * mDocument and mPosition are only stored and returned through their accessors; no method in
     * this class reads them.
     */
    private Document mDocument;
    private int mPosition;
    private static final String TAG = "ListDataMoveChange";

    @Override
    public void onMove(final List<String> nodes, String tagetFolder) {
        UICallbackExecutor.execute(() ->
          onDocumentMove(nodes)
        );

    }

    @Override
    public void onDelete(final String token, final String type) {
        UICallbackExecutor.execute(() ->
          onDocumentDelete(token, type)
        );

    }

    @Override
    public void onRename(String token, String newName) {
        UICallbackExecutor.execute(() ->
          onDocumentRename(token, newName)
        );
    }

    @Override
    public void onAdd() {
        // An add is not inserted directly; it triggers a full presenter refresh with a null
        // argument.
        UICallbackExecutor.execute(() ->
          onListRefresh()
        );
    }

    @Override
    public void updateDocFolderItem(ShareDocInfo shareDocInfo) {
        // Unlike the other callbacks, this is not rescheduled, so the presenter runs on whatever
        // thread delivered the binder call.
        if (mRef.get() != null) {
            mRef.get().getPresenter().updateSharedDoc(shareDocInfo);
        }
    }

    private void onDocumentMove(List<String> nodes) {
        if (mRef.get() != null) {
            mRef.get().onMoveSuccess(nodes);
        }
    }

    private void onDocumentDelete(String toke, String path) {
        if (mRef.get() != null) {
            mRef.get().onDeleteSuccess(toke, path);
        }
    }

    private void onDocumentRename(String token, String newName) {
        if (mRef.get() != null) {
            mRef.get().onDocumentRename(token, newName);
        }
    }

    private void onListRefresh() {
        if (mRef.get() != null) {
            mRef.get().getPresenter().onRefresh(null);
        }
    }

    public ListDataMoveChangeListener(ListFragment fragment) {
        this.mRef = new WeakReference<>(fragment);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public Document getDocument() {
        return mDocument;
    }

    public void setDocument(Document mDocument) {
        this.mDocument = mDocument;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRefreshHome() {
        // The empty string only carries one emission onto the default scheduler. The returned
        // Disposable is discarded, which is what the CheckResult suppression covers.
        Flowable.just("")
          .observeOn(BearSchedulers.getDefaultScheduler())
          .subscribe(new Consumer<String>() {
              @Override
              public void accept(String s) throws Exception {
                  // Checked again at run time because the fragment may be collected between
                  // scheduling and execution. Unlike onPin, no check is made before scheduling.
                  if (mRef.get() != null) {
                      mRef.get().getPresenter().loadFromNet();
                  }
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  Log.logError(TAG, "onRefreshHome", throwable);
              }
          });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPin(final String token) {
        // The outer check skips scheduling when the fragment is already gone. An exception from
        // pinDoc reaches the error consumer and is logged under the method name.
        if (mRef.get() != null) {
            Flowable.just("")
              .observeOn(BearSchedulers.getDefaultScheduler())
              .subscribe(new Consumer<String>() {
                  @Override
                  public void accept(String s) throws Exception {
                      if (mRef.get() != null) {
                          mRef.get().getPresenter().pinDoc(token);
                      }
                  }
              }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      Log.logError(TAG, "onPin", throwable);
                  }
              });
        }
    }

    @Override
    public void onUnpin(final String token) {
        // Same pattern as onPin, calling unpinDoc.
        if (mRef.get() != null) {
            Flowable.just("")
              .observeOn(BearSchedulers.getDefaultScheduler())
              .subscribe(new Consumer<String>() {
                  @Override
                  public void accept(String s) throws Exception {
                      if (mRef.get() != null) {
                          mRef.get().getPresenter().unpinDoc(token);
                      }
                  }
              }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      Log.logError(TAG, "onUnpin", throwable);
                  }
              });
        }
    }

    @Override
    public void onStar(final String token) {
        // Same pattern as onPin, calling starDoc.
        if (mRef.get() != null) {
            Flowable.just("")
              .observeOn(BearSchedulers.getDefaultScheduler())
              .subscribe(new Consumer<String>() {
                  @Override
                  public void accept(String s) throws Exception {
                      if (mRef.get() != null) {
                          mRef.get().getPresenter().starDoc(token);
                      }
                  }
              }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      Log.logError(TAG, "onStar", throwable);
                  }
              });
        }
    }

    @Override
    public void onUnstar(final String token) {
        // Same pattern as onPin, calling unstarDoc.
        if (mRef.get() != null) {
            Flowable.just("")
              .observeOn(BearSchedulers.getDefaultScheduler())
              .subscribe(new Consumer<String>() {
                  @Override
                  public void accept(String s) throws Exception {
                      if (mRef.get() != null) {
                          mRef.get().getPresenter().unstarDoc(token);
                      }
                  }
              }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      Log.logError(TAG, "onUnstar", throwable);
                  }
              });
        }
    }
}
