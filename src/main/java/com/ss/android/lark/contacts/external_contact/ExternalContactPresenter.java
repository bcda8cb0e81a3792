/*
 * Drives the external-contacts screen. It loads pages of contacts through ContactDataHelper,
 * stores each page in the model, tells the view what to show, and turns view events into model
 * calls. Page requests read the model's cursor, so updateExternalContact must run before the
 * cursor is read again. Each page request is wrapped in a CallbackManager made in create and
 * cancelled in destroy, and single contacts pushed from the model arrive through ModelDelegate.
 */
package com.ss.android.lark.contacts.external_contact;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.contacts.ContactDataHelper;
import com.ss.android.lark.contacts.ContactViewData;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class ExternalContactPresenter extends BasePresenter {
    private CallbackManager callbackManager;

    @Override // com.ss.android.mvp.BasePresenter
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    /**
     * Registers ModelDelegate with the model so contacts fetched after a push are passed on to the
     * view's addContact.
     */
    public ExternalContactPresenter(IExternalContactContract.IModel iModel, IExternalContactContract.IView iView) {
        super(iModel, iView);
        ((IExternalContactContract.IModel) getModel()).setDelegate(new ModelDelegate());
    }

    protected IExternalContactContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override // com.ss.android.mvp.BasePresenter
    public void create() {
        super.create();
        // Must exist before loadExternalContacts, since requestExternalContacts wraps its callback
        // with it.
        this.callbackManager = new CallbackManager();
        loadExternalContacts();
    }

    @Override // com.ss.android.mvp.BasePresenter
    public void destroy() {
        // Cancels the callbacks wrapped for page requests before the manager is dropped and the
        // base class tears down.
        this.callbackManager.cancel();
        this.callbackManager = null;
        super.destroy();
    }

    private void loadExternalContacts() {
        // Only the initial load treats an empty result with cursor "0" as nothing to show;
        // load-more always shows the page.
        requestExternalContacts(new UIGetDataCallback(new IGetDataCallback<IContactService.GetExternalContactResult>() {

            @Override // com.ss.android.callback.IGetDataCallback
            public void onSuccess(IContactService.GetExternalContactResult getExternalContactResult) {
                ((IExternalContactContract.IModel) ExternalContactPresenter.this.getModel()).updateExternalContact(getExternalContactResult);
                // Read after updateExternalContact, so this is the cursor after this page.
                // Example: an empty first page leaves it "0" and finishRefresh is called; a page
                // whose last id is "c20" moves it on and the contacts are shown.
                String cursor = ((IExternalContactContract.IModel) ExternalContactPresenter.this.getModel()).getCursor();
                List<ExternalContact> externalContacts = getExternalContactResult.getExternalContacts();
                if (cursor.equals("0") && CollectionUtils.isEmpty(externalContacts)) {
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).finishRefresh();
                } else {
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).showContacts(ContactDataHelper.toViewDataList(getExternalContactResult));
                }
            }

            @Override // com.ss.android.callback.IGetDataCallback
            public void onError(ErrorResult errorResult) {
                Log.e("get external contacts failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    private void requestExternalContacts(IGetDataCallback<IContactService.GetExternalContactResult> callback) {
        // Passes page size 20 and the model's current cursor, which is "0" on the first call.
        ContactDataHelper.getExternalContacts(((IExternalContactContract.IModel) getModel()).getCursor(), 20, this.callbackManager.wrap(callback));
    }

    class ModelDelegate implements IExternalContactContract.IModel.Delegate {
        private ModelDelegate() {
        }

        @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IModel.Delegate
        public void onChatterFetched(final Chatter chatter, final String tenantName, final boolean deleted) {
            // Posted through UICallbackExecutor; the single contact is built from the chatter,
            // tenant name and deleted flag and added to the view.
            UICallbackExecutor.postToExecutor(new Runnable() {

                @Override
                public void run() {
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).addContact(ContactDataHelper.toViewData(chatter, tenantName, deleted));
                }
            });
        }
    }

    class ViewDelegate implements IExternalContactContract.IView.Delegate {
        private ViewDelegate() {
        }

        @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IView.Delegate
        public boolean hasMore() {
            // Reflects the last page's hasMore flag, true before any page.
            return ((IExternalContactContract.IModel) ExternalContactPresenter.this.getModel()).hasMore();
        }

        @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IView.Delegate
        public void onLoadMore() {
            // Each load-more asks for the page after the current cursor; the model is updated
            // first so the next load continues from this page's last id.
            ExternalContactPresenter.this.requestExternalContacts(new UIGetDataCallback(new IGetDataCallback<IContactService.GetExternalContactResult>() {

                // Order: the model first, so hasMore and the cursor match what the view shows,
                // then showEmpty, then this page's rows.
                @Override // com.ss.android.callback.IGetDataCallback
                public void onSuccess(IContactService.GetExternalContactResult getExternalContactResult) {
                    ((IExternalContactContract.IModel) ExternalContactPresenter.this.getModel()).updateExternalContact(getExternalContactResult);
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).showEmpty();
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).showContacts(ContactDataHelper.toViewDataList(getExternalContactResult));
                }

                // A failed page leaves the cursor unchanged, so the next load-more asks for the
                // same page again.
                @Override // com.ss.android.callback.IGetDataCallback
                public void onError(ErrorResult errorResult) {
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).showEmpty();
                    Log.e("get external contacts failed: " + errorResult.getErrorMsg());
                }
            }));
        }

        /**
         * The query is used as a chatter id: a cached chatter is shown at once, otherwise one is
         * fetched; errors are ignored and nothing changes on screen.
         */
        @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IView.Delegate
        public void onSearch(String query) {
            ((IExternalContactContract.IModel) ExternalContactPresenter.this.getModel()).getChatter(query, new UIGetDataCallback(new IGetDataCallback<Chatter>() {

                @Override // com.ss.android.callback.IGetDataCallback
                public void onSuccess(Chatter chatter) {
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).showChatter(chatter);
                }

                @Override // com.ss.android.callback.IGetDataCallback
                public void onError(ErrorResult errorResult) {
                }
            }));
        }

        /**
         * Calls updateRemark with the row's key and department; success shows the contact, and
         * failure shows the delete-failed message string.
         */
        @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IView.Delegate
        public void onContactClick(final ContactViewData contactViewData) {
            ((IExternalContactContract.IModel) ExternalContactPresenter.this.getModel()).updateRemark(contactViewData.contactKey, contactViewData.department, new UIGetDataCallback(new IGetDataCallback<Boolean>() {

                @Override // com.ss.android.callback.IGetDataCallback
                public void onSuccess(Boolean bool) {
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).showContact(contactViewData);
                }

                @Override // com.ss.android.callback.IGetDataCallback
                public void onError(ErrorResult errorResult) {
                    ((IExternalContactContract.IView) ExternalContactPresenter.this.getView()).showMessage(R.string.Lark_Legacy_DeleteFail);
                }
            }));
        }
    }
}
