/*
 * Renders a TimeStatistic as a small borderless table with three rows: Min, Mean and Max. The
 * table is produced either as this component's delegate or through the static factory for other
 * callers. GraphDelegate holds the statistic and an optional CSS class and writes the rows one at
 * a time. A null statistic renders all three values as 0.
 */
package jeus.tool.webadmin.component;

import javax.management.j2ee.statistics.TimeStatistic;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRender;
import org.apache.tapestry.IRequestCycle;

/**
 * Tapestry Component
 * TimeStatisticField
 * 
 */
public abstract class TimeStatisticField extends BaseComponent
{
	public IRender getDelegate()
	{
		return new GraphDelegate(getTime(), getCssClass());		
	}

	public static IRender createGraphDelegate(TimeStatistic time, String cssClass)
	{
		return new GraphDelegate(time, cssClass);		
	}
	
	public abstract String getCssClass();
	public abstract TimeStatistic getTime();
	
	public static class GraphDelegate implements IRender
	{
		private TimeStatistic range;
		private String cssClass;
		
		public GraphDelegate(TimeStatistic range, String cssClass)
		{
			this.range = range;
			this.cssClass = cssClass;
		}

		public void render(IMarkupWriter writer, IRequestCycle cycle)
		{
			// x is the ratio of the maximum time to 200, and it stays 1 unless the maximum exceeds
			// 200. For example, a max of 1000 gives 5.0.
			double x = 1;
			if(range != null && range.getMaxTime() > 200)
			{
				x = range.getMaxTime() / 200.0;
			}
			
			writer.begin("table");
			writer.attribute("style", "border: none;border-collapse: collapse;float: left;");
			writeRow(writer, "Min", x, range != null ? range.getMinTime() : 0);
			// A zero count is checked first, so the mean avoids division by zero. The mean uses
			// long integer division, so a total of 250 over a count of 3 gives 83.
			if(range == null || range.getCount() == 0)
			{
				writeRow(writer, "Mean", x, 0);
			}
			else
			{
				writeRow(writer, "Mean", x, range != null ? range.getTotalTime()/range.getCount() : 0);
			}
			
			writeRow(writer, "Max", x, range != null ? range.getMaxTime() : 0);
			writer.end();
			
		}
		
		/**
		 * Writes a label cell and a value cell with the same inline style, and adds the CSS class
		 * to both when one is given. The numeric value is printed raw because its digits need no
		 * escaping.
		 */
		private void writeRow(IMarkupWriter writer, String label, double x, long value)
		{
			writer.begin("tr");
			writer.println();
			writer.begin("td");
			writer.attribute("style", "border: none;padding: 0 6px 0 0;");
			if(cssClass != null)
			{
				writer.attribute("class", cssClass);
			}
			writer.print(label);
			writer.end();
			writer.println();
			writer.begin("td");
			writer.attribute("style", "border: none;padding: 0 6px 0 0;");
			if(cssClass != null)
			{
				writer.attribute("class", cssClass);
			}
			writer.printRaw(String.valueOf(value));
			writer.end();
			writer.println();
			writer.end();
			writer.println();
		}
	}
}
