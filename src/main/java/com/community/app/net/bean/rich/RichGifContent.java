/*
 * Rich-content block for tag "gif", whose payload under JSON key "d" is bound to a RichGif;
 * toString includes that payload.
 */
package com.community.app.net.bean.rich;

import androidx.annotation.Keep;

import com.community.app.net.bean.RichGif;
import com.google.gson.annotations.SerializedName;

@Keep
public class RichGifContent extends RichContent {
	@SerializedName("d")
	public RichGif data;

	public RichGif getData() {
		return data;
	}

	public void setData(RichGif data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RichGifContent(data=" +
				getData() +
				')';
	}
}
