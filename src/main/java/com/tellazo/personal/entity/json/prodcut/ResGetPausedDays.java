/*
 * Response with two independent day lists, both read by Gson from JSON keys that match the field
 * names exactly as spelled. Renaming canPuasedays or pausedays would stop them from being filled.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;

import java.util.List;

public class ResGetPausedDays extends BasicResponse {
	/**
	 * 可暂停的天数
	 */
	private List<String> canPuasedays;

	public List<String> getCanPuasedays() {
		return canPuasedays;
	}

	public void setCanPuasedays(List<String> canPuasedays) {
		this.canPuasedays = canPuasedays;
	}

	/**
	 * 已暂停的天数
	 */
	private List<String> pausedays;

	public List<String> getPausedays() {
		return pausedays;
	}

	public void setPausedays(List<String> pausedays) {
		this.pausedays = pausedays;
	}

	
}
