package com.tt.miniapphost.placeholder;

/**
 * The service of mini app slot 1: starting it brings up the slot's process ahead of the app.
 */
public class MiniappService1 extends MiniappServiceBase {
}
