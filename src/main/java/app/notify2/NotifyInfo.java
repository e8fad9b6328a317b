package app.notify2;

import android.graphics.Bitmap;

import com.community.app.net.bean.NoticMsg;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class NotifyInfo {
  public int notifyId;
  public NoticMsg noticMsg;
  public transient Bitmap icon;
  public long when;
  /** The same moment as when (the comparators and the manager read it under this name). */
  public long time;

  public NotifyInfo(int notifyId, NoticMsg noticMsg, Bitmap icon, long when) {
    this.notifyId = notifyId;
    this.noticMsg = noticMsg;
    this.icon = icon;
    this.when = when;
    this.time = when;
  }
}
