package jeus.tool.webadmin.service;

import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;

/**
 * A component whose link sends a file to the user. The link carries the component and its
 * parameters (DownloadServiceParameter) to the engine service that answers it.
 */
public interface IDownload extends IComponent {

	/**
	 * @return true when the link must run in the user's session
	 */
	public boolean isStateful();

	/**
	 * Runs the download: called by the service that answers the link, with the link's parameters
	 * as the cycle's listener parameters.
	 */
	public void trigger(IRequestCycle cycle);
}
