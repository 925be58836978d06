/*
 * Pairs a background image URL with a list of Bar entries from the parent entity package;
 * HomeContent holds one instance.
 */
package com.tellazo.personal.model.entity.home;

import com.tellazo.personal.model.entity.Bar;

import java.util.List;

/*功能按钮*/
public class FunctionButtonBo {
	private String backgroundUrl;
    private List<Bar> functionButton;

    public List<Bar> getFunctionButton() {
        return functionButton;
    }

    /**
     * Stores the caller's list itself, so null and an empty list are both kept as given.
     */
    public void setFunctionButton(List<Bar> functionButton) {
        this.functionButton = functionButton;
    }

    public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}
}
