/*
 * Publishes comment rich text through a web view, passing along the anonymous, title and
 * notify-change settings held in the controller. The setters change what the next publish call
 * sends; the work itself is done by PublishHandler. The other publish methods pass only the web
 * view, plus the mode or the anonymous flag where they take one.
 */
package com.bytedance.ee.bear.doc.comment;

import com.bytedance.ee.bear.doc.IWebView;

public interface PublishController {

    void publish(String richText);

    class WebPublishController implements PublishController {
        private IWebView webView;
        private boolean anonymous;
        private String title;
        private String token;
        private boolean notifyChange;
        private PublishHandler handler;

        public WebPublishController(IWebView webView) {
            // Defaults: not anonymous, empty title and token, no change notification.
            this(webView, false, "", "", false);
        }

        public WebPublishController(IWebView webView,
                boolean anonymous,
                String title,
                String token,
                boolean notifyChange) {
            this.handler = new PublishHandler();
            this.webView = webView;
            this.anonymous = anonymous;
            this.title = title;
            this.token = token;
            this.notifyChange = notifyChange;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        @Override
        public void publish(String richText) {
            // Reads the fields at call time, so setter changes made before this call take effect.
            handler.publish(webView, anonymous, richText, title, notifyChange);
        }

        public void setNotifyChange(boolean notifyChange) {
            this.notifyChange = notifyChange;
        }

        public String getTitle() {
            return title;
        }

        public void publishWithMode(int mode) {
            handler.publishWithMode(webView, mode);
        }

        public void publishDefault() {
            handler.publishDefault(webView, anonymous);
        }

        public void publishNow() {
            handler.publishNow(webView);
        }
    }
}
