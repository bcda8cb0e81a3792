package com.ss.android.lark.contact;

import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.module.api.IInitModule;

/**
 * The contacts module: contact and department services, the contact screens' controllers and the
 * badge of new contact requests. Started and stopped with the app's modules (init, afterInit).
 */
public interface IContactModule extends IInitModule {

    IContactService getContactService();

    IDepartmentService getDepartmentService();

    IContact getContact();

    IContractManager getContractManager();
}
