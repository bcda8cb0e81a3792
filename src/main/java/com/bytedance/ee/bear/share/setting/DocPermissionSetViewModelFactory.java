/*
 * Builds the permission view model by reflection, passing it the doc type, a doc identifier
 * string, the starting permission and the net service. Any class that ViewModelProvider requests
 * must have a public constructor taking exactly (DocInfo.Type, String, int, NetService); otherwise
 * creation fails with a RuntimeException that names the class.
 */
package com.bytedance.ee.bear.share.setting;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.share.DocInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DocPermissionSetViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private DocInfo.Type docType;
    private String docName;
    private int permission;
    private NetService netService;

    /**
     * The settings activity passes the doc token as docName.
     */
    public static ViewModelProvider.Factory newFactory(DocInfo.Type type, String docName, int permission, NetService netService) {
        return new DocPermissionSetViewModelFactory(type, docName, permission, netService);
    }

    private DocPermissionSetViewModelFactory(DocInfo.Type type, String docName, int permission, NetService netService) {
        this.docType = type;
        this.docName = docName;
        this.permission = permission;
        this.netService = netService;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        modelClass.getConstructors();
        try {
            // Integer.TYPE is the primitive int, so a constructor declared with Integer would not
            // match and would raise NoSuchMethodException.
            Constructor constructor = modelClass.getConstructor(DocInfo.Type.class, String.class, Integer.TYPE, NetService.class);
            return (T)constructor.newInstance(docType, docName, permission, netService);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
