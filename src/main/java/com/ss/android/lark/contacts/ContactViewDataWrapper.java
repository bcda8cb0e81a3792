package com.ss.android.lark.contacts;

import java.io.Serializable;

public class ContactViewDataWrapper implements Serializable {

	/**
	 * Row types for the list. Each value must stay distinct.
	 */
	public static final int TYPE_SEARCH_HEAD = 0;
	public static final int TYPE_DEPARTMENT_HEAD = 1;
	public static final int TYPE_CONTACT_ITEM = 2;
	public static final int TYPE_CONTACT_EMPTY_HOLDER = 3;
	public static final int TYPE_CONTACT_LOADING_HOLDER = 4;

	private int type;
	
	private ContactViewData viewData;

	public ContactViewDataWrapper(int type, ContactViewData viewData) {
		this.type = type;
		this.viewData = viewData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ContactViewData getViewData() {
		return viewData;
	}

	public void setViewData(ContactViewData viewData) {
		this.viewData = viewData;
	}

	/**
	 * Equal when type matches and viewData is equal by ContactViewData's rules. Holder rows with
	 * null viewData are equal to any other row of the same type.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ContactViewDataWrapper)) return false;

		ContactViewDataWrapper that = (ContactViewDataWrapper) o;

		if (type != that.type) return false;
		return viewData != null ? viewData.equals(that.viewData) : that.viewData == null;

	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals(), so equal wrappers always hash alike.
		int result = type;
		result = 31 * result + (viewData != null ? viewData.hashCode() : 0);
		return result;
	}
}
