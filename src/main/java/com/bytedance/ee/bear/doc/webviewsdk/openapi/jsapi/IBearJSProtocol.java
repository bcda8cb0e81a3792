/*
 * Holds the string names of the JavaScript bridge calls between the native client and the WebView
 * page, as interface fields that are implicitly public static final compile-time constants. Names
 * are grouped by dotted prefixes such as biz.util., biz.notify., biz.navigation. and
 * device.notification., with each prefix constant placed near its group. A plugin passes a name to
 * JsBridgeOwner.registerHandler with a handler, as ToastPlugin does for the two toast names. Not
 * every name starts with its group's prefix: some begin with lark.biz., one has no dot, and
 * selection names use biz.navigation. Because the values are inlined into classes that read them,
 * changing one needs those classes recompiled.
 */
package com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi;

/**
 * bear client与WebView js交互时的协议
 */
public interface IBearJSProtocol {

    /**
     * biz.util.showToast  显示toast
     */
    String BIZ_UTIL_SHOW_TOAST = "biz.util.showToast";

    /**
     * biz.util.hideToast   隐藏toast
     */
    String BIZ_UTIL_HIDE_TOAST = "biz.util.hideToast";

    /**
     * 前缀
     *
     * @see => 双向同步类
     */
    String BIZ_DOC_BASE = "biz.doc.";


    /**
     * Fetch call under biz.util.; it is declared before BIZ_UTIL_BASE, so that prefix constant
     * does not mark where its group begins in this listing.
     */
    String BIZ_UTIL_FETCH = "biz.util.fetch";//biz.util.fetch

    /**
     * biz.doc.beginEdit  通知客户端文档已经从seek状态切换到edit状态
     */
    String BIZ_DOC_BEGIN_EDIT = "biz.doc.beginEdit";

    /**
     * biz.doc.screenshotReady 通知客户端文档内容可以截图供create使用了
     */
    String BIZ_DOC_SCREEN_SHOT_READY = "biz.doc.screenshotReady";

    /**
     * 前缀
     *
     * @see => 前端同步后端
     */
    String BIZ_UTIL_BASE = "biz.util.";

    /**
     * biz.util.getData  获取文档唯一标志
     */
    String BIZ_UTIL_GET_DATA = "biz.util.getData";

    /**
     * Create call; the value ends in create rather than createDoc, so a text search for createDoc
     * will not find it.
     */
    String BIZ_UTIL_CREATE_DOC = "biz.util.create";

    /**
     * biz.util.setData  设置文档唯一标志
     */
    String BIZ_UTIL_SET_DATA = "biz.util.setData";

    /**
     * biz.util.setDocInfo  设置文档信息 比如title subtitle 站外显示的title subtitle
     */
    String BIZ_FEED_DOC_INFO = "biz.util.setDocInfo";


    /**
     * biz.util.setOfflineName  标记为离线文档
     */
    String BIZ_UTIL_SET_OFFLINE_NAME = "biz.util.setOfflineName";

    /**
     * biz.util.modifyOfflineDocInfo  修改离线文档信息
     */
    String BIZ_UTIL_MODIFY_OFFLINEDOC_INFO = "biz.util.modifyOfflineDocInfo";

    /**
     * biz.util.getOfflineCreatedDoc  获取刚刚创建的离线文档信息
     */
    String BIZ_UTIL_GET_CREATED_DOC_INFO = "biz.util.getOfflineCreatedDoc";


    /**
     * biz.util.share  更多中的分享功能
     */
    String BIZ_UTIL_SHARE = "biz.util.share";

    /**
     * biz.util.more   弹出“更多”的更多内容
     */
    String BIZ_UTIL_MORE = "biz.util.more";

    /**
     * biz.util.hideLoading  隐藏Loading
     */
    String BIZ_UTIL_HIDE_LOADING_VIEW = "biz.util.hideLoading";

    /**
     * biz.util.syncComplete  同步完成
     */
    String BIZ_UTIL_SYNC_COMPLETE = "biz.util.syncComplete";

    /**
     * biz.util.syncChangeset 增量更新
     */
    String BIZ_UTIL_SYNC_CHANGESET = "biz.util.syncChangeset";

    /**
     * biz.util.showProfile 头像点击，显示对应人员的profile页面
     */
    String BIZ_UTIL_SHOW_PROFILE = "biz.util.showProfile";

    /**
     * biz.util.showKeyBoard 键盘出现
     */
    String BIZ_UTIL_SHOW_KEY_BOARD = "biz.util.showKeyBoard";

    /**
     * biz.util.showContextMenu 长按展示上下文菜单
     */
    String BIZ_UTIL_SHOW_CONTEXT_MENU = "biz.util.showContextMenu";

    /**
     * biz.util.hideContextMenu 长按菜单消失
     */
    String BIZ_UTIL_HIDE_CONTEXT_MENU = "biz.util.hideContextMenu";


    /**
     * biz.util.hideKeyBoard 键盘关闭
     */
    String BIZ_UTIL_HIDE_KEY_BOARD = "biz.util.hideKeyBoard";

    /**
     * biz.util.selectImage 选择本地图片
     */
    String BIZ_UTIL_SELECT_IMAGE = "biz.util.selectImage";

    /**
     * biz.util.uploadImage 上传图片
     */
    String BIZ_UTIL_SET_UPLOAD_IMAGE = "biz.util.uploadImage";

    /**
     * biz.util.openImg 打开图片
     */
    String BIZ_UTIL_OPEN_IMAGE = "biz.util.openImg";

    /**
     * biz.util.showPartialLoading 显示局部Loading
     */
    String BIZ_UTIL_SHOW_PARTIAL_LOADING = "biz.util.showPartialLoading";

    /**
     * biz.util.hidePartialLoading 隐藏局部Loading
     */
    String BIZ_UTIL_HIDE_PARTIAL_LOADING = "biz.util.hidePartialLoading";


    /**
     * biz.util.hideLoadingOvertime 隐藏LoadingOvertime
     */
    String BIZ_UTIL_HIDE_LOADING_OVERTIME = "biz.util.hideLoadingOvertime";

    /**
     * biz.util.fileClick 文档内容内文件点击通知
     */
    String BIZ_UTIL_FILE_CLICK = "biz.util.fileClick";


    /**
     * Fail event call under biz.util.; only its name is fixed here, and its payload depends on
     * whichever handler is registered under it.
     */
    String BIZ_UTIL_FAIL_EVENT = "biz.util.failEvent";

    /**
     * biz.util.atfinder at好友列表面板 选中好友后回调
     */
    String BIZ_UTIL_AT_FINDER = "biz.util.atfinder";

    /**
     * biz.util.logger 日志打印
     */
    String BIZ_UTIL_LOGGER = "biz.util.logger";

    /**
     * biz.util.showAlert show alert
     */
    String BIZ_UTIL_SHOW_ALERT = "biz.util.showAlert";

    /**
     * biz.util.openlikesList 点赞列表面板
     */
    String BIZ_UTIL_SHOW_LIKE_LIST = "biz.util.openlikesList";

    /**
     * biz.util.onKeyboardChanged  键盘开关状态变化
     */
    String BIZ_UTIL_KEY_BOARD_STATUS_CHANGED = "biz.util.onKeyboardChanged";

    /**
     * biz.util.showTips 显示提示
     */
    String BIZ_UTIL_TIPS_SHOW = "biz.util.showTips";

    /**
     * biz.util.hideTips 隐藏提示
     */
    String BIZ_UTIL_TIPS_HIDE = "biz.util.hideTips";


    /**
     * Prefix biz.rn.; the next two names start with it, while the third rn-named constant does
     * not.
     */
    String BIZ_RN_BASE = "biz.rn.";

    /**
     * Handle-message name in the biz.rn. group.
     */
    String BIZ_RN_HANDLEMESSAGE = "biz.rn.handleMessage";

    /**
     * Send-message name in the biz.rn. group; its value differs from BIZ_RN_SENDMESSAGETOWEBVIEW
     * despite the similar constant names.
     */
    String BIZ_RN_SENDMESSAGE = "biz.rn.sendMessage";

    /**
     * Despite the BIZ_RN_ constant name, the value sits under biz.util., so a check against
     * BIZ_RN_BASE would not match it.
     */
    String BIZ_RN_SENDMESSAGETOWEBVIEW = "biz.util.sendMessageToWebview";

    /**
     * 前缀
     *
     * @see => 前端通知客户端
     */
    String BIZ_NOTIFY_BASE = "biz.notify.";

    /**
     * biz.notify.ready  前端初始化完成
     */
    String BIZ_NOTIFY_READY = "biz.notify.ready";

    /**
     * biz.notify.syncDocInfo 前端监听文档属性的变化并通知客户端
     */
    String BIZ_NOTIFY_SYNC_DOC_INFO = "biz.notify.syncDocInfo";

    /**
     * biz.notify.didRender  渲染完成
     */
    String BIZ_NOTIFY_DID_RENDER = "biz.notify.didRender";

    /**
     * 前缀
     *
     * @see => 前端同步客户端状态
     */
    String BIZ_CONTENT_BASE = "biz.content.";

    /**
     * biz.content.editMode 设置编辑模式
     */
    String BIZ_CONTENT_EDITMODE = "biz.content.editMode";

    /**
     * 前缀
     *
     * @see => 前端通知客户端，并传递相应参数
     */
    String BIZ_NAVIGATION_BASE = "biz.navigation.";

    /**
     * biz.navigation.setMenu  顶部右上角按钮点击下拉菜单
     */
    String BIZ_NAVIGATION_SET_MENU = "biz.navigation.setMenu";

    /**
     * biz.navigation.setContextMenu 设置上下文菜单
     */
    String BIZ_NAVIGATION_SET_CONTEXT_MENU = "biz.navigation.setContextMenu";

    /**
     * biz.navigation.setTitle 设置title
     */
    String BIZ_NAVIGATION_SET_TITLE = "biz.navigation.setTitle";

    /**
     * 前缀  biz.statistics
     * 用于广播客户端事件，以便客户端上数据收集
     */
    String BIZ_STATISTICS_BASE = "biz.statistics.";

    /**
     * biz.statistics.reportEvent 通知前端进行页面埋点
     */
    String BIZ_STATISTICS_REPORTEVENT = "biz.statistics.reportEvent";

    /**
     * biz.statistics.sendEvent  通知客户端做一些事件上传
     */
    String BIZ_STATISTICS_SENDEVENT = "biz.statistics.sendEvent";

    /**
     * Prefix for the six device.notification. names below; their toast name is separate from
     * biz.util.showToast, the one ToastPlugin registers.
     */
    String DEVICE_NOTIFICATION_BASE = "device.notification.";

    /**
     * device.notification.toast 吐出的toast提示
     */
    String DEVICE_NOTIFICATION_TOAST = "device.notification.toast";

    /**
     * device.notification.showPreloader 显示菊花
     */
    String DEVICE_NOTIFICATION_SHOWPRELOADER = "device.notification.showPreloader";

    /**
     * device.notification.hidePreloader 隐藏菊花
     */
    String DEVICE_NOTIFICATION_HIDEPRELOADER = "device.notification.hidePreloader";

    /**
     * device.notification.confirm 交互式弹出框，弹出框中有默认按钮
     */
    String DEVICE_NOTIFICATION_CONFIRM = "device.notification.confirm";


    /**
     * device.notification.alert 提示式弹出框，没有按钮，一段时间后自动消失
     */
    String DEVICE_NOTIFICATION_ALERT = "device.notification.alert";

    /**
     * device.notification.prompt
     */
    String DEVICE_NOTIFICATION_PROMPT = "device.notification.prompt";

    /**
     * Supported-APIs call; its value begins with the BIZ_CALL_SYNC prefix declared just after it,
     * so that prefix covers this name.
     */
    String BIZ_SUPPORT_APIS = "biz.call.sync.getSupportAPIs";

    /**
     * 前缀
     */
    String BIZ_CALL_SYNC = "biz.call.sync.";

    /**
     * 选区菜单
     */

    /**
     * biz.selection.onSelectionChanged  选中文字时显示/隐藏菜单
     */
    String BIZ_SELECT_ON_SELECTION_CHANGED = "biz.selection.onSelectionChanged";

    /**
     * biz.navigation.showCustomContextMenu 显示全屏的系统选区菜单
     */

    String BIZ_SELECT_SHOW_ACTION_MODE = "biz.navigation.showCustomContextMenu";


    /**
     * biz.navigation.closeCustomContextMenu 关闭系统菜单
     */

    String BIZ_SELECT_CLOSE_ACTION_MODE = "biz.navigation.closeCustomContextMenu";


    /**
     * biz.navigation.handleCopyMenuClick 复制菜单
     */
    String BIZ_SELECT_COPY = "biz.navigation.handleCopyMenuClick";


    /**
     * biz.navigation.handleCutMenuClick 剪切菜单
     */
    String BIZ_SELECT_CUT = "biz.navigation.handleCutMenuClick";


    /**
     * biz.navigation.handlePasteMenuClick 粘贴
     */
    String BIZ_SELECT_PASTE = "biz.navigation.handlePasteMenuClick";


    /**
     * biz.selection.isEnableCustomSelection  查询选区功能是否开启
     */
    String BIZ_SELECT_IS_ENABLE_CUSTOM_SELECTION = "biz.selection.isEnableCustomSelection";


    /**
     * Doc toolbar call under biz.navigation., like the menu and title names; the NEW in the
     * constant name does not appear in its value.
     */
    String BIZ_SET_TOOLBAR_NEW = "biz.navigation.setDocToolbar";

    /**
     * 前缀
     */
    String BIZ_COMMENT_BASE = "biz.comment.";

    /**
     * commentPublish js层发布评论结果给native，用于feed暂存功能
     */
    String BIZ_COMMENT_PUBLISH = "commentPublish";

    /**
     * biz.comment.showInput Native层主动拉起文档评论输入框
     */
    String BIZ_COMMENT_SHOW_INPUT = "biz.comment.showInput";


    /**
     * biz.comment.hideInput Native层主动隐藏文档评论输入框
     */
    String BIZ_COMMENT_HIDE_INPUT = "biz.comment.hideInput";


    /**
     * lark.biz.comment.switchCard Native层主动发送scrollIntoView指令给H5,让H5聚焦到对应卡片
     */
    String BIZ_COMMENT_SWITCH_CARD = "lark.biz.comment.switchCard";

    /**
     * lark.biz.comment.cancel Native层主动发送取消评论指令给H5, 让H5切出评论模式
     */
    String BIZ_COMMENT_CANCEL = "lark.biz.comment.cancel";


    /**
     * biz.comment.showCards Native层主动发送展示卡片指令给H5,H5展示对应卡片
     */
    String BIZ_COMMENT_SHOW_CARDS = "biz.comment.showCards";


    /**
     * Feed 消息展示、跳转以及消息红点置灰
     */
    String BIZ_FEED_BASE = "biz.feed.";


    /**
     * biz.feed.showMessages 展示消息列表(带消息高亮)
     */
    String BIZ_FEED_SHOW_MESSAGE = "biz.feed.showMessages";


    /**
     * lark.biz.feed.setMessagesRead 将指定消息置为已读
     */
    String BIZ_FEED_FEED_READ = "lark.biz.feed.setMessagesRead";


    /**
     * lark.biz.feed.scrollToMessage 跳转消息到指定位置
     */
    String BIZ_FEED_SCROLL_MESSAGE = "lark.biz.feed.scrollToMessage";

    /**
     * Prefix for history calls; BIZ_HISTORY_SHOW is the only name here that uses it.
     */
    String BIZ_HISTORY_BASE = "biz.history.";

    /**
     * History show call, the single member of the biz.history. group.
     */
    String BIZ_HISTORY_SHOW = "biz.history.show";


    /**
     * Prefix biz.sheet. shared by the three sheet editor names that follow.
     */
    String BIZ_SHEET_BASE = "biz.sheet.";

    /**
     * Open-editor call; the constant says OPEN_SHEET_EDITOR while the value is
     * biz.sheet.openEditor, paired with closeEditor below.
     */
    String BIZ_SHEET_OPEN_SHEET_EDITOR = "biz.sheet.openEditor";

    /**
     * Close-editor call, the counterpart of biz.sheet.openEditor.
     */
    String BIZ_SHEET_CLOSE_SHEET_EDITOR = "biz.sheet.closeEditor";

    /**
     * Edit update call; its value uses the on-prefixed style also seen in
     * biz.selection.onSelectionChanged and biz.util.onKeyboardChanged.
     */
    String BIZ_SHEET_UPDATE_EDIT = "biz.sheet.onUpdateEdit";
}
