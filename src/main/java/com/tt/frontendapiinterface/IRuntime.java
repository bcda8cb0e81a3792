package com.tt.frontendapiinterface;

/**
 * The JS runtime a mini app's service code runs in.
 */
public interface IRuntime {
}
