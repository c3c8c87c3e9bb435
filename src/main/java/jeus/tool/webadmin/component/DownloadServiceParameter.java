package jeus.tool.webadmin.component;

import jeus.tool.webadmin.service.IDownload;

import org.apache.hivemind.util.Defense;

/**
 * this class holds the {@link #getDownload() download}
 * and the {@link #getServiceParameters() download parameters}.
 *
 * @see IDownload
 */
public class DownloadServiceParameter {

	private IDownload _download;
	private Object[] _serviceParameters;

	/**
	 * Without parameters the service parameters stay null.
	 */
	public DownloadServiceParameter(IDownload download) {
		this(download, null);
	}

	public DownloadServiceParameter(
		IDownload download, Object[] serviceParameters) {
		// A null download fails here, when the link is built, not later when the link is served.
		Defense.notNull(download, "download");
		_download = download;
		_serviceParameters = serviceParameters;
	}

	public IDownload getDownload() {
		return _download;
	}

	public Object[] getServiceParameters() {
		return _serviceParameters;
	}

}
