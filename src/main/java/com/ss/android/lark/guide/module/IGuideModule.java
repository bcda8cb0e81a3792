package com.ss.android.lark.guide.module;

import android.app.Activity;

import com.ss.android.lark.module.api.IModule;

/**
 * The product guides: the one-time guide pages for a new user and the server's flags of the small
 * in-app guides (a flag that is set means the guide is still to be shown).
 */
public interface IGuideModule extends IModule {

    IGuideConstants getGuideConstants();

    /**
     * Opens the guide pages over the activity the first time it is asked for this user.
     *
     * @return whether the pages were opened
     */
    boolean showGuidePageIfNeeded(Activity activity);

    /**
     * Clears a guide's flag once the guide has been shown, here and on the server.
     */
    void resetGuide(String guide, boolean isRemote);

    /**
     * Whether the guide is done: the negation of its stored "still to show" flag; true when the
     * server never sent one.
     */
    boolean isGuideRead(String guideKey);

    /**
     * Takes in the server's pushed guide flags.
     */
    void registerPush();

    /** Asks the server for the guides' states again (kept for isGuideRead/shouldShowGuide). */
    void loadGuideConfig();

    /** Whether the guide with this key is still to be shown. */
    boolean shouldShowGuide(String guideKey);

    /** Records whether the guide with this key is done (a done guide is not shown again). */
    void setGuideState(String guideKey, boolean done);

    /** Makes sure the guides' states are asked for before one is read or set (the chat window's tips). */
    default void ensureInit() {
        loadGuideConfig();
    }

    /** As {@link #ensureInit()}. */
    default void ensureLoaded() {
        loadGuideConfig();
    }

    /** As {@link #ensureInit()}. */
    default void loadGuideState() {
        loadGuideConfig();
    }

    /** Asks the server for the guides' states again. */
    default void refreshGuides() {
        loadGuideConfig();
    }

    /** Whether the guide with this key is still to be shown. */
    default boolean needShowGuide(String guideKey) {
        return shouldShowGuide(guideKey);
    }

    /** Records whether the guide with this key is done. */
    default void updateGuideStatus(String guideKey, boolean done) {
        setGuideState(guideKey, done);
    }

    /** As {@link #updateGuideStatus(String, boolean)}. */
    default void updateGuide(String guideKey, boolean done) {
        setGuideState(guideKey, done);
    }

    /** As {@link #updateGuideStatus(String, boolean)}. */
    default void setGuideShown(String guideKey, boolean done) {
        setGuideState(guideKey, done);
    }
}
