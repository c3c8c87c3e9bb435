/*
 * Backs a Tapestry page that lets the user set one MBean attribute or invoke one MBean operation.
 * activateExternalPage receives either an MBeanAttributeInfo or an MBeanOperationInfo and persists
 * it while clearing the other, so getName, getDescription and getType report whichever is set,
 * preferring the operation. On submit, onControl dispatches to the matching invoke overload, which
 * turns the entered strings into typed values with newInstance and calls setAttribute or invoke on
 * the visit's MBeanServerConnection. Outcomes are reported through Dynamite messages and the
 * form's failure state, and an operation's result is kept as the return value.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ControlPage extends JAXBBasePage {
    /**
     * Per-request list of editable operation parameters, built from the operation signature on
     * first use and cleared on detach and after each invocation.
     */
    private List<ParameterInfo> parameterInfos = null;

    @Persist
    public abstract MBeanOperationInfo getOperationInfo();

    public abstract void setOperationInfo(MBeanOperationInfo operationInfo);

    @Persist
    public abstract MBeanAttributeInfo getAttributeInfo();

    public abstract void setAttributeInfo(MBeanAttributeInfo attributeInfo);

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        parameterInfos = null;
    }

    protected void registerPageInfo(Object[] parameters) {
    }

    protected void checkLock() {
    }

    @Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);

        // Only a two-element parameter array changes the page state; with any other length the
        // previously persisted attribute or operation stays selected.
        if (parameters != null && parameters.length == 2) {
            Object t = parameters[1];
            MBeanAttributeInfo as = null;
            MBeanOperationInfo os = null;
            // If parameters[1] is neither kind of info, both selections end up null.
            if (t instanceof MBeanAttributeInfo) {
                as = (MBeanAttributeInfo) parameters[1];
                os = null;
            } else if (t instanceof MBeanOperationInfo) {
                os = (MBeanOperationInfo) parameters[1];
                as = null;
            }
            setOperationInfo(os);
            setAttributeInfo(as);
            // For an attribute the input starts with its current value, read through getValue; a
            // return value left from an earlier call is cleared in both cases.
            if (as == null) {
                setAttributeValue(null);
            } else {
                setAttributeValue(getValue());
            }
            setReturnValue(null);
        }
    }

    public Object getValue() {
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

        Object value = null;
        // Any failure to read the attribute, such as an unreadable attribute or a lost connection,
        // yields null instead of an error.
        try {
            value = msFacade.getAttribute(getObjectName(), getAttributeInfo().getName());
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    public String getName() {
        String name = null;
        if (getOperationInfo() != null)
            name = getOperationInfo().getName();
        else if (getAttributeInfo() != null)
            name = getAttributeInfo().getName();
        return name;
    }

    public String getDescription() {
        String description = null;
        if (getOperationInfo() != null)
            description = getOperationInfo().getDescription();
        else if (getAttributeInfo() != null)
            description = getAttributeInfo().getDescription();
        return description;
    }

    public String getType() {
        String type = null;
        if (getOperationInfo() != null)
            type = getOperationInfo().getReturnType();
        else if (getAttributeInfo() != null)
            type = getAttributeInfo().getType();
        // The raw JMX type string goes through MBeanMonitoringUtils.getType, so "[I" is shown as
        // "int[]".
        return MBeanMonitoringUtils.getType(type);
    }

    public String getAccess() {
        return MBeanMonitoringUtils.getAccess(getAttributeInfo());
    }

    public String getImpact() {
        return MBeanMonitoringUtils.getImpact(getOperationInfo().getImpact());
    }

    public List<ParameterInfo> getParameterInfos() {
        if (parameterInfos == null) {
            parameterInfos = new ArrayList<ParameterInfo>();
            MBeanParameterInfo[] mpi = getOperationInfo().getSignature();
            // One ParameterInfo per signature entry, in signature order, which invoke relies on to
            // pair entered values with types.
            for (int i = 0; i < mpi.length; i++)
                parameterInfos.add(new ParameterInfo(mpi[i]));
        }
        return parameterInfos;
    }

    public void onControl(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("controlForm");
        // Validation errors leave the form as it is and nothing is sent to the MBean.
        if (form.hasFieldErrors())
            return;

        try {
            MBeanAttributeInfo attributeInfo = getAttributeInfo();
            MBeanOperationInfo operationInfo = getOperationInfo();
            if (attributeInfo != null)
                invoke(attributeInfo, cycle);
            else if (operationInfo != null)
                invoke(operationInfo, cycle);
        } catch (Throwable e) {
            // Reflection wraps constructor failures in InvocationTargetException; unwrapping shows
            // the real cause, for example the NumberFormatException from new Integer("abc").
            if (e instanceof InvocationTargetException)
                e = ((InvocationTargetException) e).getTargetException();

            ((JEUSForm2) form).setFail(e);
            this.setReturnValue(null);
        }

    }

    private void invoke(MBeanOperationInfo operationInfo, IRequestCycle cycle) throws Exception {

        try {
            List<Object> params = new ArrayList<Object>();
            List<String> signature = new ArrayList<String>();

            // The signature keeps each raw JMX type name while the value is built from the
            // converted name; for a parameter typed "int" with input "42", the signature gets
            // "int" and newInstance returns Integer 42.
            for (ParameterInfo pi : getParameterInfos()) {
                String type = pi.getType();
                signature.add(type);
                type = MBeanMonitoringUtils.getType(type);
                params.add(newInstance(type, pi.getValue()));
            }

            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            Object result = msFacade.invoke(getObjectName(), getOperationInfo().getName(),
                    params.toArray(), signature.toArray(new String[signature.size()]));
            this.setReturnValue(result);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0165"));
            Dynamite.lay(cycle, explosive);
        } catch (NoSuchMethodException e) {
            // When the target type has no String constructor, the user sees a message instead of a
            // failure and no MBean call is made.
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "mmo.control.mbean.exception.constructor"));
            Dynamite.lay(cycle, explosive);
            return;
        } finally {
            // Clearing the list makes the next render rebuild parameters from the signature,
            // discarding the values entered for this call.
            parameterInfos = null;
        }
    }

    private void invoke(MBeanAttributeInfo attributeInfo, IRequestCycle cycle) throws Exception {
        try {
            // Unlike operation parameters, the attribute type is passed to newInstance
            // unconverted, and the converted value is wrapped in an Attribute named by getName.
            Attribute attr = new Attribute(getName(), newInstance(attributeInfo.getType(), getAttributeValue()));
            ObjectName objName = getObjectName();
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            msFacade.setAttribute(objName, attr);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (NoSuchMethodException e) {
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "mmo.control.mbean.exception.constructor"));
            Dynamite.lay(cycle, explosive);
        }
    }

    private Object newInstance(String type, Object value)
            throws ClassNotFoundException,
            SecurityException,
            NoSuchMethodException,
            IllegalArgumentException,
            InstantiationException,
            IllegalAccessException,
            InvocationTargetException {
        // A null input yields a null argument rather than an error.
        if (value == null)
            return null;
        // primitive type names are mapped to their wrapper classes, which are built from the string value
        if (type.equals("byte"))
            type = "java.lang.Byte";
        else if (type.equals("short"))
            type = "java.lang.Short";
        else if (type.equals("int"))
            type = "java.lang.Integer";
        else if (type.equals("long"))
            type = "java.lang.Long";
        else if (type.equals("float"))
            type = "java.lang.Float";
        else if (type.equals("double"))
            type = "java.lang.Double";
        else if (type.equals("boolean"))
            type = "java.lang.Boolean";
        else if (type.equals("char"))
            return Character.valueOf(((String) value).charAt(0));
        // After the mapping, any class with a public String constructor works, for example
        // "java.lang.Long" with "7" gives Long 7; a class without one raises
        // NoSuchMethodException, which both invoke methods turn into a message.
        Class<?> clazz = Class.forName(type);
        Constructor<?> constructor = clazz.getConstructor(String.class);
        return constructor.newInstance(value);
    }

    /**
     * Holds the user's attribute input, initialised in activateExternalPage and converted by
     * newInstance when the attribute is set.
     */
    public abstract Object getAttributeValue();

    public abstract void setAttributeValue(Object attributeValue);

    public abstract Object getAttribute();

    public abstract Object getReturnValue();

    public abstract void setReturnValue(Object returnValue);

    public abstract Object getReturn();

    public abstract ParameterInfo getParameterInfo();
}
