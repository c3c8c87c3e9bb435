package jeus.tool.webadmin.service;

import org.apache.tapestry.IComponent;

/**
 * A component whose link sends a file to the user. The link carries the component and its
 * parameters (DownloadServiceParameter) to the engine service that answers it.
 */
public interface IDownload extends IComponent {

	/**
	 * @return true when the link must run in the user's session
	 */
	public boolean isStateful();
}
