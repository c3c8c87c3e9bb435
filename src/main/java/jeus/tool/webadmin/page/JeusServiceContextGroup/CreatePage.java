/*
 * A two-step wizard page that builds a new context group and appends it to the web container's
 * JAXB configuration. activateExternalPage starts the wizard only for a "New" request, storing an
 * empty group and selecting step 0. onGeneralNext and onCreatePrevious switch activeStep between 0
 * and 1, and pageBeginRender hands that value to the tab panel. onCreateOk gives the group a web
 * server connection with one HTTP listener, saves the configuration, and redirects with a success
 * message.
 */
package jeus.tool.webadmin.page.JeusServiceContextGroup;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.page.JeusServiceWebListener.ListenerIdGenerator;
import jeus.tool.webadmin.page.JeusServiceWebListener.PortGenerator;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.HttpListenerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ThreadPoolType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage {
    private ObjectFactory objFact;
    /**
     * A value of -1 means no listener or activation set a step during this request, and it is
     * passed to the tab panel as is.
     */
    private int activeStep = -1;

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        // Reset so a step chosen in one request does not carry over to the next request served by
        // this page instance.
        activeStep = -1;
    }

    @Override
    public void pageBeginRender(PageEvent event) {
        super.pageBeginRender(event);
        WizardTabPanel2 wizTabPanel = (WizardTabPanel2) getComponent("wizTabPanel");
        // Listeners and activateExternalPage run before rendering, so the step they set is the one
        // shown.
        wizTabPanel.setActiveStep(activeStep);
    }

    @Override
    public void finishLoad() {
        // A single factory creates every JAXB object this page builds.
        objFact = new ObjectFactory();
    }

    @Override
    protected void registerPageInfo(Object[] parameters) {
    }

    /**
     * Page info is read from the Visit; registerPageInfo stores nothing on this page.
     */
    @Override
    public Object[] getPageInfo() {
        return getVisit().getPageInfo();
    }

    @Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);
        // The length check guards the index, so {id, "New"} starts the wizard, while any other
        // parameters leave the current group and step unchanged.
        if (parameters != null && parameters.length == 2 && parameters[1].equals("New")) {
            ContextGroupType cg = objFact.createContextGroupType();
            setContextGroup(cg);
            WizardTabPanel2 wizTabPanel = (WizardTabPanel2) getComponent("wizTabPanel");
            wizTabPanel.setMaxStep(0);
            activeStep = 0;
        }
    }

    public WebContainerType getWebContainer() throws Exception {
        return (WebContainerType) super.getJaxbInstance();
    }

    public void onGeneralNext(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
        // On field errors the wizard stays on step 0 so the errors remain visible.
        if (form.hasFieldErrors())
            return;

        activeStep = 1;
    }

    public void onCreatePrevious(IRequestCycle cycle) {
        activeStep = 0;
    }

    public void onCreateOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("createForm");
        if (form.hasFieldErrors())
            return;

        try {
            WebContainerType wc = getWebContainer();
            ContextGroupType cg = getContextGroup();

            WebserverConnectionType ws = objFact.createWebserverConnectionType();

            HttpListenerType listener = objFact.createHttpListenerType();
            // The id and port are derived from the existing groups before the new group is added,
            // so the new group does not count against itself.
            listener.setListenerId(ListenerIdGenerator.generateListenerId(wc.getContextGroup()));
            listener.setPort(PortGenerator.generatePort(wc.getContextGroup()));

            //Thread Pool생성 및 Default값 세팅
            ThreadPoolType threadPool = objFact.createThreadPoolType();
            // Only the minimum size is set, to 10; other pool fields keep their JAXB defaults.
            threadPool.setMin(10L);
            listener.setThreadPool(threadPool);

            ws.getWebtobListenerOrHttpListenerOrTcpListener().add(listener);
            cg.setWebserverConnection(ws);
            wc.getContextGroup().add(cg);

            // Save
            super.marshallJaxbInstance(cycle);

            //Navigation tree refresh와 message를 포함한 constructor를 호출 한다.
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "cgc.success", cg.getGroupName()));
            explosive.addRefresh("nodetreePane");
            Dynamite.redirect(cycle, explosive, "JeusServiceWebEngine_ContextGroup", getObjectName());
        } catch (LockException e) {
            // Tapestry performs the redirect by throwing RedirectException, so both of these must
            // be rethrown rather than caught by the generic handler below.
            throw e;
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    // To save ContextGroup attributes
    public abstract ContextGroupType getContextGroup();

    public abstract void setContextGroup(ContextGroupType cg);
}
