/*
 * Guards page access during Tapestry's validate phase. Each validation logs the visit's stored
 * credentials back into the system security domain and then checks a per-page "show" resource
 * permission. A missing visit or user, or a failed login, redirects to the Login page. A denied
 * permission throws PageAccessDeniedException with a formatted message that names the page.
 */
package jeus.tool.webadmin.page;

import jeus.security.base.Domain;
import jeus.security.base.Subject;
import jeus.security.resource.ResourcePermission;
import jeus.security.util.LoginUtil;
import jeus.security.util.PermissionMaker;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.util.PageAccessDeniedException;

import org.apache.hivemind.Messages;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageValidateListener;
import org.apache.tapestry.html.BasePage;

public abstract class SecureBasePage extends BasePage implements PageValidateListener {
	public static final String LOGIN_PAGE = "Login";
	
	private ResourcePermission pagePermission;

	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	public void pageValidate(PageEvent event) {
		// The permission is built lazily from the page name, so page Cluster gives
		// "jeus.webadmin.page.Cluster", and the instance keeps it for later validations.
		if (pagePermission == null) pagePermission = PermissionMaker.makeResourcePermission("jeus.webadmin.page." + getPageName(), "show");
		
		// Login and Exception are exempt; otherwise a visitor who is not signed in would be
		// redirected to Login again and again.
		if (getPageName().equals(LOGIN_PAGE) || getPageName().equals("Exception")) return;
		
		WebadminVisit visit = getVisit();
		if ((visit == null) || (visit.getUserName() == null)) throw new PageRedirectException(LOGIN_PAGE);

		try {
			LoginUtil.logoutAll();
			Domain.clearCurrentDomains();
			LoginUtil.loginWithRuntimeException(Subject.makeSubject("SYSTEM_DOMAIN", visit.getUserName(), visit.getPassword()));
		} catch (Exception se) {
			throw new PageRedirectException(LOGIN_PAGE);
		}
		
		try {
			LoginUtil.checkPermissionWithRuntimeException(pagePermission);
		} catch (Throwable e) {
			Messages messages = getMessages();
			String message = messages.format("common.exception.page_access_denied", getPageName());
			throw new PageAccessDeniedException(message);
		}
	}
}
