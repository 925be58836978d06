/*
 * Adds a per-instance step value to the static action state of ProductOrderAction; it starts at 0,
 * equal to STEP_SCAN.
 */
package com.tellazo.personal.entity.order;

public class ProductFastOrderAction extends ProductOrderAction {

	public static final int STEP_SCAN = 0; // 扫码下单

	private int actionStep = 0;

	
	public ProductFastOrderAction() {
		super();
	}

	public int getActionStep() {
		return actionStep;
	}

	public void setActionStep(int actionStep) {
		this.actionStep = actionStep;
	}

}
