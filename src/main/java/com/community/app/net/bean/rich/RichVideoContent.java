/*
 * Rich-content block for tag "video", whose payload under JSON key "d" is bound to a RichVideo;
 * toString includes that payload.
 */
package com.community.app.net.bean.rich;

import androidx.annotation.Keep;

import com.community.app.net.bean.RichVideo;
import com.google.gson.annotations.SerializedName;

@Keep
public class RichVideoContent extends RichContent {
	@SerializedName("d")
	public RichVideo data;

	public RichVideo getData() {
		return data;
	}

	public void setData(RichVideo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RichVideoContent(data=" +
				getData() +
				')';
	}
}
