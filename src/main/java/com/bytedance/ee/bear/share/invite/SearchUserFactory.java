/*
 * Supplies ViewModels that need a SearchUserRepository: create finds the model's public
 * constructor that takes the repository and calls it with the one held here.
 */
package com.bytedance.ee.bear.share.invite;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class SearchUserFactory extends ViewModelProvider.NewInstanceFactory {

    private SearchUserRepository repository;

    public static ViewModelProvider.Factory newFactory(@NonNull SearchUserRepository repository) {
        return new SearchUserFactory(repository);
    }

    private SearchUserFactory(@NonNull SearchUserRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor matches the repository's runtime class exactly, so a constructor
            // declared with a supertype or interface is not found. The resulting
            // NoSuchMethodException becomes a RuntimeException, as do the other reflection
            // failures.
            return modelClass.getConstructor(repository.getClass()).newInstance(repository);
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
