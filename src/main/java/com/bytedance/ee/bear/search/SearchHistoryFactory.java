/*
 * Supplies ViewModels that need the search repository. ViewModelProvider calls create with a
 * class, and the factory builds an instance by reflection, passing in the single repository it was
 * given.
 */
package com.bytedance.ee.bear.search;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class SearchHistoryFactory extends ViewModelProvider.NewInstanceFactory {
    private SearchRepository repository;

    public static ViewModelProvider.Factory create(SearchRepository repository) {
        return new SearchHistoryFactory(repository);
    }

    private SearchHistoryFactory(SearchRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor finds only a public constructor whose single parameter is exactly the
            // repository's runtime class, as SearchViewModel(SearchRepository) declares.
            return modelClass.getConstructor(repository.getClass())
                    .newInstance(repository);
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
