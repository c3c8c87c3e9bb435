/*
 * Renders every application in the JAXB configuration as one block of text by calling strip with
 * the tag "application" on each ApplicationType, writing into an in-memory stream.
 */
package jeus.tool.webadmin.page.PermanentModule;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JAXBBasePage {

	/**
	 * Cached for one request: built on the first getApplication call and cleared in pageDetached,
	 * so the next request reads the current configuration.
	 */
	private String application;

	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		application = null;
	}

	public String getApplication() throws Exception {
		if (application != null) {
			return application;
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bout);
		JeusSystemType system = (JeusSystemType) getJaxbInstance();
		List<ApplicationType> applicationList = system.getApplication();
		for (int i = 0; i < applicationList.size(); i++) {
			ApplicationType appType = applicationList.get(i);
			// An empty application list gives an empty string, which is cached like any other
			// result.
			appType.strip("application", 0, out);
		}
		application = bout.toString();
		return application;
	}
}
