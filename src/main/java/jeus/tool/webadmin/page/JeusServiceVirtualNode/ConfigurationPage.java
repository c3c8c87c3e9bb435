package jeus.tool.webadmin.page.JeusServiceVirtualNode;

import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.xml.IJAXBSource;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JEUSBasePage implements PageBeginRenderListener{
	final private static String vhost_path = "config://vhost.properties";
	private String content;
	
	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();
	
	public void pageDetached(PageEvent event) {
		content = null;
	}
	
	@Persist
	public abstract void setEncoding(String encoding);
	public abstract String getEncoding();
	
	/**
	 * Reloads vhost.properties from the node on every render, so the form shows the stored file.
	 * If the read fails, the trace is printed and the failure is shown on the form; content keeps
	 * its current value, which is null right after detach.
	 */
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		String nodeName = JMXUtils.getNodeName(getObjectName());
		try
		{
			setContent(getJaxbSource().getXml(nodeName, vhost_path));
		}
		catch(Exception e){ 
			e.printStackTrace();
			if(!event.getRequestCycle().isRewinding())
				((JEUSForm2)getComponent("vnodeForm")).setFail(e);
		}
	}
	/**
	 * Field errors cancel the save entirely. Any exception from the write is shown on the form
	 * instead of propagating.
	 */
	public void onOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("vnodeForm");
		if(form.hasFieldErrors())
			return;
		try{
			String nodeName = JMXUtils.getNodeName(getObjectName());
			getJaxbSource().setXml(nodeName, vhost_path, getContent(),null);
		}catch(Exception e){
			form.setFail(e);
		}
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
