/*
 * Shows the name and class of one JNDI binding picked by an external link. activateExternalPage
 * records the binding name and two flags from the link parameters. getBinding builds the
 * name/class map on first use and caches it until pageDetached clears it. A context entry is
 * reported with Reference's class name and no lookup. Other entries are resolved through a naming
 * service at the node of the page's object name, or through the server MBean's local lookup, as
 * isRemote decides.
 */
package jeus.tool.webadmin.page.Etc;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;

import jeus.jndi.jns.common.JeusNameClassPair;
import jeus.management.JMXUtility;
import jeus.management.j2ee.J2EEServerMBean;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.util.VirtualDNS;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class BindingPage extends JEUSBasePage implements PageDetachListener {

	public static final String NAME_KEY = "name";
	public static final String CLASS_KEY = "class";
	
	/**
	 * Cached result of getBinding; null until the first call and again after pageDetached.
	 */
	private Hashtable<String, String> binding;
	private String name;

	private boolean isLocalBinding;
	private boolean isContext;
	public void pageDetached(PageEvent event) {
		binding = null;
		name = null;
	}

	public String getName() {
		return name;
	}

	@Override
	public void activateExternalPage(Object[] params, IRequestCycle cycle) {
		super.activateExternalPage(params, cycle);

		// Exactly four parameters are read, and slot 0 is not used here; with any other count the
		// name stays null and getBinding returns an empty map.
		if (params == null || params.length != 4) {
			return;
		}
		name = params[1].toString();
		// Boolean.valueOf(String) is true only for "true" in any case, so a null or other string
		// gives false.
		isLocalBinding = Boolean.valueOf((String) params[2]);
		isContext = Boolean.valueOf((String) params[3]);
	}

	public Hashtable<String, String> getBinding() {
		if (binding != null) {
			return binding;
		}
		binding = new Hashtable<String, String>();
		if (name == null) {
			return binding;
		}
		if (isContext) {
			binding.put(NAME_KEY, name);
			binding.put(CLASS_KEY, Reference.class.getName());
		} else if (isRemote()) {
			lookupRemoteBinding(binding);
		} else {
			lookupLocalBinding(binding);
		}
		return binding;
	}

	/**
	 * The provider URL is the real node name that VirtualDNS resolves from the page's object name;
	 * the class comes from the first entry that listing the name returns, and any NamingException
	 * leaves the map holding only the name.
	 */
	protected void lookupRemoteBinding(Hashtable<String, String> binding) {
		String provider_url =
				VirtualDNS.getRealNodeName(JMXUtils.getNodeName(getObjectName()));
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.PROVIDER_URL, provider_url);
		if (isLocalBinding) {
			env.put("jeus.jndi.jns.localbindings", "true");
		}

		binding.put(NAME_KEY, name);
		InitialContext ctx = null;
		NamingEnumeration enumeration = null;
		try {
			ctx = new InitialContext(env);
			enumeration = ctx.list(name);
			// An empty listing is treated as not found, so only NAME_KEY ends up in the map.
			if (!enumeration.hasMoreElements()) {
				throw new NameNotFoundException(name);
			}
			JeusNameClassPair ref = (JeusNameClassPair) enumeration.next();
			binding.put(CLASS_KEY, ref.getClassName());
		} catch (NamingException e) {
			e.printStackTrace();
		} finally {
			// The enumeration is closed before the context, and a failure in either close is only
			// printed.
			if (enumeration != null) {
				try {
					enumeration.close();
				} catch (NamingException e) {
					e.printStackTrace();
				}
			}
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The name is put only after localLookup succeeds, so any exception from the proxy or the
	 * lookup is swallowed and leaves the map empty.
	 */
	protected void lookupLocalBinding(Hashtable<String, String> binding) {
		try {

			J2EEServerMBean serverMBean = (J2EEServerMBean) JMXUtility
					.getProxy(getVisit().getMBeanServerConnection(),
							getObjectName(), J2EEServerMBean.class, false);
			JeusNameClassPair info = serverMBean.localLookup(name);
			binding.put(NAME_KEY, name);
			binding.put(CLASS_KEY, info.getClassName());
		} catch (Exception e) {
		}
	}
	
	/**
	 * Remote whenever the object name's j2eeType key is anything but J2EEServer, including when
	 * the key is absent.
	 */
	public boolean isRemote() {
		String j2eeType = getObjectName().getKeyProperty("j2eeType");
		return !"J2EEServer".equals(j2eeType);
	}
}
