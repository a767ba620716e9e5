/*
 * Pairs an index into a menu's string array with an optional detail that fills that string's
 * format argument. A null detail counts as none.
 */
package ru3ch.common;

public class PopupMenuItemValue {
	private int mId;
	private Object mDetail;
	
	public PopupMenuItemValue(int id) {
		this(id, null);
	}
	
	public PopupMenuItemValue(int id, Object detail) {
		this.mId = id;
		this.mDetail = detail;
	}

	public Object getDetail() {
		return mDetail;
	}

	public int getId() {
		return mId;
	}

	public boolean hasDetail() {
		return getDetail() != null;
	}
}
