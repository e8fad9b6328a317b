/*
 * Parcelable creator that rebuilds ShareContent through its Parcel constructor and returns arrays
 * of the requested size with every slot null.
 */
package app.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.share.ShareContent;

public final class ShareContentCreator implements Parcelable.Creator<ShareContent> {

	@Override
	public ShareContent createFromParcel(Parcel source) {
		return new ShareContent(source);
	}

	@Override
	public ShareContent[] newArray(int size) {
		return new ShareContent[size];
	}
	
}
