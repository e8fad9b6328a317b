/*
 * Pairs a notice with the TimerTask for its delayed display; Lombok adds getters, equals,
 * hashCode, toString and a setter for task.
 */
package app.notify2;

import com.community.app.net.bean.NoticMsg;

import java.util.TimerTask;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class DelayShowNotifyStore {

  @Setter
  public TimerTask task;
  public NoticMsg noticMsg;
}
