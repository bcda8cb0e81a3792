/*
 * Fills a ChatWindowModel's service fields by looking up each feature module in the module manager
 * and storing either the service it hands out or, for the image and guide modules, the module
 * itself. bind writes the fields directly and keeps no state of its own.
 */
package com.ss.android.lark.chatwindow.model;

import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.draft.service.IDraftModule;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.translate.service.ITranslateModule;

public final class ChatWindowModel$$ModuleBinder {
  public static void bind(ChatWindowModel model) {
    model.badgeService = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();
    model.dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();
    model.docService = LarkModuleManager.getModule(IDocModule.class).getDocService();
    // The doc module is looked up a second time to take its docs object as well as its doc
    // service.
    model.docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
    model.imageModule = LarkModuleManager.getModule(IImageModule.class);
    model.stickerService = LarkModuleManager.getModule(IStickerModule.class).getStickerService();
    model.draftService = LarkModuleManager.getModule(IDraftModule.class).getDraftService();
    model.profileService = LarkModuleManager.getModule(IProfileModule.class).getProfileService();
    model.feedService = LarkModuleManager.getModule(IFeedModule.class).getFeedService();
    model.featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
    model.favoriteService = LarkModuleManager.getModule(IFavoriteModule.class).getFavoriteService();
    model.translateService = LarkModuleManager.getModule(ITranslateModule.class).getTranslateService();
    model.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    // The guide module, like the image module, is stored whole rather than as one of its services.
    model.guideModule = LarkModuleManager.getModule(IGuideModule.class);
  }
}
