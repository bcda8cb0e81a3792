package com.tt.miniapphost.placeholder;

/**
 * The service of mini app slot 3: starting it brings up the slot's process ahead of the app.
 */
public class MiniappService3 extends MiniappServiceBase {
}
