/*
 * Rich-content block for tag "other", whose "d" object carries only a style under key "s".
 */
package com.community.app.net.bean.rich;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RichOtherContent extends RichContent {
	@SerializedName("d")
	public RichOther data;

	public RichOther getData() {
		return data;
	}

	public void setData(RichOther data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RichOtherContent(data=" +
				getData() +
				')';
	}

	@Keep
	public static class RichOther {
		@SerializedName("s")
		public RichOtherStyle style;

		public RichOtherStyle getStyle() {
			return style;
		}

		public void setStyle(RichOtherStyle style) {
			this.style = style;
		}

		@Override
		public String toString() {
			return "RichOtherContent.RichOther(style=" +
					getStyle() +
					')';
		}
	}

	/**
	 * Maps the style strings "br" and "hr" to constants. When Gson reads any other string, style
	 * is left null.
	 */
	public enum RichOtherStyle {
		@SerializedName("br")
		BR,
		@SerializedName("hr")
		HR
	}
}
