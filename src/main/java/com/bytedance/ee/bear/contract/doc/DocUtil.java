/*
 * Static helpers for the docs module. They hold the url of the open document, read a class's first
 * generic interface argument, test document tokens, map a url's document type to a numeric code,
 * check whether a code is switched off, and send route requests that open bitable, doc, sheet and
 * folder screens. The url, the net config service and its cached bitable flag are static state
 * shared by every caller. isDocTypeDisabled fetches the config service on its first call and
 * registers a listener, so later config changes refresh the flag.
 */
package com.bytedance.ee.bear.contract.doc;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.BinderOnConfigChangeListener;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DocUtil {

    /**
     * Static, so every caller sees the last value passed to setCurrentUrl.
     */
    private static String currentUrl;
    /**
     * Null until the first isDocTypeDisabled call, which treats null as "not yet set up".
     */
    private static NetConfigService netConfigService;
    /**
     * Cached value of the bitable_enabled config, defaulting to true; the listener registered in
     * isDocTypeDisabled keeps it current.
     */
    private static boolean bitableEnabled;

    public static String getCurrentUrl() {
        return currentUrl;
    }

    public static void setCurrentUrl(String currentUrl) {
        DocUtil.currentUrl = currentUrl;
    }

    /**
     * Walks up from the runtime class until it finds one that declares generic interfaces. If that
     * class's first interface is parameterized, it returns that interface's first type argument.
     * Example: B extends A, A implements Callback<String>, and B declares no interfaces; the loop
     * moves from B to A and the result is String. It returns null for a null target, when no class
     * in the chain has interfaces, or when the first interface is raw.
     */
    public static <T> Class<T> resolveGenericClass(Object target) {
        if (target == null) {
            return null;
        }
        Class<?> clazz = target.getClass();

        while (clazz != null && (clazz.getGenericInterfaces() == null
                || clazz.getGenericInterfaces().length == 0)) {
            clazz = clazz.getSuperclass();
        }
        if (clazz == null) {
            return null;
        }
        Type[] interfaces = clazz.getGenericInterfaces();
        Type[] actualArgs = null;

        if (interfaces != null && interfaces.length > 0
                && interfaces[0] instanceof ParameterizedType) {
            actualArgs = ((ParameterizedType) interfaces[0]).getActualTypeArguments();
        }

        if (actualArgs != null && actualArgs.length > 0) {
            return (Class) actualArgs[0];
        }
        return null;
    }

    /**
     * A token that names no document: null or empty.
     */
    public static boolean isInvalidToken(String token) {
        return TextUtils.isEmpty(token);
    }

    /**
     * The prefix check ignores case, so both FAKE_abc and fake_abc count. Null or empty is never
     * fake.
     */
    public static boolean isFakeDocToken(String token) {
        return !TextUtils.isEmpty(token) && token.toLowerCase()
                .startsWith("fake_");
    }

    /**
     * Maps the document type found in the url to its type code;
     * an empty url or an unknown type gives the doc code.
     */
    public static int getDocTypeCode(DomainService domainService, String currentUrl) {
        // parseUrl is called only for a non-empty url. The codes are doc 2, sheet 3 and bitable 8.
        if (!TextUtils.isEmpty(currentUrl)) {
            switch (domainService.parseUrl(currentUrl).type) {
                case "doc":
                    return 2;
                case "sheet":
                    return 3;
                case "bitable":
                    return 8;
                default:
                    return 2;
            }
        } else {
            return 2;
        }
    }

    /**
     * Reads the object token from the url only when none was passed. If that parse fails, the
     * failure is logged and the empty token goes on to the route. The outer catch logs any failure
     * to build or navigate the route, so this method never throws to its caller.
     */
    public static void openBitable(DomainService domainService, String nodeUrl, String nodeName
            , String objToken, boolean isExternal, RouteService routeService) {
        try {

            if (TextUtils.isEmpty(objToken)) {
                try {
                    objToken = domainService.parseUrl(nodeUrl).objToken;
                } catch (Throwable t) {
                    Log.logInfo("DocUtil", "openBitable 1 " + t);
                }
            }

            routeService.createPostCard("/bitable/detail/activity")
                    .withString("web_url", nodeUrl)
                    .withString("url", nodeUrl)
                    .withString("node_name", nodeName)
                    .withString("obj_token", objToken)
                    .withBoolean("is_external", isExternal).navigate();
        } catch (Throwable t) {
            Log.logInfo("DocUtil", "openBitable 2 " + t);
        }
    }

    /**
     * Returns true for codes below 0 or above 8, and for 8 while the bitable flag is false; every
     * other code from 0 to 8 is enabled. Examples: 9 is disabled, 3 is not, and 8 depends on the
     * flag. The first call sets up the config service and the cached flag, so later calls only
     * read the flag.
     */
    public static boolean isDocTypeDisabled(int docTypeCode) {
        if (netConfigService == null) {
            Services services = new Services();
            netConfigService = services.getService(NetConfigService.class);
            netConfigService.registerConfigChangedListener(new BinderOnConfigChangeListener.Stub() {
                @Override
                public void onConfigChanged(String s) {
                    // Only the bitable_enabled key refreshes the cached flag; other config keys
                    // are ignored.
                    if (TextUtils.equals(s, "bitable_enabled")) {
                        bitableEnabled = netConfigService
                                .getBooleanConfig("bitable_enabled", true);
                    }
                }
            });
            // Reads the flag once here, because the listener fires only on later changes.
            bitableEnabled = netConfigService
                    .getBooleanConfig("bitable_enabled", true);
        }

        if (docTypeCode < 0
        || docTypeCode > 8) {
            return true;
        }

        // 8 is the bitable code, which the net config can switch off
        if (docTypeCode == 8 && !bitableEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Opens the shared detail screen with the doc-open action. The node token travels as space_id.
     */
    public static void openDocDetail(RouteService routeService, String nodeUrl, String nodeName
            , String objToken, boolean isExternal, String nodeToken) {
        routeService.createPostCard(
                "/doc/detail/activity")
                .withString("url", nodeUrl)
                .withString("node_name", nodeName)
                .withBoolean("is_external", isExternal)
                .withString("space_id", nodeToken)
                .withString("detail_action", "action_doc_open")
                .withString("obj_token", objToken)
                .navigate();
    }

    /**
     * Uses the same route as openDocDetail; only the sheet-open action tells the two apart.
     */
    public static void openSheetDetail(RouteService routeService, String nodeUrl, String nodeName
            , String objToken, boolean isExternal, String nodeToken) {
        routeService.createPostCard(
                "/doc/detail/activity")
                .withString("url", nodeUrl)
                .withString("node_name", nodeName)
                .withString("detail_action", "action_sheet_open")
                .withString("obj_token", objToken)
                .withBoolean("is_external", isExternal)
                .withString("space_id", nodeToken)
                .navigate();
    }

    /**
     * Routes to the folder list screen, passing the path, name, parent space id and both module
     * names as string extras.
     */
    public static void openFolderList(RouteService routeService, String nodeName, String nodePath
            , String parentSpaceId, String currentModule, String subModule) {
        routeService.createPostCard(
                "/list/folder/activity")
                .withString("node_path", nodePath)
                .withString("node_name", nodeName)
                .withString("parent_space_id", parentSpaceId)
                .withString("current_module", currentModule)
                .withString("sub_module", subModule)
                .navigate();
    }
}
