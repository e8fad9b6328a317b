/*
 * Fills the status view's publish listener slot with a holder for the publish window manager; the
 * listener interface declares no methods.
 */
package app.post.ui;

public class PublishStatusListener implements PublishStatusView.PublishListener
{
	public final PublishWindowManager publishWindow;
	public PublishStatusListener(PublishWindowManager publishWindow)
	{
		this.publishWindow = publishWindow;
	}
}
