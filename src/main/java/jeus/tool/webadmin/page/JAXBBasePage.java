package jeus.tool.webadmin.page;

import java.io.FileNotFoundException;

import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.util.XMLNotFoundException;
import jeus.tool.webadmin.xml.IJAXBSource;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class JAXBBasePage extends JEUSBasePage implements PageDetachListener {
    /**
     * Both caches live only for one request, because pageDetached clears them.
     */
    private Object standardJaxbInstance; /* cache for the standard descriptor object. */
    private Object jeusJaxbInstance; /* cache for the JEUS descriptor object. */

    /**
     * Clears the cached instances when the page is detached.<br>
     */
    public void pageDetached(PageEvent event) {
        this.standardJaxbInstance = null;
        this.jeusJaxbInstance = null;
    }

    /**
     * Gets the JAXB source service
     */
    @InjectObject("service:webadmin.state.JAXBSource")
    public abstract IJAXBSource getJaxbSource();

    /**
     * Stores the jaxbInstance through the JAXB source.<br>
     * <br>
     *
     * @param cycle
     *            IRequestCycle
     * @param standard
     *            if true the standard descriptor is stored, otherwise the JEUS descriptor.
     * @throws Exception
     */
    public void marshallJaxbInstance(IRequestCycle cycle, boolean standard) throws Exception {
        Object instance;
        if (standard) {
            instance = this.standardJaxbInstance;
        } else {
            instance = this.jeusJaxbInstance;
        }

        // Loading through getJaxbInstance also fills the cache. If the descriptor is absent, it
        // throws XMLNotFoundException instead of returning null.
        if (instance == null) {
            instance = getJaxbInstance(standard);
        }

        // With no ObjectName, nothing is stored and no exception is raised.
        if (instance != null && getObjectName() != null) {
            IJAXBSource source = getJaxbSource();

            JAXBUtils.unsetBindings(instance);
            source.setInstance(getObjectName(), instance, standard);
        }
    }

    public void marshallJaxbInstance(IRequestCycle cycle) throws Exception {
        marshallJaxbInstance(cycle, false);
    }

    /**
     * if have not the jaxbInstance instance then makes and return it.<BR>
     *
     * @return jaxbInstance Object
     * @throws Exception
     */
    public Object getJaxbInstance() throws Exception {
        return getJaxbInstance(false);
    }

    /**
     * Returns the cached standard or JEUS descriptor object, loading it from the JAXB source on first use.<br>
     *
     * @return the descriptor object
     */
    public Object getJaxbInstance(boolean standard) throws Exception {
        IJAXBSource source = getJaxbSource();

        try {
            /* if not exist the cache. then unmarshaling the jaxbInstance in xml. */
            if (standard && this.standardJaxbInstance == null) {
                /* First make new instance */
                this.standardJaxbInstance = source.getInstance(getObjectName(), true);

                if (this.standardJaxbInstance == null) {
                    // A null from the source is reported as XMLNotFoundException, with the
                    // descriptor path in the message.
                    throw new XMLNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.xml_not_found", source.getPath(getObjectName(), standard)));
                }
            } else if (!standard && this.jeusJaxbInstance == null) {
                /* First make new instance */
                this.jeusJaxbInstance = source.getInstance(getObjectName());

                if (this.jeusJaxbInstance == null) {
                    throw new XMLNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.xml_not_found", source.getPath(getObjectName(), standard)));
                }
            }

            if (standard) {
                return this.standardJaxbInstance;
            } else {
                return this.jeusJaxbInstance;
            }

        } catch (FileNotFoundException e) {
            // FileNotFoundException is mapped to the same exception. Any other exception
            // propagates unchanged.
            throw new XMLNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.xml_not_found", source.getPath(getObjectName(), standard)));
        }
    }
}
