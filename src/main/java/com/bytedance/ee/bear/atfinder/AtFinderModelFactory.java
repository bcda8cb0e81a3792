/*
 * Builds view models by reflection, passing each one the repository given to newInstance, so every
 * model it creates shares that one repository. create looks up a public constructor whose single
 * parameter type is exactly the repository's runtime class, so a model that declares a supertype
 * parameter is not found.
 */
package com.bytedance.ee.bear.atfinder;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class AtFinderModelFactory extends ViewModelProvider.NewInstanceFactory {
    private AtFinderRepository mSearchRepository;

    private AtFinderModelFactory(AtFinderRepository repository) {
        mSearchRepository = repository;
    }

    public static ViewModelProvider.Factory newInstance(AtFinderRepository repository) {
        return new AtFinderModelFactory(repository);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // Any lookup or construction failure, including an exception thrown inside the model's
            // constructor, is rethrown unchecked with the requested class named.
            return modelClass.getConstructor(mSearchRepository.getClass()).newInstance(mSearchRepository);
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
