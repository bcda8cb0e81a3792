// Stands in for the maker's MVP library (com.ss.android.mvp): a view of a presenter. attach builds it,
// detach releases it; the presenter hands it its delegate (the presenter's side that the view calls).
// Views written for the library's other generation build themselves in create or start and release
// in destroy (or init, setUp, initView or showInitialState, after create; detachView, onDetach or release, before destroy), and take their delegate through setViewDelegate; each hook does nothing unless the view
// has it.
package com.ss.android.mvp;

public interface IView<D extends IView.IViewDelegate> {
    default void attach() {
    }

    default void detach() {
    }

    /** Where views of the library's other generation bind themselves (after attach). */
    default void attachView() {
    }

    /** Where views of the library's other generation let go of what they hold (after detach). */
    default void onDetach() {
    }

    /** Where views of the library's other generation bind themselves and set up (after attachView). */
    default void onViewCreated() {
    }

    default void create() {
    }

    /** Where views of the library's other generation build themselves (right after attach). */
    default void onAttach() {
    }

    default void init() {
    }

    default void setUp() {
    }

    default void start() {
    }

    default void destroy() {
    }

    default void onDestroy() {
    }

    default void initView() {
    }

    /** Where views of the library's other generation show their first state (after initView). */
    default void showInitialState() {
    }

    /** Where views of the library's other generation let go (before destroy), as its models do. */
    default void release() {
    }

    default void detachView() {
    }

    /** Where views of the library's other generation let go of their screen (after detachView). */
    default void onDestroyView() {
    }

    default void setDelegate(D delegate) {
    }

    default void setViewDelegate(D delegate) {
    }

    interface IViewDelegate {
    }
}
