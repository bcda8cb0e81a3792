package com.tt.miniapphost.placeholder;

/**
 * The service of mini app slot 4: starting it brings up the slot's process ahead of the app.
 */
public class MiniappService4 extends MiniappServiceBase {
}
