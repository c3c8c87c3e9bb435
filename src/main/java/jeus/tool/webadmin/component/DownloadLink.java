package jeus.tool.webadmin.component;

import jeus.tool.webadmin.service.IDownload;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.link.DirectLink;

/**
 * this component is to provide download service to users.
 *
 * @see IDownload
 */
public abstract class DownloadLink extends DirectLink implements IDownload {

	/**
	 * @see IDownload#isStateful()
	 */
	public abstract boolean isStateful();

	/**
	 * @see AbstractLink#getLink(IRequestCycle)
	 */
	public ILink getLink(IRequestCycle cycle) {
		// The link carries this component together with its parameters, so the service answering
		// the link can call back into this download.
		Object[] serviceParameters = constructServiceParameters(getParameters());
		DownloadServiceParameter dsp =
			new DownloadServiceParameter(this, serviceParameters);
		return getEngine().getLink(isStateful(), dsp);
	}

}
