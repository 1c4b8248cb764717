/*
 * Callbacks for a share outcome: success by channel name, optionally with an options map,
 * cancellation, or an error message.
 */
package General.Share;

import java.util.Map;

public interface ShareListener {
  public void onSucess(String shareChannel,Map<String, Object> options);
  public void onSucess(String shareChannel);
  public void onCancel();
  public void onError(String error);
}
