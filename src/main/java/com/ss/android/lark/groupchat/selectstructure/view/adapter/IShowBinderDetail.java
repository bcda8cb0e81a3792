package com.ss.android.lark.groupchat.selectstructure.view.adapter;

/**
 * Marks a binder that fills the whole row of its bean kind: avatar, status flags and description.
 */
public interface IShowBinderDetail<T> {
}
