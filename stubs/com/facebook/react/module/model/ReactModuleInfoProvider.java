// Stands in for com.facebook.react.module.model.ReactModuleInfoProvider of React Native (not
// served); nothing here reads module infos, so it declares none.
package com.facebook.react.module.model;

public interface ReactModuleInfoProvider {
}
