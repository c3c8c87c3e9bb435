/*
 * Form bound to one MBean's attributes. On first render it loads every readable-and-writable
 * attribute, which fields read through getMBeanAttribute. During rewind, fields queue submitted
 * values with addMBeanAttributeForUpdate. Once the form's rewind finishes, valid submissions are
 * written with setAttributes, and each applied attribute replaces its cached value and clears its
 * failure mark. This per-request state lives until the following non-rewind render completes.
 */
package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.hivemind.WebadminVisit;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.tapestry.IBinding;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RenderRewoundException;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.form.Form;
import org.apache.tapestry.valid.IValidationDelegate;

public abstract class MBeanForm extends Form {
	/**
	 * Defaults to the page's object name when the page is a JEUSBasePage, otherwise null.
	 */
	@Parameter(defaultValue = "page instanceof jeus.tool.webadmin.page.JEUSBasePage ? page.objectName : null")
	public abstract ObjectName getObjectName();

	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	@Override
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle) {
		// A null map means nothing is loaded for this request; loading happens once, before the
		// rewind or render of the form body.
		if (this.attributes == null) {
			this.attributes = new HashMap<String, Attribute>();

			MBeanServerConnection ms = getVisit().getMBeanServerConnection();
			ObjectName objectName = getObjectName();

			try {
				MBeanInfo info = ms.getMBeanInfo(objectName);
				MBeanAttributeInfo[] attrs = info.getAttributes();

				List<String> rwlist = new ArrayList<String>();
				for (int i = 0; i < attrs.length; i++) {
					if (attrs[i].isReadable() && attrs[i].isWritable()) {
						rwlist.add(attrs[i].getName());
					}
				}

				String[] rwattrs = (String[]) rwlist
						.toArray(new String[rwlist.size()]);
				AttributeList attributeList = ms.getAttributes(objectName,
						rwattrs);

				for (Iterator iter = attributeList.iterator(); iter.hasNext();) {
					Attribute attribute = (Attribute) iter.next();
					this.attributes.put(attribute.getName(), attribute);
				}

				// fall back to reading attributes one by one
				if (this.attributes.size() != rwattrs.length) {
					for (int i = 0; i < rwattrs.length; i++) {
						Object value = ms.getAttribute(objectName, rwattrs[i]);
						Attribute attribute = new Attribute(rwattrs[i], value);

						this.attributes.put(attribute.getName(), attribute);
					}
				}
			} catch (Exception e) {
				throw new ApplicationRuntimeException(e);
			}
		}

		// The form's rewind ends by throwing RenderRewoundException; catching it here runs after
		// all fields have queued their values, and rethrowing lets rewind handling continue.
		try {
			super.renderComponent(writer, cycle);
		} catch (RenderRewoundException ex) {
			IBinding delegateBinding = this.getBinding("delegate");

			if (delegateBinding != null) {
				IValidationDelegate delegate = (IValidationDelegate) delegateBinding
						.getObject();

				// Updates are skipped when validation recorded errors, so every queued attribute
				// stays marked as failed.
				if (!delegate.getHasErrors() && this.attributeList != null) {
					try {
						MBeanServerConnection ms = getVisit()
								.getMBeanServerConnection();
						ObjectName objectName = getObjectName();
						AttributeList applicatedList = ms.setAttributes(
								objectName, this.attributeList);

						// setAttributes returns only the attributes it applied; those not
						// returned, or all of them when the call throws, keep their failure mark.
						for (Iterator iter = applicatedList.iterator(); iter
								.hasNext();) {
							Attribute attribute = (Attribute) iter.next();
							this.attributes.put(attribute.getName(), attribute);
							this.updateFailResult.remove(attribute.getName());
						}
					} catch (Exception e) {
					}
				}
			}

			throw ex;
		}
	}

	@Override
	protected void cleanupAfterRender(IRequestCycle cycle) {
		super.cleanupAfterRender(cycle);

		// State survives a rewind so the render that follows can show the applied values and
		// isUpdated results; it is released only after that render.
		if (!cycle.isRewinding()) {
			if (this.attributes != null) {
				this.attributes.clear();
				this.attributes = null;
			}

			if (this.updateFailResult != null) {
				this.updateFailResult.clear();
				this.updateFailResult = null;
			}

			if (this.attributeList != null) {
				this.attributeList.clear();
				this.attributeList = null;
			}
		}
	}

	/**
	 * Current attribute values by name, refreshed with the values confirmed by setAttributes.
	 */
	private Map<String, Attribute> attributes;
	/**
	 * Submitted attributes waiting to be written during this rewind.
	 */
	private AttributeList attributeList;
	/**
	 * Names queued for update and not yet confirmed as applied.
	 */
	private Set<String> updateFailResult;

	/**
	 * Names never queued report true; a queued name reports false until setAttributes confirms it.
	 */
	public boolean isUpdated(String name) {
		if (this.updateFailResult != null && this.updateFailResult.contains(name)) {
			return false;
		}

		return true;
	}

	/**
	 * Null before loading, after cleanup, or for a name that is not a readable-and-writable
	 * attribute.
	 */
	public Attribute getMBeanAttribute(String name) {
		if (this.attributes != null) {
			return (Attribute) this.attributes.get(name);
		}

		return null;
	}

	public void addMBeanAttributeForUpdate(Attribute attribute) {
		if (this.attributeList == null) {
			this.attributeList = new AttributeList();
		}

		Attribute oldAttribute = getMBeanAttribute(attribute.getName());

		Object oldValue = oldAttribute != null ? oldAttribute.getValue() : null;
		Object value = attribute.getValue();

		// convert the new value to the type of the current value
		if (oldValue != null && value != null
				&& !oldValue.getClass().equals(value.getClass())) {

			Class valueClass = oldValue.getClass();
			if (valueClass.equals(Boolean.class)) {
				attribute = new Attribute(attribute.getName(), Boolean
						.valueOf(value.toString()));
			} else if (valueClass.equals(Short.class)) {
				attribute = new Attribute(attribute.getName(), Short
						.valueOf(value.toString()));
			} else if (valueClass.equals(Integer.class)) {
				attribute = new Attribute(attribute.getName(), Integer
						.valueOf(value.toString()));
			} else if (valueClass.equals(Long.class)) {
				attribute = new Attribute(attribute.getName(), Long
						.valueOf(value.toString()));
			} else if (valueClass.equals(Float.class)) {
				attribute = new Attribute(attribute.getName(), Float
						.valueOf(value.toString()));
			} else if (valueClass.equals(Byte.class)) {
				attribute = new Attribute(attribute.getName(), Byte
						.valueOf(value.toString()));
			} else if (valueClass.equals(Double.class)) {
				attribute = new Attribute(attribute.getName(), Double
						.valueOf(value.toString()));
			}
		}

		// Types not listed here, or values with no current value, are queued unchanged.
		this.attributeList.add(attribute);

		// marked as failed until the update is applied
		if (updateFailResult == null) {
			updateFailResult = new HashSet<String>();
		}

		// Every queued name starts as failed, so an update that never reaches setAttributes
		// reports isUpdated false.
		updateFailResult.add(attribute.getName());
	}

}
