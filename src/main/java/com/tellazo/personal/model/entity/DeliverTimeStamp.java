/*
 * Serializable holder for four long date values and a list of boxed Long dates. Each value is set
 * and read through its own accessor with no checks.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.List;

public class DeliverTimeStamp  implements Serializable{
	/**
	 * Primitive longs default to 0 when no setter has run, so a 0 here cannot be told apart from
	 * an unset value.
	 */
	private long defEndtDate;
	private long defStartDate;
	private long defStartRaiseDate;
	private long defEndtRaiseDate;
	/**
	 * Holds boxed Long values, so entries may be null, and unboxing such an entry to a long throws
	 * NullPointerException.
	 */
	private List<Long> deliverDateList;

	public void setDeliverDateList(List<Long> deliverDateList) {
		this.deliverDateList = deliverDateList;
	}

	public List<Long> getDeliverDateList() {
		return deliverDateList;
	}

	public void setDefEndtDate(long defEndtDate) {
		this.defEndtDate = defEndtDate;
	}

	public long getDefEndtDate() {
		return defEndtDate;
	}

	public void setDefStartDate(long defStartDate) {
		this.defStartDate = defStartDate;
	}

	public long getDefStartDate() {
		return defStartDate;
	}

	public void setDefStartRaiseDate(long defStartRaiseDate) {
		this.defStartRaiseDate = defStartRaiseDate;
	}

	public long getDefStartRaiseDate() {
		return defStartRaiseDate;
	}

	public void setDefEndtRaiseDate(long defEndtRaiseDate) {
		this.defEndtRaiseDate = defEndtRaiseDate;
	}

	public long getDefEndtRaiseDate() {
		return defEndtRaiseDate;
	}

	@Override
	public String toString() {
		// The list is appended through its own toString, so a null list prints as "null" and an
		// empty one as "[]".
		return "DeliverTimeStamp{" +
				"defEndtDate=" + defEndtDate +
				", defStartDate=" + defStartDate +
				", defStartRaiseDate=" + defStartRaiseDate +
				", defEndtRaiseDate=" + defEndtRaiseDate +
				", deliverDateList=" + deliverDateList +
				'}';
	}
}
