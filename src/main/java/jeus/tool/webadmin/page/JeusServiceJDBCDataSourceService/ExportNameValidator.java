/*
 * Rejects an export name that is already used by a database or cluster data source in the JEUS
 * system configuration, but only when the form's data source id field was submitted empty.
 * validate reads the configuration and the companion id component, both injected through setters,
 * and reads that component's submitted value from the web request. It then scans the database list
 * and then the cluster-ds list, comparing each entry's data source id, or its export name when
 * that id is empty. Nothing is checked until both setters have been called.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidationConstraint;
import org.apache.tapestry.valid.ValidatorException;
import org.apache.tapestry.web.WebRequest;

public class ExportNameValidator extends JEUSBaseValidator {
	private JeusSystemType jeusSystem;

    /**
     * The form component whose submitted request parameter decides whether the export name is
     * checked at all; its id names the parameter.
     */
    private IFormComponent _dataSourceId;

    public void setJeusSystem(JeusSystemType jeusSystem) {
        this.jeusSystem = jeusSystem;
    }

    public void setDataSourceId(IFormComponent dataSourceId) {
        this._dataSourceId = dataSourceId;
    }

    /**
     * Returning true lets a null export name reach validate, where it is reported as a required
     * field.
     */
    @Override
    public boolean getAcceptsNull() {
    	return true;
    }

    /** Must be not in list of 'Database' and 'ClusterDs'
	 */
    public void validate(IFormComponent field, ValidationMessages messages, Object object)
                    throws ValidatorException
    {
    	if(jeusSystem == null || _dataSourceId == null){
    		return;
    	}
    	
        // Missing resource or data source sections are replaced by new empty objects, so the loops
        // below find nothing instead of failing on null.
        ObjectFactory objFact = new ObjectFactory();
        ResourceType resource = jeusSystem.getResource();
        if(resource==null) resource = objFact.createResourceType();
        DataSourceType datasource = resource.getDataSource();
        if(datasource==null) datasource = objFact.createDataSourceType();

        WebRequest request = field.getPage().getEngine().getInfrastructure().getRequest();

        // The id field's raw request value is used rather than a bound property; when it is
        // non-empty, validation ends without checking the export name.
        String dataSourceId = request.getParameterValue(_dataSourceId.getId());
        if(isNull(dataSourceId))
        {
        	// The export name is required only when the data source id is empty.
        	if(object == null){
        		String message = messages.formatValidationMessage(getMessage(), "field-is-required",
						new Object[] { field.getDisplayName() });

				throw new ValidatorException(message, ValidationConstraint.REQUIRED);
        	}

            List<DatabaseType> dbList = datasource.getDatabase();
            Iterator<DatabaseType> iter = dbList.iterator();
            while (iter.hasNext()) {
                DatabaseType db = iter.next();
                
                String dsi = db.getDataSourceId();
                // An entry is keyed by its data source id, falling back to its export name when
                // the id is null or "". For example, id "" with export "jdbc/a" compares as
                // "jdbc/a".
                String compareName = isNull(dsi) ? db.getExportName() : dsi;
                // String.equals against the submitted object, so only an exact, case-sensitive
                // string match is rejected.
                if(compareName == null || !compareName.equals(object)){
                	continue;
                }
                
            	throw new ValidatorException(
            			buildMessage(messages, "%common.exception.0002", null, new Object[]{object}));
            }

            List<ClusterDsType> cdbList = datasource.getClusterDs();
            Iterator<ClusterDsType> cIter = cdbList.iterator();
            while (cIter.hasNext()) {
                ClusterDsType database = cIter.next();
                
                String dsi = database.getDataSourceId();
                String compareName = isNull(dsi) ? database.getExportName() : dsi;
                if(compareName == null || !compareName.equals(object)){
                	continue;                	
                }
                
                throw new ValidatorException(
                		buildMessage(messages, "%common.exception.0002", null, new Object[]{object}));
            }
            
        }
    }
    
    /**
     * Treats null and "" alike; any other value, including whitespace, counts as present.
     */
    private boolean isNull(Object object){
    	return object == null || object.equals("");
    }
}
