/*
 * Builds a tree of JNDI names for display. The remote flag comes from the second link parameter,
 * is persisted, and picks the source. The source is either a naming service at the node named by
 * the page's object name, walked through context listings, or the server MBean's localList
 * snapshot. Each node carries its slash-joined path and a link to Etc_Binding, opened in the
 * rightPane frame, with the object name, path, local-binding flag and context flag. Contexts
 * recurse, and each level's children are sorted after they are added.
 */
package jeus.tool.webadmin.page.Etc;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;

import jeus.jndi.jns.common.JNS;
import jeus.jndi.jns.common.JeusNameClassPair;
import jeus.management.JMXUtility;
import jeus.management.j2ee.J2EEServerMBean;
import jeus.server.service.JNDILocalInfo;
import jeus.tool.webadmin.component.XTreeNode;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.VirtualDNS;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;

@SuppressWarnings("unchecked")
public abstract class JNDITreePage extends JEUSBasePage {

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Expects at least two parameters, and only a second value whose string is "true" in any
		// case makes the tree remote.
		setRemote(Boolean.valueOf(parameters[1].toString()));
	}

	public XTreeNode getRootNode() throws Exception {
		if (isRemote()) {
			String provider_url = VirtualDNS
					.getRealNodeName(JMXUtils.getNodeName(getObjectName()));
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.PROVIDER_URL, provider_url);
			InitialContext ctx = new InitialContext(env);
			XTreeNode root = new XTreeNode(provider_url);
			// An empty root path makes first-level paths start with a slash, for example "/jdbc".
			root.setPath("");
			try {
				buildRemoteJNDITree(root, ctx);
			} finally {
				// The context is closed even when building the tree throws.
				ctx.close();
			}
			return root;
		}

		String j2eeServer = getObjectName().getKeyProperty("name");
		XTreeNode root = new XTreeNode(j2eeServer);
		root.setPath("");
		
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		J2EEServerMBean serverMBean = (J2EEServerMBean) JMXUtility.getProxy(msFacade, getObjectName(), J2EEServerMBean.class, false);
		// Listing "" returns the whole local namespace, starting from its root.
		JNDILocalInfo jndiInfo = serverMBean.localList("");
        buildLocalJNDITree(root, jndiInfo);
        return root;
		
	}

	protected void buildLocalJNDITree(XTreeNode parent, JNDILocalInfo jndiInfo) throws Exception {
	    Vector children = jndiInfo.list();
	    Iterator iter = children.iterator();
	    
	    while( iter.hasNext()) {
	        JNDILocalInfo info = (JNDILocalInfo) iter.next();
	        boolean isContext = info.isContext();
            XTreeNode node = new XTreeNode(info.getName());

            // For example, parent path "/jdbc" and child "ds1" give "/jdbc/ds1", the name that
            // BindingPage later looks up.
            node.setPath(parent.getPath() + "/" + info.getName());
            // Local nodes always pass "true" as the local-binding flag, which BindingPage reads as
            // params[2].
            node.setAction(WebUtils
                    .createExternalLink(
                            getExternalService(),
                            "Etc_Binding",
                            new String[] { getObjectName().getCanonicalName(),
                                    node.getPath(), "true",
                                    String.valueOf(isContext) }).getURL());

            node.setTarget("rightPane");
            parent.addChild(node);

            if (isContext) {
                buildLocalJNDITree(node, info);
            }
	    }
	    
	    // Sorting runs after all children are added; each nested level is sorted by its own
	    // recursive call.
	    sort(parent);
	}

	private void sort(XTreeNode node) {
		Collections.sort(node.getChildren(), comparator);
	}
	/**
	 * Nodes without children come before nodes with children, and each group is ordered by name;
	 * leaf "c", context "a" with entries and leaf "b" sort as b, c, a, while an empty context
	 * sorts among the leaves.
	 */
	private Comparator<XTreeNode> comparator = new Comparator<XTreeNode>() {
		public int compare(XTreeNode o1, XTreeNode o2) {
			if (o1.hasChild() == o2.hasChild()) {
				String name = o1.getName();
				int compare = name.compareTo(o2.getName());
				if (compare > 0) {
					return 1;
				} else if (compare < 0) {
					return -1;
				}
				return 0;
			}

			if (o1.hasChild()) {
				return 1;
			}
			return -1;
		}
	};

	protected void buildRemoteJNDITree(XTreeNode parent, Context ctx)
			throws Exception {
		try {
			NamingEnumeration children = ctx.list("");
			while (children.hasMoreElements()) {
				try {
					JeusNameClassPair binding = (JeusNameClassPair) children
							.next();
					Reference ref = binding.getReference();

					// A binding with a null reference is treated as a leaf, even if it names a
					// context.
					boolean isContext = ref != null && JNS.isJNSContext(ref);
					String name = binding.getName();
					XTreeNode node = new XTreeNode(name);
					node.setPath(parent.getPath() + "/" + name);
					node.setAction(WebUtils
							.createExternalLink(
									getExternalService(),
									"Etc_Binding",
									new String[] {
											getObjectName().getCanonicalName(),
											node.getPath(),
											String.valueOf(binding
													.isLocalBinding()),
											String.valueOf(isContext) })
							.getURL());

					node.setTarget("rightPane");
					parent.addChild(node);

					if (isContext) {
						// The subcontext is looked up by its name relative to ctx and is closed
						// after its subtree is built.
						Context sub = (Context) ctx.lookup(name);
						try {
							buildRemoteJNDITree(node, sub);
						} finally {
							sub.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sort(parent);
		} catch (NamingException ne) {
			ne.printStackTrace();
		}
	}
	
	/**
	 * Persisted so the flag set during activation is still there on later requests.
	 */
	@Persist
	public abstract boolean isRemote();
	public abstract void setRemote(boolean remote);
}
