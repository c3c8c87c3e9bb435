package jeus.tool.webadmin.page;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageEvent;

/**
 * The page serves Base Page which extends SecureBasePage. <br>
 * 
 * <p>
 * There is no jwcid, related html.<br>
 * </p>
 * 
 */
@SuppressWarnings("all")
public abstract class JEUSBasePage extends SecureBasePage implements IExternalPage, PageBeginRenderListener {
    @InjectState("lock")
    public abstract Lock getLock();

    @InjectState("Settings")
    public abstract Settings getSettings();

    @InjectObject("engine-service:external")
    public abstract IEngineService getExternalService();

    /** @see org.apache.tapestry.IExternalPage */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        // validate parameters
        if (parameters == null || parameters.length == 0 || parameters[0] == null) return;

        // the first parameter is the ObjectName
        String objNameString = parameters[0].toString();
        // The ObjectName must be set first, because the LockException redirect builds its link
        // from getPageInfo(). A malformed name or a failed registration falls into the generic
        // catch, which aborts the request instead of rendering the page.
        try {
            setObjectName(new ObjectName(objNameString));

            // 1. 페이지 정보 등록
            registerPageInfo(parameters);

            // 작업중 Lock 체크
            checkLock();
        } catch (LockException e) {
            // Sends the user to the LockException page, carrying this page's name and ObjectName.
            throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "LockException", getPageInfo()).getURL());
        } catch (Exception me) {
            throw new ApplicationRuntimeException(me);
        }
    }

    /**
     * 페이지 아규먼트 반환시 제일 먼저 넣은 파라매터가 페이지 이름이 되여야 한다.
     */
    public Object[] getPageInfo() {
        return new Object[] { getPageName(), getObjectName() };
    }

    @Persist
    public abstract ObjectName getObjectName();

    public abstract void setObjectName(ObjectName objectName);

    public void pageBeginRender(PageEvent event) {
    }

    /** Stores the page name followed by the parameters as the visit's main page info. */
    protected void registerPageInfo(Object[] parameters) {
        // For parameters {"d:type=X"}, the stored info is {pageName, "d:type=X"}.
        List<Object> params = new ArrayList<Object>();
        // page's navType
        params.add(getPageName());
        // add other parameter
        for (Object param : parameters) {
            params.add(param);
        }

        // save parameters in visit object.
        getVisit().setMainPageInfo(params.toArray());
    }

    protected void checkLock() {
        Lock.checkLock(getSettings(), getVisit(), getLock());
    }
}
