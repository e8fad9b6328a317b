/*
 * Rich-content block for tag "image", whose payload under JSON key "d" is bound to a RichImage;
 * toString includes that payload.
 */
package com.community.app.net.bean.rich;

import androidx.annotation.Keep;

import com.community.app.net.bean.RichImage;
import com.google.gson.annotations.SerializedName;

@Keep
public class RichImageContent extends RichContent {
	@SerializedName("d")
	public RichImage data;

	public RichImage getData() {
		return data;
	}

	public void setData(RichImage data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RichImageContent(data=" +
				getData() +
				')';
	}
}
